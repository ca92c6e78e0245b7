/*
 * Declares the backend's HTTP endpoints for Retrofit, which generates the implementation from
 * these annotations, for example through the adapter NetConstant.getRestAdapter builds. Nearly
 * every method POSTs a Request or a Map, serialized as the body, to a path relative to that
 * adapter's endpoint. Results come back either as an RxJava Observable or, for void methods,
 * through the Callback passed last, which Retrofit invokes once the asynchronous call succeeds or
 * fails. Only geocoding uses GET.
 */
package cn.tordedor.gopanda.net;

import cn.tordedor.gopanda.model.User;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface GoPandaService {

	/**
	 * Observable methods send nothing when called. Retrofit performs the POST each time the
	 * Observable is subscribed, so subscribing twice sends two requests.
	 */
	@POST("/appMerchantAreaAndType.action")
	Observable<Result> getDynamicMenu(@Body Request params);

	@POST("/appLeaveFootprint.action")
	Observable<Result> footprint(@Body Request params);

	@POST("/appGainFaceValueByCode.action")
	Observable<Result> getCashByCode(@Body Request params);

	/**
	 * The banner and recommend-picture calls take a free-form Map body, while the calls around
	 * them take a Request.
	 */
	@POST("/appBannerPic.action")
	void getBannerPic(@Body Map<String,Object> params,Callback<Result>cb);
	@POST("/appMostOpenCountry.action")
	void getMostDiscountCountry(@Body Request params,Callback<Result>cb);
	@POST("/appAccessLog.action")
	void accessLog(@Body Request params,Callback<Result>cb);
	@POST("/appOperationLog.action")
	void opreationLog(@Body Request params,Callback<Result>cb);
	@POST("/appRecommendPic.action")
	void getRecommendPic(@Body Map<String,Object> params,Callback<Result>cb);
	
	@POST("/appMostFavouredPic.action")
	void getMostDiscount(@Body Request params,Callback<Result>cb);

	/**
	 * Same path as getSmsCode. Only the conversion target differs: this call parses the reply as
	 * User instead of Result.
	 */
	@POST("/appAuthcode.action")
	void test(@Body Map<String,Object> code,Callback<User>cb);
	@POST("/appAuthcode.action")
	void getSmsCode(@Body Map<String,Object> code,Callback<Result>cb);
	
	@POST("/appAddDeliveryAddress.action")
	Observable<Result> addDeliveryAddress(@Body Request params);

	@POST("/appDelDeliveryAddress.action")
	Observable<Result> delDeliveryAddress(@Body Request params);

	@POST("/appModifyDeliveryAddress.action")
	Observable<Result> editDeliveryAddress(@Body Request params);

	@POST("/appQueryDeliveryAddress.action")
	Observable<Result> getDeliveryAddress(@Body Request params);
	
	@POST("/appUserBasicInfoUpload.action")
	Observable<Result> updateUser(@Body Request params);

	@POST("/appComment.action")
	Observable<Result> addComment(@Body Request params);

	@POST("/appPlaceOrder.action")
	Observable<Result> order(@Body Request params);
	@POST("/appContinuePayOrder.action")
	Observable<Result> continuePayOrder(@Body Request params);

	@POST("/appGetMemberOrderList.action")
	Observable<Result> getOrderList(@Body Request params);

	@POST("/appGetProductInfoById.action")
	Observable<Result> getProductById(@Body Request params);

	@POST("/appGetMemberIntegralFlow.action")
	Observable<Result> getIntegral(@Body Request params);

	@POST("/appSuggestionFeedback.action")
	Observable<Result> feedback(@Body Request params);
	@POST("/appHasReadMessage.action")
	Observable<Result> readMessage(@Body Request params);

	@POST("/appGetActivityInfoById.action")
	Observable<Result> getActivityById(@Body Request params);

	@POST("/appGetCommentList.action")
	Observable<Result> getCommentList(@Body Request params);

	@POST("/appIntegralTradingOrder.action")
	Observable<Result> orderPoint(@Body Request params);

	@POST("/appCancelOrder.action")
	Observable<Result> cancelOrder(@Body Request params);
	@POST("/appOrderRefund.action")
	Observable<Result> refund(@Body Request params);

	@POST("/appValidateAuthCode.action")
	Observable<Result> validateSms(@Body Request params);

	@POST("/appActiveMobile.action")
	Observable<Result> activeMobile(@Body Request params);

	/**
	 * Plain registration takes a Map and a Callback. registerHNA instead posts a Request to a .do
	 * path, not an .action path, on the same endpoint and returns an Observable.
	 */
	@POST("/appReg.action")
	void register(@Body Map<String, Object> params, Callback<Result> cb);
	
	@POST("/thirdRegister.do")
	Observable<Result> registerHNA(@Body Request params);

	/**
	 * Login fields go in the Map body. The Cookie header carrying session, mac and imei is added
	 * by NetConstant's interceptor, not by these methods.
	 */
	@POST("/appLogin.action")
	void login(@Body Map<String, Object> params, Callback<Result> cb);

	@POST("/appModifyPwd.action")
	void resetPwd(@Body Map<String, Object> params, Callback<Result> cb);
	
	@POST("/appModifyPwd2.action")
	void changePwd(@Body Map<String, Object> params, Callback<Result> cb);

	/**
	 * The message, concern and opened-city lists take Map bodies and report through the Callback.
	 */
	@POST("/appGetMsgList.action")
	void getNotifyMsg(@Body Map<String, Object>  params, Callback<Result> callback);
	@POST("/appConcernList.action")
	void getConcernList(@Body Map<String, Object>  params, Callback<Result> callback);

	@POST("/appCity.action")
	void getOpennedCityList(@Body Map<String, Object>  params, Callback<Result> callback);

	@POST("/appGetSearchList.action")
	void getSearchList(@Body Request params, Callback<Result> callback);
	
	@POST("/appUploadSearch.action")
	void uploadSearch(@Body Request params, Callback<Result> callback);
	
	@POST("/appDelSearchHistory.action")
	void delSearch(@Body Request params, Callback<Result> callback);
	@POST("/appGetFavouredList.action")
	void getDiscountList(@Body Request params, Callback<Result> callback);
	@POST("/appFavoritesFavoured.action")
	void addFavoriteDicount(@Body Request params, Callback<Result> callback);
	/**
	 * Unlike every other POST that returns an Observable, this one takes a Map body instead of a
	 * Request.
	 */
	@POST("/appMostFavouredCity.action")
	Observable<Result> getMostFavoriteCity(@Body Map<String, Object>  params);
	@POST("/appDelFavoured.action")
	void delFavoriteDicount(@Body Request params, Callback<Result> callback);
	@POST("/appFavoritesMer.action")
	void addFavoritMerchant(@Body Request params, Callback<Result> callback);
	@POST("/appCancelFavoritesMer.action")
	void cancelFavoritMerchant(@Body Request params, Callback<Result> callback);
	@POST("/appDelMsg.action")
	void delMsg(@Body Request params, Callback<Result> callback);
	@POST("/appShareLog.action")
	void shareLog(@Body Request params,Callback<Result>cb);	
	/**
	 * Posts the Map as a plain body rather than a multipart form, so whatever the caller puts in
	 * the map is serialized with it.
	 */
	@POST("/appImgUpload.action")
	void uploadPortrait(@Body Map<String, Object>  params, Callback<Result> cb);
	@POST("/appMerInfoSearchIntegration.action")
	void getMerchantList(@Body Request params, Callback<Result> cb);
	/**
	 * The reply is converted to MerchantResult, the only callback type here besides Result and
	 * User.
	 */
	@POST("/appGetMerInfoById.action")
	void  getMerchantById(@Body Request params ,Callback<MerchantResult> cb);
	@POST("/appQueryMemberCardInfo.action")
	Observable<Result> queryMemberCardInfo(@Body Request params);
	@POST("/appQueryOpenConturyAndCity.action")
	Observable<Result> getOpenedCountryAndCityList(@Body Request params);
	/**
	 * The fixed key, result_type and language parameters travel in the path. Retrofit appends the
	 * latlng query built from location, such as "31.2,121.5", and parses the reply as
	 * GeoLocationResult.
	 */
	@GET("/maps/api/geocode/json?key=YOUR_GOOGLE_MAPS_API_KEY&result_type=locality&language=zh-CN")
    Observable<GeoLocationResult> geocoding(@Query("latlng") String location);
	
	@POST("/appGetMyEcoupon.action")
	Observable<Result> getCouponList(@Body Request params);
	@POST("/appQueryThirdPartyPaymentStatus.action")
	Observable<Result> queryThirdPaymentStatus(@Body Request params);
	@POST("/appSsoQueryChannelStatus.action")
	Observable<Result> queryChannelStatus(@Body Request params);
	/**
	 * SSO login posts a Request through a Callback. The two bind calls below post Map bodies, and
	 * the status queries return Observables.
	 */
	@POST("/appSsoLogin.action")
	void ssoLogin(@Body Request params, Callback<Result> cb);
	@POST("/appSsoQueryBindingStatus.action")
	Observable<Result> querySsoBindStatus(@Body Request params);
	@POST("/appSsoLoginBind.action")
	void ssoLoginBind(@Body Map<String, Object>  params, Callback<Result> cb);
	@POST("/appSsoRegBind.action")
	void ssoRegisterBind(@Body Map<String, Object>  params, Callback<Result> cb);
	@POST("/appQueryPointsPromotionParam.action")
	Observable<Result> queryPointPolicy(@Body Request params);
	@POST("/appMyRewards.action")
	Observable<Result> getMyRewards(@Body Request params);
	
	@POST("/appDailySignIn.action")
	Observable<Result> singInDaily(@Body Request params);
}
