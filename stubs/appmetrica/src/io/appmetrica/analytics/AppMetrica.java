// Stand-in for the AppMetrica SDK's AppMetrica entry point (not served by the Maven registry).
// It sends nothing anywhere: activation is remembered and reported events are written to the log.
package io.appmetrica.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import java.util.Map;

public final class AppMetrica {

    private static AppMetricaConfig config;

    private AppMetrica() {
    }

    public static void activate(Context context, AppMetricaConfig appMetricaConfig) {
        config = appMetricaConfig;
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String eventName) {
        reportEvent(eventName, (Map<String, Object>) null);
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        if (config != null) {
            Log.i("AppMetrica", eventName + (attributes == null ? "" : " " + attributes));
        }
    }
}
