/*
 * Checks camera and external-storage permission for a subclass that supplies the success and
 * cancel actions. If both are already granted, permission() calls permissionSuccess() at once.
 * Otherwise it registers an app-wide lifecycle callback and requests the permissions. On the next
 * resume of the same activity it re-checks, then either calls permissionSuccess() or shows a
 * dialog offering the app's settings screen or negativeButton(). The callback unregisters itself
 * on that resume or when the activity is destroyed.
 */
package com.galtezo.www.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 相机与存储权限检查：已授权时调用 permissionSuccess()；未授权时向系统申请，
 * 回到页面后再检查，仍未授权则弹出说明框，用户点“取消”时调用 negativeButton()
 */
public abstract class CheckPermission {

    /**
     * Both must be granted: one missing counts as not granted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Activity activity;
    /**
     * At most one pending callback per instance. A second permission() call removes the old one
     * before registering a new one, so a result is handled once.
     */
    private Application.ActivityLifecycleCallbacks waiting;

    public CheckPermission(Activity activity) {
        this.activity = activity;
    }

    public abstract void permissionSuccess();

    public abstract void negativeButton();

    /**
     * requestCode goes only to the system. The outcome is read back through the resume check, not
     * matched by this code.
     */
    public void permission(int requestCode) {
        if (granted()) {
            permissionSuccess();
            return;
        }
        // 系统权限框关闭后页面回到前台，再检查结果（页面不必转发 onRequestPermissionsResult）
        if (waiting != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(waiting);
        }
        waiting = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                // Resumes of other activities in the app are ignored.
                if (a != activity) {
                    return;
                }
                // Removed before acting, so a later resume, such as returning from the settings
                // screen, neither re-checks nor shows the dialog again.
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                if (granted()) {
                    permissionSuccess();
                } else {
                    showDeniedDialog();
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(waiting);
        // The callback is registered before the request, so the resume that follows the system
        // prompt is already observed.
        ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode);
    }

    private boolean granted() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void showDeniedDialog() {
        // Not cancelable: the user leaves only through one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("需要相机和存储权限才能设置头像，请在设置中开启")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings. Returning from it
                        // triggers nothing here, because the callback was already removed.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        negativeButton();
                    }
                })
                .show();
    }
}
