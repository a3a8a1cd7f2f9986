/*
 * Settings screen that loads the wallpaper's configuration into the inherited configManager before
 * the base activity's own creation runs, then records the installed version code in the app's
 * preferences. The version is read from the package manager and written only when it was found and
 * differs from the stored one.
 */
package org.talbevan.android.fractalwallpaper;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.talbevan.android.fractalwallpaper.model.Configuration;
import org.talbevan.android.shadylibcore.configuration.ConfigManager;
import org.talbevan.android.shadylibcore.ui.SettingsBaseActivity;

public class FractalActivity extends SettingsBaseActivity {

    private Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        preferences = new Preferences(this);

        configManager = ConfigManager.getInstance(
                PreferenceManager.getDefaultSharedPreferences(this));

        configManager.initConfig(Configuration.buildConfiguration(this));
        configManager.loadConfig();

        super.onCreate(savedInstanceState);

        updateApp();
    }

    private void updateApp() {

        int versionCode = getAppVersionCode();
        int versionCodePreference = preferences.getAppVersionCode();
        // A value of -1 means the package lookup failed, so it is never stored; on a first run the
        // stored value is also -1, so a version code of 1100 compared with -1 writes 1100.
        if (versionCode != -1 && versionCode != versionCodePreference) {
            preferences.setAppVersionCode(versionCode);
        }
    }

    private int getAppVersionCode() {

        // Get app version code
        int versionCode = -1;
        try {
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Nothing, stays -1
        }
        return versionCode;
    }
}
