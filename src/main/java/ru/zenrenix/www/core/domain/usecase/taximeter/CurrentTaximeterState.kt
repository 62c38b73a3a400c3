package ru.zenrenix.www.core.domain.usecase.taximeter

/** Current taximeter state of an order. */
data class CurrentTaximeterState(
	val isBorder: Boolean,
    val orderState: Int,
    val orderId: Int,
    val isAfterTaximeterStarted: Boolean,
    val isCalculatedOrFinish: Boolean
)
