/*
 * Tests the QR scanner: with the camera allowed, a decoded link opens the web screen and closes
 * the scanner, while plain text is shown in a dialog and scanning goes on. A refused camera closes
 * the screen. openScanner stands in for the device creating the preview surface. frame draws a QR
 * code into a synthetic NV21 preview frame and hands it to the activity's preview callback.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.galtezo.www.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MipcaCaptureActivityTest {

    /** The home header's 扫一扫; the device then gives the preview its surface. */
    private MipcaCaptureActivity openScanner() {
        MipcaCaptureActivity a = open(MipcaCaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MipcaCaptureActivity.class));
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) a.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so each registered callback is told directly that
        // the surface exists, which is what lets the scanner open its camera.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return a;
    }

    /** The camera hands the activity one preview frame (NV21) showing the given text as a QR code, or nothing. */
    private static void frame(MipcaCaptureActivity a, String text) throws Exception {
        // The activity's private camera field is read by reflection, because the frame must match
        // its preview size.
        Camera camera = ReflectionHelpers.getField(a, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a width × height luma plane followed by half as many bytes of interleaved
        // chroma. A 640×480 preview, for example, takes 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 0xc8);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            // The 300×300 code is centred. For a 640×480 preview, left = 170 and top = 90, and the
            // preview must be at least 300 pixels each way.
            int left = (size.width - 300) / 2, top = (size.height - 300) / 2;
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    // Only the luma plane is written, with dark bytes for set modules and light
                    // bytes for the rest.
                    nv21[(top + y) * size.width + left + x] = code.get(x, y) ? (byte) 0x10 : (byte) 0xf0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    @Test
    public void scannedLinkOpensItsPage() throws Exception {
        // The permission is granted before opening, so the scanner starts the camera instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MipcaCaptureActivity a = openScanner();
        assertEquals("扫一扫", text(a, R.id.tv_title));
        frame(a, "http://www.shop.example/?mod=wap&act=activity");
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop.example/?mod=wap&act=activity", web.getStringExtra("url"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void frameWithoutCodeKeepsScanningAndPlainTextIsShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MipcaCaptureActivity a = openScanner();
        frame(a, null);
        // A frame with no code starts nothing and scanning carries on.
        assertNull(nextStarted());
        frame(a, "GALTEZO-10001");
        // Text that is not a link starts no screen and is shown in an alert dialog instead.
        assertNull(nextStarted());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GALTEZO-10001", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void cameraRefusedClosesTheScanner() {
        MipcaCaptureActivity a = open(MipcaCaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MipcaCaptureActivity.class));
        // Without a grant, opening asks for the camera permission alone.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // Request code 1 is passed back with a denial, which shows the toast and finishes the
        // scanner.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请在设置中允许使用相机", toast());
        assertTrue(a.isFinishing());
    }
}
