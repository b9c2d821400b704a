/*
 * Receives the end of one verification, either a success carrying a T or a failure carrying a code
 * and message; both methods log by default.
 */
package cn.solbedor.mobile.tecent.huiyan.utils;

import android.util.Log;

/**
 * One outcome of a verification flow. The base methods log it; callers override them and call
 * super.
 */
public class SimpleCallback<T> {
    private static final String TAG = "SimpleCallback";

    public void onSuccess(T result) {
        Log.d(TAG, "success: " + result);
    }

    public void onError(String code, String msg) {
        Log.e(TAG, "error " + code + ": " + msg);
    }
}
