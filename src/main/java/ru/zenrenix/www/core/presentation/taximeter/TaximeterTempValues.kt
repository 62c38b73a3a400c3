package ru.zenrenix.www.core.presentation.taximeter

import java.io.Serializable

/**
 * Named values a tariff script keeps between runs of the taximeter (temp) or reads as its
 * constants (ext const), and the numbered extra strings it shows.
 */
data class TempString(val name: String, val value: String) : Serializable

data class TempInteger(val name: String, val value: Int) : Serializable

data class TempFloat(val name: String, val value: Float) : Serializable

data class ExtConstString(val name: String, val value: String) : Serializable

data class ExtConstInteger(val name: String, val value: Int) : Serializable

data class ExtConstFloat(val name: String, val value: Float) : Serializable

data class MoreString(val index: Int, val text: String) : Serializable

/**
 * Everything of the kinds above saved with an order's taximeter, plus its extra info text and the
 * other named items of the file.
 */
data class TaximeterTempItems(
    val tempStrings: List<TempString>,
    val tempIntegers: List<TempInteger>,
    val tempFloats: List<TempFloat>,
    val extConstStrings: List<ExtConstString>,
    val extConstIntegers: List<ExtConstInteger>,
    val extConstFloats: List<ExtConstFloat>,
    val moreStrings: List<MoreString>,
    val taximeterExtraInfo: String,
    val otherItems: Map<String, String>
)
