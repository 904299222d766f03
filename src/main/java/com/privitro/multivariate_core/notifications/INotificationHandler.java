/*
 * Declares callbacks for a new messaging token and an incoming Firebase message, each returning a
 * boolean.
 */
package com.privitro.multivariate_core.notifications;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public interface INotificationHandler {
    public boolean onNewToken(String token);
    public boolean onMessageReceived(Context context, RemoteMessage remoteMessage);
}
