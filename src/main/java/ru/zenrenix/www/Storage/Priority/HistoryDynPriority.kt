package ru.zenrenix.www.Storage.Priority

/** A change of the dynamic priority: when (unix time), by how much and why. */
data class HistoryDynPriority(
    val time: Int,
    val value: Int,
    val reason: String
)
