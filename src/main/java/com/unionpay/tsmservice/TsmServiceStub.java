/*
 * Server side of the ITsmService binder protocol: asInterface turns an IBinder into an
 * ITsmService, and onTransact decodes each numbered transaction, calls the matching abstract
 * method a subclass implements, and writes the reply. Each code reads its data in a fixed order:
 * interface token, a presence flag with optional parcelable params, then one or two callback
 * binders. The sender must write them in exactly that order. Every handled code replies with an
 * empty exception header and the int the method returned, and codes 2 and 3 also send back a
 * string array filled in place. Unknown codes go to Binder.onTransact.
 */
package com.unionpay.tsmservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.unionpay.tsmservice.request.AppDataUpdateRequestParams;
import com.unionpay.tsmservice.request.AppDeleteRequestParams;
import com.unionpay.tsmservice.request.AppDownloadApplyRequestParams;
import com.unionpay.tsmservice.request.AppDownloadRequestParams;
import com.unionpay.tsmservice.request.AppLockRequestParams;
import com.unionpay.tsmservice.request.AppUnlockRequestParams;
import com.unionpay.tsmservice.request.CheckSSamsungPayRequestParams;
import com.unionpay.tsmservice.request.CloseChannelRequestParams;
import com.unionpay.tsmservice.request.ECashTopUpRequestParams;
import com.unionpay.tsmservice.request.EncryptDataRequestParams;
import com.unionpay.tsmservice.request.ExecuteCmdRequestParams;
import com.unionpay.tsmservice.request.GetAccountBalanceRequestParams;
import com.unionpay.tsmservice.request.GetAccountInfoRequestParams;
import com.unionpay.tsmservice.request.GetAppDetailRequestParams;
import com.unionpay.tsmservice.request.GetAppListRequestParams;
import com.unionpay.tsmservice.request.GetAppStatusRequestParams;
import com.unionpay.tsmservice.request.GetAssociatedAppRequestParams;
import com.unionpay.tsmservice.request.GetCardInfoBySpayRequestParams;
import com.unionpay.tsmservice.request.GetCardInfoRequestParams;
import com.unionpay.tsmservice.request.GetDefaultCardRequestParams;
import com.unionpay.tsmservice.request.GetSMSAuthCodeRequestParams;
import com.unionpay.tsmservice.request.GetSeAppListRequestParams;
import com.unionpay.tsmservice.request.GetSeIdRequestParams;
import com.unionpay.tsmservice.request.GetTransElementsRequestParams;
import com.unionpay.tsmservice.request.GetTransRecordRequestParams;
import com.unionpay.tsmservice.request.HideAppApplyRequestParams;
import com.unionpay.tsmservice.request.InitRequestParams;
import com.unionpay.tsmservice.request.OpenChannelRequestParams;
import com.unionpay.tsmservice.request.SendApduRequestParams;
import com.unionpay.tsmservice.request.SetDefaultCardRequestParams;

/**
 * Subclasses supply the ITsmService methods and this class only routes binder calls to them, so
 * the transaction numbers here and those sent through TsmServiceProxy must stay in step.
 */
public abstract class TsmServiceStub extends Binder implements ITsmService {
    /**
     * Returns null for a null binder. When the binder reports a local ITsmService under the
     * descriptor, that object is returned and calls stay plain method calls in this process;
     * otherwise a TsmServiceProxy wraps the binder so each call travels as a transaction.
     */
    public static ITsmService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.unionpay.tsmservice.ITsmService");
        // instanceof already rejects null; the check keeps a local interface of another type
        // registered under the same descriptor from being cast.
        if (iin != null && (iin instanceof ITsmService)) {
            return (ITsmService) iin;
        }
        return new TsmServiceProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Declared at switch scope and used only by code 3; locals declared in one case, such as
        // _arg2 in code 2, are visible in later cases, so names must not be declared twice.
        String[] _arg1;
        switch (code) {
            // Code 1: presence flag, then InitRequestParams only when the flag is non-zero, then a
            // callback binder converted by CallbackStub.asInterface.
            case 1:
                InitRequestParams _arg0;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                // A flag of 0 means the sender passed null params; any other value means the
                // parcelable's fields follow and CREATOR reads them, so the flag must come before
                // the body.
                if (data.readInt() != 0) {
                    _arg0 = InitRequestParams.CREATOR.createFromParcel(data);
                } else {
                    // Null params are passed on to init unchanged; the stub does no validation of
                    // its own.
                    _arg0 = null;
                }
                // Params are read before the binder because the Parcel is read in sequence;
                // swapping the two reads would misread the bytes.
                int _result = init(_arg0, CallbackStub.asInterface(data.readStrongBinder()));
                // The empty exception header goes first so that a reader which checks for an
                // exception before the result finds none and then reads the int; without it the
                // result would be taken as the exception code.
                reply.writeNoException();
                // The value returned by init is written unchanged; the stub gives it no meaning.
                reply.writeInt(_result);
                return true;
            // Code 2 sends an int and an array length but no array contents, because the array
            // only serves as an output buffer that getStringList fills.
            case 2:
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int _arg02 = data.readInt();
                int _arg2 = data.readInt();
                // A negative length means the sender passed a null array, so null is handed on;
                // for a length of 3 a String[3] of nulls is created and the implementation may set
                // its elements.
                String[] _arg12 = _arg2 >= 0 ? new String[_arg2] : null;
                int _result1 = getStringList(_arg02, _arg12);
                reply.writeNoException();
                reply.writeInt(_result1);
                // The array goes back after the result so the sender can copy out the filled
                // values; a null array is written as length -1.
                reply.writeStringArray(_arg12);
                return true;
            // Code 3 follows the layout of code 2 but is keyed by a string rather than an int.
            case 3:
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                String _arg03 = data.readString();
                // Reuses the _arg2 declared in code 2, which compiles because case blocks share
                // one scope and this assignment comes before every read.
                _arg2 = data.readInt();
                _arg1 = _arg2 >= 0 ? new String[_arg2] : null;
                int _result2 = getStringListByKey(_arg03, _arg1);
                reply.writeNoException();
                reply.writeInt(_result2);
                reply.writeStringArray(_arg1);
                return true;
            // Code 4: flag, optional EncryptDataRequestParams, one callback binder; the reply
            // carries only the int from encryptData.
            case 4:
                EncryptDataRequestParams _arg04;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg04 = EncryptDataRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg04 = null;
                }
                // Nothing is read after the callback binder, so any extra data the sender appended
                // is ignored.
                int _result3 = encryptData(_arg04, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result3);
                return true;
            // Code 5 has the same layout as code 4, with GetSeIdRequestParams handed to getSeId.
            case 5:
                GetSeIdRequestParams _arg05;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg05 = GetSeIdRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg05 = null;
                }
                int _result4 = getSeId(_arg05, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result4);
                return true;
            // Code 6 passes GetAssociatedAppRequestParams to getAssociatedApp; when called from
            // another process this runs on a binder thread, not the main thread.
            case 6:
                GetAssociatedAppRequestParams _arg06;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg06 = GetAssociatedAppRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg06 = null;
                }
                int _result5 = getAssociatedApp(_arg06, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result5);
                return true;
            // Code 7 carries GetSeAppListRequestParams and one callback binder for getSeAppList.
            case 7:
                GetSeAppListRequestParams _arg07;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg07 = GetSeAppListRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg07 = null;
                }
                int _result6 = getSeAppList(_arg07, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result6);
                return true;
            // Code 8: a sender passing null GetAppListRequestParams writes just the 0 flag before
            // the callback binder.
            case 8:
                GetAppListRequestParams _arg08;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg08 = GetAppListRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg08 = null;
                }
                int _result7 = getAppList(_arg08, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result7);
                return true;
            // Code 9 decodes GetAppStatusRequestParams for getAppStatus, with one callback binder.
            case 9:
                GetAppStatusRequestParams _arg09;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg09 = GetAppStatusRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg09 = null;
                }
                int _result8 = getAppStatus(_arg09, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result8);
                return true;
            // Code 10 decodes GetAppDetailRequestParams for getAppDetail, with one callback
            // binder.
            case 10:
                GetAppDetailRequestParams _arg010;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg010 = GetAppDetailRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg010 = null;
                }
                int _result9 = getAppDetail(_arg010, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result9);
                return true;
            // Code 11 decodes GetTransElementsRequestParams for getTransElements, with one
            // callback binder.
            case 11:
                GetTransElementsRequestParams _arg011;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg011 = GetTransElementsRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg011 = null;
                }
                int _result10 = getTransElements(_arg011, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result10);
                return true;
            // Code 12 decodes AppDownloadApplyRequestParams for appDownloadApply, with one
            // callback binder.
            case 12:
                AppDownloadApplyRequestParams _arg012;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg012 = AppDownloadApplyRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg012 = null;
                }
                int _result11 = appDownloadApply(_arg012, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result11);
                return true;
            // Code 13 is the first with two binders: after the params come a CallbackStub binder
            // and then an AppCallbackStub binder, in that order.
            case 13:
                AppDownloadRequestParams _arg013;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg013 = AppDownloadRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg013 = null;
                }
                // Java evaluates the arguments left to right, so the first readStrongBinder always
                // feeds CallbackStub and the second AppCallbackStub.
                int _result12 = appDownload(_arg013, CallbackStub.asInterface(data.readStrongBinder()), AppCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result12);
                return true;
            // Code 14 uses the same two-binder layout as code 13, for appDelete.
            case 14:
                AppDeleteRequestParams _arg014;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg014 = AppDeleteRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg014 = null;
                }
                int _result13 = appDelete(_arg014, CallbackStub.asInterface(data.readStrongBinder()), AppCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result13);
                return true;
            // Code 15 also reads two binders, the CallbackStub one first, for appDataUpdate.
            case 15:
                AppDataUpdateRequestParams _arg015;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg015 = AppDataUpdateRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg015 = null;
                }
                int _result14 = appDataUpdate(_arg015, CallbackStub.asInterface(data.readStrongBinder()), AppCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result14);
                return true;
            // Codes 16 through 29 go back to a single callback binder after the params; code 16
            // calls appLock.
            case 16:
                AppLockRequestParams _arg016;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg016 = AppLockRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg016 = null;
                }
                int _result15 = appLock(_arg016, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result15);
                return true;
            // Code 17 mirrors code 16 but calls appUnlock.
            case 17:
                AppUnlockRequestParams _arg017;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg017 = AppUnlockRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg017 = null;
                }
                int _result16 = appUnlock(_arg017, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result16);
                return true;
            // Code 18 decodes GetSMSAuthCodeRequestParams for getSMSAuthCode.
            case 18:
                GetSMSAuthCodeRequestParams _arg018;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg018 = GetSMSAuthCodeRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg018 = null;
                }
                int _result17 = getSMSAuthCode(_arg018, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result17);
                return true;
            // Code 19 decodes ECashTopUpRequestParams for eCashTopUp.
            case 19:
                ECashTopUpRequestParams _arg019;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg019 = ECashTopUpRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg019 = null;
                }
                int _result18 = eCashTopUp(_arg019, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result18);
                return true;
            // Code 20 decodes GetTransRecordRequestParams for getTransRecord.
            case 20:
                GetTransRecordRequestParams _arg020;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg020 = GetTransRecordRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg020 = null;
                }
                int _result19 = getTransRecord(_arg020, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result19);
                return true;
            // Code 21 decodes GetAccountInfoRequestParams for getAccountInfo.
            case 21:
                GetAccountInfoRequestParams _arg021;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg021 = GetAccountInfoRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg021 = null;
                }
                int _result20 = getAccountInfo(_arg021, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result20);
                return true;
            // Code 22 decodes GetAccountBalanceRequestParams for getAccountBalance.
            case 22:
                GetAccountBalanceRequestParams _arg022;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg022 = GetAccountBalanceRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg022 = null;
                }
                int _result21 = getAccountBalance(_arg022, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result21);
                return true;
            // Code 23 decodes GetCardInfoRequestParams for getCardInfo.
            case 23:
                GetCardInfoRequestParams _arg023;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg023 = GetCardInfoRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg023 = null;
                }
                int _result22 = getCardInfo(_arg023, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result22);
                return true;
            // Code 24 decodes SetDefaultCardRequestParams for setDefaultCard.
            case 24:
                SetDefaultCardRequestParams _arg024;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg024 = SetDefaultCardRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg024 = null;
                }
                int _result23 = setDefaultCard(_arg024, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result23);
                return true;
            // Code 25 decodes GetDefaultCardRequestParams for getDefaultCard.
            case 25:
                GetDefaultCardRequestParams _arg025;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg025 = GetDefaultCardRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg025 = null;
                }
                int _result24 = getDefaultCard(_arg025, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result24);
                return true;
            // Codes 26 to 28 are separate transactions and the stub has no fields, so any channel
            // state kept between openChannel, sendApdu and closeChannel lives in the
            // implementation.
            case 26:
                OpenChannelRequestParams _arg026;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg026 = OpenChannelRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg026 = null;
                }
                int _result25 = openChannel(_arg026, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result25);
                return true;
            // Code 27 decodes SendApduRequestParams for sendApdu.
            case 27:
                SendApduRequestParams _arg027;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg027 = SendApduRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg027 = null;
                }
                int _result26 = sendApdu(_arg027, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result26);
                return true;
            // Code 28 decodes CloseChannelRequestParams for closeChannel.
            case 28:
                CloseChannelRequestParams _arg028;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg028 = CloseChannelRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg028 = null;
                }
                int _result27 = closeChannel(_arg028, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result27);
                return true;
            // Code 29 decodes HideAppApplyRequestParams for hideAppApply.
            case 29:
                HideAppApplyRequestParams _arg029;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg029 = HideAppApplyRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg029 = null;
                }
                int _result28 = hideAppApply(_arg029, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result28);
                return true;
            // Code 30 takes two binders again, CallbackStub then AppCallbackStub, for executeCmd.
            case 30:
                ExecuteCmdRequestParams _arg030;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg030 = ExecuteCmdRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg030 = null;
                }
                int _result29 = executeCmd(_arg030, CallbackStub.asInterface(data.readStrongBinder()), AppCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result29);
                return true;
            // Code 31 decodes GetCardInfoBySpayRequestParams for getCardInfoBySpay.
            case 31:
                GetCardInfoBySpayRequestParams _arg031;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg031 = GetCardInfoBySpayRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg031 = null;
                }
                int _result30 = getCardInfoBySpay(_arg031, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result30);
                return true;
            // Code 32, the highest numbered method here, decodes CheckSSamsungPayRequestParams for
            // checkSSamsungPay.
            case 32:
                CheckSSamsungPayRequestParams _arg032;
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                if (data.readInt() != 0) {
                    _arg032 = CheckSSamsungPayRequestParams.CREATOR.createFromParcel(data);
                } else {
                    _arg032 = null;
                }
                int _result31 = checkSSamsungPay(_arg032, CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result31);
                return true;
            // IBinder.INTERFACE_TRANSACTION needs no enforceInterface, because the caller is
            // asking which descriptor this binder serves.
            case 1598968902:
                // INTERFACE_TRANSACTION: report the interface descriptor
                reply.writeString("com.unionpay.tsmservice.ITsmService");
                return true;
            // Any other code, including numbers above 32, goes to Binder.onTransact, which handles
            // the standard system transactions and returns false for the rest so the sender learns
            // the code was not understood.
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
