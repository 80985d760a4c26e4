// Stand-in for the cocos2d-x engine's helper, which is not rebuilt here: the integer values that
// the game keeps, in the engine's SharedPreferences file.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static Context sContext;

    public static void init(Activity activity) {
        sContext = activity.getApplicationContext();
    }

    private static SharedPreferences getPreferences() {
        return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getIntegerForKey(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static void setIntegerForKey(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }
}
