package ru.zenrenix.www.core.data.analytics

/** An analytics event: its name and, for some, named values; type tells the events that the app reacts to. */
data class EventModel @JvmOverloads constructor(
    val eventName: String,
    val eventParams: Map<String, Any>? = null,
    val type: Int = 0
) {
    companion object {
        /** A pre-order of the driver's is due: the main screen sounds it when it starts soon. */
        const val PRE_ORDER = 1
    }
}
