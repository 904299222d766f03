/*
 * Abstract class with no members, so it cannot be instantiated directly.
 */
package com.privitro.multivariate_core.notifications;

public abstract class NotificationSupport {
}
