/*
 * Static logging helpers: messages go to the debug log under the "VOTE" tag and null is skipped,
 * while errors print their stack trace.
 */
package com.melvelor.vote.systems;

import android.util.Log;

public class Logger {

    public static void log(CharSequence charSequence) {
        if (charSequence != null) {
            Log.d("VOTE", charSequence.toString());
        }
    }

    public static void logError(Exception e) {
        e.printStackTrace();
    }

    public static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }


}
