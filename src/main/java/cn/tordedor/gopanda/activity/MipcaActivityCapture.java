package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.util.ToastUtil;

/**
 * QR scanner screen. The camera previews on the screen's SurfaceView while it is resumed; each
 * preview frame is searched for a QR code. The first text read is handled and the screen closes: a
 * web link opens in WebViewActivity, an "android" link is started as a view so the manifest routes
 * it to its screen, and any other text is toasted. Back closes it.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    Camera camera;
    /** The size of the preview frames, read once the camera is open. */
    private Camera.Size frameSize;
    /** The preview surface, once created. */
    private SurfaceHolder surface;

    public static Intent createIntent(Context context) {
        return new Intent(context, MipcaActivityCapture.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        frameSize = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);
        if (surface != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surface);
        } catch (IOException e) {
            return;
        }
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
    }

    /** Decodes the NV21 frame; a frame without a code waits for the next one. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, frameSize.width, frameSize.height,
                0, 0, frameSize.width, frameSize.height, false);
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return;
        }
        camera.setPreviewCallback(null);
        String scheme = Uri.parse(text).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            startActivity(WebViewActivity.createUrlIntent(this, text));
        } else if ("android".equals(scheme)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
        } else {
            ToastUtil.showToast(this, false, text);
        }
        finish();
    }
}
