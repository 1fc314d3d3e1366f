/*
 * OkHttp interceptor that marks every request as wanting JSON and, when a saved access token
 * exists, adds a Bearer Authorization header.
 */
package com.melvelor.vote.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.text.TextUtils;

import com.melvelor.vote.systems.SessionPrefs;

import java.io.IOException;

public class AuthInterceptor implements Interceptor {

    private Context context;

    public AuthInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.header("Accept", "application/json");
        // The token is read from preferences on each request, so a login or SessionPrefs.clear
        // takes effect without rebuilding the client; header() replaces any earlier value of that
        // name.
        String accessToken = SessionPrefs.getAccessToken(context);
        if (!TextUtils.isEmpty(accessToken)) {
            requestBuilder.header("Authorization", "Bearer " + accessToken);
        }
        return chain.proceed(requestBuilder.build());
    }
}
