package ru.zenrenix.www.Storage.Priority

/** The changes of the dynamic priority on the day that starts at unixTime. */
data class HistoryDynPriorities(
    val unixTime: Int,
    val list: ArrayList<HistoryDynPriority>
)
