/*
 * Immutable value holder grouping texts, trip figures, visibility flags, script buttons and
 * add-cost settings; as a data class it gets equals and copy over all its constructor properties.
 */
package ru.zenrenix.www.ui.fragments

import ru.zenrenix.www.core.presentation.taximeter.AppTaximeterTariffScriptButton
import ru.zenrenix.www.core.presentation.taximeter.TaximeterAddCostSettings
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState

/**
 * Only taximeterState may be null, and only addCostSettings has a default, a new
 * TaximeterAddCostSettings(), so callers can omit it.
 */
data class TaximeterItems(
    val caption:String,
    val moreString1:String,
    val moreString2:String,
    val moreString3:String,
    val moreString4:String,
    val moreString5:String,
    val moreString6:String,
    val tripDistance:Double,
    val tripTime:String,
    val sumStr:String,
    val speed:Double,
    val visibilityPausingBtn:Boolean,
    val visibilityServiceBtn:Boolean,
    val stoppingMode:Boolean,
    val taximeterState: TaximeterState?,
    val scriptList:List<AppTaximeterTariffScriptButton>,
    val isExistOrder:Boolean,
    val calcSumByFix:Boolean,
    val releaseTime:String,
    val isButtonReleaseVisible:Boolean,
    val needShowAddCostDialog:Boolean,
    val addCostSettings: TaximeterAddCostSettings = TaximeterAddCostSettings()
)
