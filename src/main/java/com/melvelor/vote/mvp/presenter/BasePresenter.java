package com.melvelor.vote.mvp.presenter;

import android.content.Context;

import c.m;

import com.melvelor.network.NetworkStatus;
import com.melvelor.vote.systems.Kernel;

public abstract class BasePresenter {
    protected m retrofit;

    public void initRetrofit() {
        retrofit = new m.a_2()
                .a("http://203.0.113.10/vote/")
                .a(c.a.a.a_2.a())
                .a(Kernel.client)
                .a();
    }

    protected boolean isNetworkAvailable(Context context) {
        return new NetworkStatus(context).isOnline();
    }
}
