/*
 * Lazily created singleton store on the "config_data_preference" file; getInstance builds it once
 * under the class lock and returns the same object afterwards.
 */
package com.ng.loan.dompet.preference;

public class ConfigDataPreferenceUtil extends BasePreferences {
    public static ConfigDataPreferenceUtil instance;

    public static ConfigDataPreferenceUtil getInstance() {
        if (instance == null) {
            synchronized (ConfigDataPreferenceUtil.class) {
                if (instance == null) {
                    instance = new ConfigDataPreferenceUtil();
                }
            }
        }
        return instance;
    }

    @Override
    public final String getPreferenceName() {
        return "config_data_preference";
    }

}
