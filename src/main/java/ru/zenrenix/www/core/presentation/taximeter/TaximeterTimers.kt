package ru.zenrenix.www.core.presentation.taximeter

/**
 * The taximeter's countdowns shown on the screen: releasing the driver and calculating the route.
 */
enum class TaximeterTimerType {
    RELEASE,
    CALC_ROUTE
}

/**
 * What changed in the taximeter, for the screen to redraw.
 */
enum class TaximeterUpdateType {
    ORDER,
    TAXIMETER,
    STATE
}

/**
 * Receives the ticks and the end of a taximeter countdown.
 */
interface TimerContract {
    fun onTimerStart()
    fun onTimerTick(calcType: TaximeterTimerType, text: String)
    fun onTimerFinish(calcType: TaximeterTimerType)
}
