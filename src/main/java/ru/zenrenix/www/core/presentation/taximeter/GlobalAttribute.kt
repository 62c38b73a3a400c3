/*
 * Holds one attribute's id, visibility and values in boolean, float, string and double slots, and
 * is Serializable.
 */
package ru.zenrenix.www.core.presentation.taximeter

import java.io.Serializable

data class GlobalAttribute(
    var id: Int = 0,
    var isVisible: Boolean = false,
    var boolValue: Boolean = false,
    var floatValue: Float = 0f,
    var strValue: String = "",
    var doubleValue: Double = 0.0,
) : Serializable {

    /**
     * Uses floatValue only when doubleValue is exactly 0.0; for example, doubleValue 0.0 with
     * floatValue 2.5 gives 2.5.
     */
    val numberValueCommon: Double
        get() = if (doubleValue == 0.0) floatValue.toDouble() else doubleValue
}
