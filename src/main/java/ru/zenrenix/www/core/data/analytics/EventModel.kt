package ru.zenrenix.www.core.data.analytics

/** An analytics event: its name and, for some, named values. */
data class EventModel(
    val eventName: String,
    val eventParams: Map<String, Any>? = null
)
