/*
 * Lazily created singleton store on the "account_data_preference" file, separate from
 * AccountPreferenceUtil's "active_data_preference"; getInstance builds it once under the class
 * lock.
 */
package com.ng.loan.dompet.preference;

public class LoginDataPreferenceUtil extends BasePreferences {
    public static LoginDataPreferenceUtil instance;

    public static LoginDataPreferenceUtil getInstance() {
        if (instance == null) {
            synchronized (LoginDataPreferenceUtil.class) {
                if (instance == null) {
                    instance = new LoginDataPreferenceUtil();
                }
            }
        }
        return instance;
    }

    @Override
    public final String getPreferenceName() {
        return "account_data_preference";
    }

}
