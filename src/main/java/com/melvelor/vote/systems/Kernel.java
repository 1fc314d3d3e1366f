/*
 * Application subclass that builds the shared OkHttpClient once at startup, with AuthInterceptor
 * attached and a one-minute connect timeout.
 */
package com.melvelor.vote.systems;

import okhttp3.OkHttpClient;

import android.app.Application;

import com.melvelor.vote.interceptor.AuthInterceptor;

import java.util.concurrent.TimeUnit;

public class Kernel extends Application {

    /**
     * Null until onCreate runs, so code that reads it must run after the Application has been
     * created.
     */
    public static OkHttpClient client;

    @Override
    public void onCreate() {
        super.onCreate();
        client = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor(this))
                .connectTimeout(1, TimeUnit.MINUTES)
                .build();
    }
}
