package com.privitro.multivariate_core.db;

public final class EventDBKt {

    /**
     * Name of the preferences store the event data lives in; changing it orphans values already
     * saved under the old name.
     */
    public static final String PREFERENCE_NAME = "mv_event_db";
}
