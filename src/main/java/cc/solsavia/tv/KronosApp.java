/*
 * Application subclass whose onCreate only runs the framework's own startup.
 */
package cc.solsavia.tv;

import android.app.Application;

public final class KronosApp extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
