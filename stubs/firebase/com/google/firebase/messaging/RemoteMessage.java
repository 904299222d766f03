/* Stand-in for Firebase (not served by the registries here): see stubs/README.md. */
package com.google.firebase.messaging;

/** A received push message; the app's code only names the type. */
public class RemoteMessage {
}
