package com.melvelor.vote.systems;

import a.x;

import android.app.Application;

import com.melvelor.vote.interceptor.AuthInterceptor;

import java.util.concurrent.TimeUnit;

public class Kernel extends Application {

    /**
     * Shared across the app; null until onCreate runs and assigns it.
     */
    public static x client;

    @Override
    public void onCreate() {
        super.onCreate();
        client = new x.a_2()
                .a(new AuthInterceptor(this))
                .a(1, TimeUnit.MINUTES)
                .a();
    }
}
