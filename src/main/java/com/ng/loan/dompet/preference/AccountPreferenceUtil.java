/*
 * Singleton preference store on the "active_data_preference" file; the holder class creates the
 * instance on the first getInstance call, and class initialization makes that happen once.
 */
package com.ng.loan.dompet.preference;

public class AccountPreferenceUtil extends BasePreferences {
    public static AccountPreferenceUtil getInstance() {
        return SInstanceHolder.INSTANCE;
    }

    @Override
    public final String getPreferenceName() {
        return "active_data_preference";
    }

    public static final class SInstanceHolder {
        public static final AccountPreferenceUtil INSTANCE = new AccountPreferenceUtil();
    }
}
