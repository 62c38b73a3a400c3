package ru.zenrenix.www.core.data.network.carattribute

import java.io.Serializable

/**
 * @property id идентификатор параметра
 * @property isVisible является ли параметр видимым
 * @property boolValue значение параметра в булевом формате
 * @property floatValue значения параметра в числовом формате вида float
 * @property strValue значения параметра в виде строки
 */
data class CarAttributeResponse(
    var id: Int = 0,
    var isVisible: Boolean = false,
    var boolValue: Boolean = false,
    var floatValue: Float = 0.0f,
    var strValue: String = "",
    var doubleValue: Double = 0.0,
) : Serializable {

    /**
     * Метод возвращает числовое значение с камой (float или double)
     */
    val numberValueCommon: Double
        get() {
            // Бек прислал нулевой doubleValue
            // вне зависимости от настройки useDoubleAttributeValue
            if (doubleValue == 0.0) {
                // doubleValue stays 0.0 when no double was read, so zero counts as not sent; a
                // genuine double zero also falls back here.
                return floatValue.toDouble()
            }

            // Общий случай
            return doubleValue
        }

}
