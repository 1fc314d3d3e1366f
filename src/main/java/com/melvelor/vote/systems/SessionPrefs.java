/*
 * Keeps the login session in the default SharedPreferences under four keys: username, name,
 * description and access_token. save writes all four and clear removes them, both through commit,
 * which writes synchronously before returning.
 */
package com.melvelor.vote.systems;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class SessionPrefs {

    public static void clear(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove("username");
        editor.remove("name");
        editor.remove("description");
        editor.remove("access_token");
        editor.commit();
    }

    public static void save(Context context, String username, String name, String description, String accessToken) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("username", username);
        editor.putString("name", name);
        editor.putString("description", description);
        editor.putString("access_token", accessToken);
        editor.commit();
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A missing key yields the empty string, never null, so callers can test the result with
     * TextUtils.isEmpty as isLoggedIn does.
     */
    public static String getAccessToken(Context context) {
        return SessionPrefs.getPreferences(context).getString("access_token", "");
    }

    /**
     * Logged in means only that a non-empty token is stored; the token is not checked against the
     * server.
     */
    public static boolean isLoggedIn(Context context) {
        String accessToken = SessionPrefs.getPreferences(context).getString("access_token", "");
        return !TextUtils.isEmpty(accessToken);
    }

}
