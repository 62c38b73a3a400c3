/*
 * Holds one immutable set of taximeter settings in which every field has a default, so a
 * no-argument instance has useTaximeter and handSumLessRestrict true, amountModify NEVER,
 * orderState None, and all other flags false and numbers zero.
 */
package ru.zenrenix.www.core.presentation.taximeter

/**
 * Because this is a data class, copy(...) changes chosen settings and keeps the rest, and equality
 * compares all nineteen fields.
 */
data class TaximeterProperties(
    val useTaximeter: Boolean = true,
    val amountModify: AmountModifyEnum = AmountModifyEnum.NEVER,
    val handSumLessRestrict: Boolean = true,
    val showPausingBtn: Boolean = false,
    val showStopingBtn: Boolean = false,
    val startTaximeterSoundPlayRule: Int = 0,
    val finishTaximeterSoundPlayRule: Int = 0,
    val zonesPathGroupId: Int = 0,
    val creatorTaxiPhone: String = "",
    val useAutoPayment: Boolean = false,
    val useCalcTMRoute: Boolean = false,
    val isPrintFiscalCheckId: Int = 0,
    val useReplaceNotPaidByCallDisp: Boolean = false,
    val isDriverMovingToSourceAddress: Boolean = false,
    val calcTMRoutePeriodSec: Int = 0,
    val calcTMRouteFinishTimeout: Int = 0,
    val orderState: TaximeterOrderState = TaximeterOrderState.None,
    val useSeparateAccount: Boolean = false,
    val ownUseOnlyOperSum: Boolean = false,
)
