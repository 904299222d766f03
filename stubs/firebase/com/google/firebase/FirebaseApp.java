/* Stand-in for Firebase (not served by the registries here): see stubs/README.md. */
package com.google.firebase;

import android.content.Context;

/**
 * The default app: the application context the other stand-in classes keep their state in. Like
 * the library, it starts with the application: on first use it takes the running application.
 */
public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Returns the app of this application; a new application gets a new app. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context application = context.getApplicationContext();
        // A different application replaces the app here; the library keeps the first default app.
        if (instance == null || instance.context != application) {
            instance = new FirebaseApp(application);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        Context running = runningApplication();
        if (running != null) {
            return initializeApp(running);
        }
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    private static Context runningApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public Context getApplicationContext() {
        return context;
    }
}
