/*
 * Stores the last recorded app version code in the default shared preferences under a single key.
 * Reads return -1 when nothing was stored, and writes use apply, which updates memory at once and
 * saves to disk asynchronously.
 */
package org.talbevan.android.fractalwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {

    private static final String APP_VERSION_CODE = "app_version_code";

    private SharedPreferences mSharedPreferences;

    public Preferences(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getAppVersionCode() {

        return mSharedPreferences.getInt(APP_VERSION_CODE, -1);
    }

    public void setAppVersionCode(int versionCode) {

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(APP_VERSION_CODE, versionCode);
        editor.apply();
    }
}
