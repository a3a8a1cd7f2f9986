package org.talbevan.android.shadylibcore.configuration;

import android.content.SharedPreferences;

import org.talbevan.android.shadylibcore.configuration.model.Config;
import org.talbevan.android.shadylibcore.configuration.model.ConfigParam;

/**
 * Keeps the app's Config and stores each parameter's selected index in the shared preferences,
 * under the parameter's code.
 */
public class ConfigManager {

    private static ConfigManager instance;

    private SharedPreferences preferences;

    private Config config;

    private ConfigManager() {
    }

    /**
     * The one manager, from now on reading and writing the given preferences.
     */
    public static synchronized ConfigManager getInstance(SharedPreferences preferences) {
        if (instance == null) {
            instance = new ConfigManager();
        }
        instance.preferences = preferences;
        return instance;
    }

    public void initConfig(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * A parameter that only the full version offers is locked in any other version: it keeps its
     * default, whatever is stored.
     */
    public boolean isLocked(ConfigParam param) {
        return !config.isFullVersion() && param.getVersion() > 1;
    }

    /**
     * Selects, in each parameter, the index stored under its code, or its default when none is
     * stored or the parameter is locked.
     */
    public void loadConfig() {
        for (ConfigParam param : config.getParams()) {
            int selected = param.getValueDefault();
            if (!isLocked(param)) {
                selected = preferences.getInt(param.getCode(), selected);
            }
            param.setValueSelected(selected);
        }
    }

    /**
     * Selects the given index in the parameter and stores it under the parameter's code.
     */
    public void saveParam(ConfigParam param, int valueSelected) {
        param.setValueSelected(valueSelected);
        preferences.edit().putInt(param.getCode(), valueSelected).apply();
    }
}
