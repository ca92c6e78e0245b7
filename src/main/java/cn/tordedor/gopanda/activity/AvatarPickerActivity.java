/*
 * Base screen for choosing a portrait: showPickerDialog starts the camera or the system content
 * picker, onActivityResult turns the answer into a Uri and passes it to the subclass's
 * processImage, and readStream and uploadAvatar are there for that subclass to turn the image into
 * bytes and send it. Results with other request codes go to the superclass. A successful upload
 * updates the stored user and sends the user-info change broadcast.
 */
package cn.tordedor.gopanda.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Base64;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.User;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.util.UserUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Picks a portrait from the camera or the gallery, hands it to processImage, and uploads it with
 * uploadAvatar. Its request codes stay clear of 1, which subclasses use themselves.
 */
public abstract class AvatarPickerActivity extends BaseActivity {

    /**
     * 301 and 302 identify the camera and gallery results in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 301;
    private static final int REQUEST_GALLERY = 302;

    /**
     * Receives the picked image; null when no app could supply one.
     */
    protected abstract void processImage(Uri uri);

    /**
     * With showCamera the user chooses camera or gallery, otherwise the gallery opens at once.
     * The system picker returns one image, whatever photoCount asks.
     */
    public void showPickerDialog(int photoCount, boolean showCamera) {
        if (!showCamera) {
            pickFromGallery();
            return;
        }
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item index: 0 is the first entry (take a photo), anything
                        // else opens the gallery.
                        if (which == 0) {
                            takePhoto();
                        } else {
                            pickFromGallery();
                        }
                    }
                })
                .show();
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no camera app resolves, processImage gets null at once instead of
        // startActivityForResult throwing ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) == null) {
            processImage(null);
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image MIME type; the chosen item comes back as the result Intent's data Uri.
        intent.setType("image/*");
        if (intent.resolveActivity(getPackageManager()) == null) {
            processImage(null);
            return;
        }
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GALLERY) {
            // A cancelled pick or a missing Intent calls nothing at all.
            if (resultCode == RESULT_OK && data != null) {
                processImage(data.getData());
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // Without EXTRA_OUTPUT the camera returns a thumbnail bitmap, kept as a cache file.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                try {
                    // Fixed name in the cache directory: each camera shot overwrites the previous
                    // portrait.jpg, so the Uri handed on points at the newest shot only.
                    File file = new File(getCacheDir(), "portrait.jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    // JPEG at quality 100 keeps the thumbnail as close to the camera's bitmap as
                    // the format allows.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    processImage(Uri.fromFile(file));
                } catch (IOException e) {
                    // On a write failure the trace is printed and processImage is not called, so
                    // the subclass gets no result for this shot.
                    e.printStackTrace();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public byte[] readStream(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in 4096-byte chunks until read returns -1; the finally closes the stream even
        // when a read throws, and the exception still propagates.
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            stream.close();
        }
        return out.toByteArray();
    }

    /**
     * Sends the image Base64-encoded (NO_WRAP) as body field icon of appImgUpload.action. On
     * status 1 the icon is stored in the signed-in user and the user-info broadcast is sent.
     */
    public void uploadAvatar(byte[] image) {
        // NO_WRAP leaves out line breaks, so the whole image is one Base64 string in the icon
        // field.
        final String icon = Base64.encodeToString(image, Base64.NO_WRAP);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("header", new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appImgUpload.action")));
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("icon", icon);
        params.put("body", body);
        showLoading(getString(R.string.str_submitting));
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .uploadPortrait(params, new Callback<Result>() {
                    @Override
                    public void success(Result result, Response response) {
                        dismissLoading();
                        Header header = result.getHeader();
                        // Status 0 shows the server's message; status 1 stores the new icon; any
                        // other status only closes the dialog.
                        switch (header.getStatus()) {
                            case 0:
                                ToastUtil.showToast(AvatarPickerActivity.this, true, header.getMessage());
                                break;
                            case 1:
                                // Reloads the saved user, sets the same Base64 string that was
                                // uploaded, saves it, then broadcasts the user-info change action.
                                User user = UserUtil.loadUser(AvatarPickerActivity.this);
                                user.setIcon(icon);
                                UserUtil.saveUser(AvatarPickerActivity.this, user);
                                sendBroadcast(new Intent("cn.tordedor.gopanda.userinfo.change"));
                                break;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dismissLoading();
                        ToastUtil.showToastRes(AvatarPickerActivity.this, true, R.string.toast_network_error);
                    }
                });
    }
}
