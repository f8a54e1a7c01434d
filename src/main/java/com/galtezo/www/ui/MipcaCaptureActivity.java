/*
 * Scans QR codes from the camera preview. The camera opens only once the preview surface exists
 * and the CAMERA permission is granted. Frames are taken one at a time through one-shot preview
 * callbacks and decoded with ZXing. A decoded http or https link opens WebActivity and closes this
 * screen; any other text appears in a dialog whose OK button resumes scanning. openCamera is
 * called from onResume, surfaceCreated and the permission result, and its guard lets whichever of
 * these comes last open the camera; onPause releases it.
 */
package com.galtezo.www.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Locale;

/**
 * 扫一扫：从相机预览帧中识别二维码，链接用网页打开，其他内容弹框显示
 */
public class MipcaCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private MQuery mq;
    private SurfaceHolder holder;
    /**
     * Set and cleared by the surface callbacks; openCamera will not run while it is false, because
     * setPreviewDisplay needs a live surface.
     */
    private boolean hasSurface;
    private Camera camera;
    /**
     * Preview frame size, read when the camera opens and used to wrap each raw frame for decoding.
     */
    private int width, height;
    /**
     * A single reader is shared by every frame and is reset after each decode attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("扫一扫");
        mq.id(R.id.back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        holder.addCallback(this);
    }

    @Override
    public void initView() {
        // Requests the camera with request code 1, and the answer arrives in
        // onRequestPermissionsResult; if permission is already granted, onResume or surfaceCreated
        // opens the camera instead.
        if (!granted()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    private boolean granted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because only one permission was requested; an empty
        // array, as when the request is interrupted, is treated like a denial and closes the
        // screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Toast.makeText(this, "请在设置中允许使用相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // Clears any pending one-shot callback before stopping. Setting camera to null lets
            // openCamera reopen it on the next resume and stops onPreviewFrame and the dialog
            // button from re-arming a released camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    // 有了预览界面并已允许使用相机时打开相机，开始取预览帧
    private void openCamera() {
        // Skips the call if the camera is already open, so a second Camera.open is avoided when
        // onResume and surfaceCreated both fire. It also skips if the surface is not ready or the
        // permission is missing; the later event tries again.
        if (camera != null || !hasSurface || !granted()) {
            return;
        }
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            width = parameters.getPreviewSize().width;
            height = parameters.getPreviewSize().height;
            // Rotates only the on-screen preview for portrait; the frames given to onPreviewFrame
            // keep the width and height of the preview size.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            // A one-shot callback delivers a single frame. onPreviewFrame re-arms it after each
            // miss, so frames are decoded one by one and never queue up.
            camera.setOneShotPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera c) {
        Result result = null;
        try {
            // Uses the whole frame as the crop area (offset 0,0, full width and height),
            // unmirrored; for a 640x480 preview the first 307200 bytes are read as luminance.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // A ReaderException only means no code was found in this frame; result stays null.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 这一帧里没有认出二维码，等下一帧
        } finally {
            // Resets the reader whether decoding succeeded or threw, so nothing carries over into
            // the next frame.
            reader.reset();
        }
        // A hit stops the one-shot loop and handleResult decides when scanning resumes; a miss
        // re-arms only while the camera has not been released by onPause.
        if (result != null) {
            handleResult(result.getText());
        } else if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    private void handleResult(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", text);
            startActivity(intent);
            finish();
        } else {
            // The dialog cannot be cancelled, so OK is the only way out, and scanning stays paused
            // until OK re-arms the frame callback.
            new AlertDialog.Builder(this).setTitle("扫描结果").setMessage(text).setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (camera != null) {
                                camera.setOneShotPreviewCallback(MipcaCaptureActivity.this);
                            }
                        }
                    }).show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the camera is released in onPause.
        hasSurface = false;
    }
}
