/*
 * Shared base for presenters. It builds one Retrofit instance that decodes JSON with Gson over
 * Kernel's shared client, and it offers a connectivity check for the current context.
 */
package com.melvelor.vote.mvp.presenter;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.melvelor.network.NetworkStatus;
import com.melvelor.vote.systems.Kernel;

public abstract class BasePresenter {
    protected Retrofit retrofit;

    /**
     * Where every request goes; runs and tests point it at a server on this machine.
     */
    public static String serverUrl = "https://203.0.113.10/vote/";

    /**
     * serverUrl is read only here, so a changed URL applies only to presenters built afterwards.
     * Subclasses call this in their constructor before retrofit.create, because retrofit is null
     * until then.
     */
    public void initRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(Kernel.client)
                .build();
    }

    protected boolean isNetworkAvailable(Context context) {
        return new NetworkStatus(context).isOnline();
    }
}
