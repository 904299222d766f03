/*
 * Holds three DataStore Preferences string keys, reached through getters on the single INSTANCE.
 */
package com.privitro.multivariate_core.db;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

public final class PreferenceKeys {

    /**
     * Private, so INSTANCE is the only object, and its getters all return the same shared static
     * keys.
     */
    private PreferenceKeys() { }

    private static final Preferences.Key<String> AD_ID = PreferencesKeys.stringKey("google_ad_id");
    private static final Preferences.Key<String> FCM_TOKEN = PreferencesKeys.stringKey("fcm_token");
    private static final Preferences.Key<String> REFERRAL = PreferencesKeys.stringKey("traffic_source");

    public final Preferences.Key<String> getAD_ID() {
        return AD_ID;
    }

    public final Preferences.Key<String> getFCM_TOKEN() {
        return FCM_TOKEN;
    }

    public final Preferences.Key<String> getREFERRAL() {
        return REFERRAL;
    }
    public static final PreferenceKeys INSTANCE = new PreferenceKeys();
}
