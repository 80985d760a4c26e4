/*
 * Static helpers for info logging, a process-wide test-mode flag, and a device id made by hashing
 * ANDROID_ID.
 */
package org.cocos2dx.cpp.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Tools {
    /**
     * Static, so one value holds for the whole process; it starts false and changes only through
     * the setter.
     */
    private static boolean mIsTestMode = false;

    public static void LogInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void setIsTestMode(boolean isTestMode) {
        mIsTestMode = isTestMode;
    }

    public static boolean getIsTestMode() {
        return mIsTestMode;
    }

    // The MD5 of ANDROID_ID in upper-case hex: the id that ads and consent test settings take.
    public static String getDeviceID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            StringBuilder hex = new StringBuilder();
            // MD5 gives 16 bytes from getBytes(), which uses the platform's default charset; each
            // byte becomes two upper-case hex digits, so a successful id is always 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(androidId.getBytes())) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e("Tools", "getDeviceID: " + e);
            return "";
        }
    }
}
