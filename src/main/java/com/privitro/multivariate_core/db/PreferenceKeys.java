package com.privitro.multivariate_core.db;

import K.d_2;
import K.f_2;

public final class PreferenceKeys {

    private PreferenceKeys() { }

    /**
     * Keys are built once from fixed names; renaming a string loses values stored under the old
     * key.
     */
    private static final d_2.a_2 AD_ID = f_2.f("google_ad_id");
    private static final d_2.a_2 FCM_TOKEN = f_2.f("fcm_token");
    private static final d_2.a_2 REFERRAL = f_2.f("traffic_source");

    public final d_2.a_2 getAD_ID() {
        return AD_ID;
    }

    public final d_2.a_2 getFCM_TOKEN() {
        return FCM_TOKEN;
    }

    public final d_2.a_2 getREFERRAL() {
        return REFERRAL;
    }
    /**
     * Single shared holder; the private constructor keeps every caller on this instance.
     */
    public static final PreferenceKeys INSTANCE = new PreferenceKeys();
}
