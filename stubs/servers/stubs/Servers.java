/* Part of the stand-in servers of stubs/ (see stubs/README.md): starts both, once per class loader. */
package stubs;

import java.io.IOException;

/** Both stand-in servers, started on first use. */
public final class Servers {
    private static BackendServer backend;
    private static AnalyticsServer analytics;

    private Servers() { }

    public static synchronized BackendServer backend() {
        start();
        return backend;
    }

    public static synchronized AnalyticsServer analytics() {
        start();
        return analytics;
    }

    public static synchronized void start() {
        if (backend == null) {
            try {
                backend = new BackendServer();
                analytics = new AnalyticsServer();
            } catch (IOException e) {
                throw new IllegalStateException("The stand-in servers could not start", e);
            }
        }
    }
}
