package ru.zenrenix.www.core.data.analytics

/** Sends usage events to the analytics service. */
interface AnalyticsProvider {

    fun sendEvent(event: EventModel)
}
