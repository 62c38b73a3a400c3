package ru.zenrenix.www.core.data.network.order

/**
 * Правила расчёта средней скорости.
 *
 * @param isUseAvgSpeedToStartAddress Использование средней скорости в пути до первого адреса.
 * @param defaultAvgSpeed Средняя скорость в пути по умолчанию.
 * @param rushHourAvgSpeed Средняя скорость в пути в час пик.
 * @param speedIntervals Временные интервалы, скорость в пути в которые отличается
 * от указанной в других полях средней скорости.
 */
data class OrderSettingAvgSpeedRulesResponse(
    val isUseAvgSpeedToStartAddress: Boolean,
    val defaultAvgSpeed: Int,
    val rushHourAvgSpeed: Int,
    val speedIntervals: List<OrderSettingAvgSpeedIntervalResponse>
)
