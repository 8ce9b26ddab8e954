/*
 * Publishes the running Application in a static field, set in onCreate and null before that.
 */
package app.browser;

import android.app.Application;

public final class MainApplication extends Application {
    public static MainApplication instance;

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
    }
}
