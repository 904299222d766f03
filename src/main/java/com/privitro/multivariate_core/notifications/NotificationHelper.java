/*
 * Abstract class offering one static reset method, callable without an instance.
 */
package com.privitro.multivariate_core.notifications;

public abstract class NotificationHelper {
    public static void reset() {
    }
}
