/*
 * Keeps the application Context in a static field set in onCreate, so code without its own Context
 * can fetch it through getContext.
 */
package com.galtezo.www;

import android.app.Application;
import android.content.Context;

/**
 * 应用：保存全局 Context（ToastUtil、Token.getNewToken()、AppUtil 等不带 Context 的工具使用）
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
