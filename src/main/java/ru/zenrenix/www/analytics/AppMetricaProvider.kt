/*
 * Implements AnalyticsProvider on the AppMetrica SDK. The constructor picks an API key and, if one
 * remains, activates the SDK once. sendEvent forwards events only while that key is non-empty.
 */
package ru.zenrenix.www.analytics

import android.app.Application
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import javax.inject.Inject
import ru.zenrenix.www.core.CoreModule
import ru.zenrenix.www.core.data.analytics.AnalyticsProvider
import ru.zenrenix.www.core.data.analytics.EventModel

class AppMetricaProvider @Inject constructor(
    @ApplicationContext private val context: Context,
    @CoreModule.AnalyticsApiKeyCommon private val analyticsApiKeyCommon: String,
    @CoreModule.AnalyticsApiKeyEditable private val analyticsApiKeyEditable: String,
    @CoreModule.ApplicationId private val applicationId: String,
) : AnalyticsProvider {

    /**
     * The chosen key; empty means analytics is off, which sendEvent checks before every report.
     */
    private var keyFromBuilder: String = ""

    init {
        // A non-empty editable key wins; otherwise the common key is used.
        val keyFromPreferences = analyticsApiKeyEditable.takeIf { it.isNotEmpty() }
        keyFromBuilder = keyFromPreferences ?: analyticsApiKeyCommon

        // The common key is only used by the main application
        if (applicationId != "ru.tmdriver.new" &&
            keyFromBuilder == analyticsApiKeyCommon
        ) {
            // For any other application id, the common key is discarded, so those builds report
            // nothing unless an editable key is supplied.
            keyFromBuilder = ""
        }

        if (keyFromBuilder.isNotEmpty()) {
            // SDK logs are on, while crash, native crash, location and advertising-identifier
            // tracking are all off.
            AppMetricaConfig.newConfigBuilder(keyFromBuilder)
                .withLogs()
                .withCrashReporting(false)
                .withNativeCrashReporting(false)
                .withLocationTracking(false)
                .withAdvIdentifiersTracking(false)
                .build()
                .also { config -> AppMetrica.activate(context, config) }
            // The cast relies on the context being the one qualified as ApplicationContext.
            AppMetrica.enableActivityAutoTracking(context as Application)
        }
    }

    override fun sendEvent(event: EventModel) {
        if (keyFromBuilder.isEmpty()) { return }

        // Events with params use the map overload, and events without them use the name-only one.
        event.eventParams?.let {
            AppMetrica.reportEvent(event.eventName, it)
        } ?: AppMetrica.reportEvent(event.eventName)
    }
}
