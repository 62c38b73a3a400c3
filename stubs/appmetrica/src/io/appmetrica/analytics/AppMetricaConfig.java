// Stand-in for the AppMetrica SDK's AppMetricaConfig (not served by the Maven registry): the
// builder members the app calls, keeping the API key.
package io.appmetrica.analytics;

public final class AppMetricaConfig {

    public final String apiKey;

    private AppMetricaConfig(String apiKey) {
        this.apiKey = apiKey;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static final class Builder {
        private final String apiKey;

        private Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder withLogs() { return this; }

        public Builder withCrashReporting(boolean enabled) { return this; }

        public Builder withNativeCrashReporting(boolean enabled) { return this; }

        public Builder withLocationTracking(boolean enabled) { return this; }

        public Builder withAdvIdentifiersTracking(boolean enabled) { return this; }

        public AppMetricaConfig build() {
            return new AppMetricaConfig(apiKey);
        }
    }
}
