package com.melvelor.vote.interceptor;

import a.aa;
import a.ac;
import a.u;

import android.content.Context;
import android.text.TextUtils;

import com.melvelor.vote.systems.SessionPrefs;

import java.io.IOException;

/**
 * Headers are added to every request this client sends, whether or not a session exists.
 */
public class AuthInterceptor implements u {

    private Context context;

    public AuthInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public ac a(u.a_2 chain) throws IOException {
        aa.a_2 oldRequest = chain.a().e();
        oldRequest.b("Accept", "application/json");
        String accessToken = SessionPrefs.getAccessToken(context);
        // With no stored token (the default is empty), the request goes out without an
        // Authorization header.
        if (!TextUtils.isEmpty(accessToken)) {
            oldRequest.b("Authorization", "Bearer " + accessToken);
        }
        ac response = chain.a(oldRequest.a());
        return response;
    }
}
