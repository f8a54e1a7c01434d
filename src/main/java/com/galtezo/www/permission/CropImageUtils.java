/*
 * Runs the avatar image flow through system apps. takePhoto, openAlbum and cropPicture launch
 * camera, gallery and crop intents. The host activity must forward its onActivityResult here,
 * which maps each request code back to a fixed file (photo.jpg, album.jpg or crop.jpg) in the
 * cache photo folder and passes that file's path to an OnResultListener. Files are exchanged as
 * FileProvider content URIs with read and write grants. The usual order is to take or pick a
 * picture, pass the reported path to cropPicture, then receive cropPictureFinish.
 */
package com.galtezo.www.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、从相册选图、裁剪（头像）；图片存放在应用缓存目录 photo/ 下，经 FileProvider 交给相机和裁剪程序
 */
public class CropImageUtils {

    /**
     * These codes must not clash with other request codes the host activity handles, since
     * onActivityResult here acts on any of them that comes back with RESULT_OK.
     */
    private static final int REQUEST_TAKE_PHOTO = 1001;
    private static final int REQUEST_OPEN_ALBUM = 1002;
    private static final int REQUEST_CROP_PICTURE = 1003;

    /**
     * Holds no per-call state: every file location is rebuilt from the Context on each call.
     */
    private static CropImageUtils instance;

    public static CropImageUtils getInstance() {
        if (instance == null) {
            instance = new CropImageUtils();
        }
        return instance;
    }

    public interface OnResultListener {
        void takePhotoFinish(String path);

        void selectPictureFinish(String path);

        void cropPictureFinish(String path);
    }

    private File file(Context context, String name) {
        File dir = new File(context.getCacheDir(), "photo");
        // Creates the folder on first use and is harmless when it already exists.
        dir.mkdirs();
        return new File(dir, name);
    }

    private Uri uri(Context context, File file) {
        // The authority is the package name plus ".fileprovider", so the manifest's provider must
        // use that authority and cover the cache photo path. Otherwise getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image comes back as a content URI in data.getData() and is handled under
        // REQUEST_OPEN_ALBUM.
        activity.startActivityForResult(intent, REQUEST_OPEN_ALBUM);
    }

    public void takePhoto(Activity activity) {
        File photo = file(activity, "photo.jpg");
        // The old photo is deleted first, so exists() in onActivityResult only finds a file the
        // camera has just written.
        photo.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri(activity, photo));
        // Lets the camera app write into this app's cache file through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 裁剪为 1:1 的图片，输出到 photo/crop.jpg
     */
    public void cropPicture(Activity activity, String path) {
        File crop = file(activity, "crop.jpg");
        // Same reason as for photo.jpg: a leftover crop must not be reported as a new result.
        crop.delete();
        Uri output = uri(activity, crop);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The source path must lie under a FileProvider root, which is why album picks are first
        // copied into photo/.
        intent.setDataAndType(uri(activity, new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Together with aspectX and aspectY of 1, this asks for a 300×300 square.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // With return-data false, the crop app writes to EXTRA_OUTPUT instead of returning a
        // bitmap in the Intent, which keeps large images out of Intent extras.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Putting the output URI in ClipData makes the grant flags below cover it as well, not
        // only the data URI.
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, REQUEST_CROP_PICTURE);
    }

    private void start(Activity activity, Intent intent, int requestCode) {
        try {
            // If no app handles the intent, a long toast is shown instead of the exception
            // propagating.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showLongToast("没有可用的应用");
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                 OnResultListener listener) {
        // Cancelled or failed results are dropped without a callback: the listener hears only
        // about files that exist.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                File photo = file(activity, "photo.jpg");
                // A camera app can report OK without writing the file. This check then skips the
                // callback.
                if (photo.exists()) {
                    listener.takePhotoFinish(photo.getAbsolutePath());
                }
                break;
            case REQUEST_OPEN_ALBUM:
                if (data != null && data.getData() != null) {
                    // 相册图片复制到 photo/ 下，以便交给裁剪程序
                    File album = file(activity, "album.jpg");
                    // Overwrites any earlier album.jpg.
                    if (copy(activity, data.getData(), album)) {
                        listener.selectPictureFinish(album.getAbsolutePath());
                    }
                }
                break;
            case REQUEST_CROP_PICTURE:
                File crop = file(activity, "crop.jpg");
                if (crop.exists()) {
                    listener.cropPictureFinish(crop.getAbsolutePath());
                }
                break;
        }
    }

    /**
     * Copies in 8 KB chunks. Returns false when the resolver gives no stream or when a read or
     * write throws IOException.
     */
    private boolean copy(Context context, Uri uri, File target) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
