/*
 * Turns shift-start and shift-purchase results into Android string resource ids for display, and
 * converts kilometres to feet. Both mappers return an id for every input: values not listed fall
 * back to a generic error message. Callers can therefore pass any result straight to a string
 * lookup.
 */
package ru.zenrenix.www.mainactivity.presentation

import ru.zenrenix.www.R
import ru.zenrenix.www.core.domain.usecase.shift.BuyShiftResultEnum
import ru.zenrenix.www.core.domain.usecase.shift.StartShiftResult

/**
 * Feet in one kilometre, so multiplying by this turns a distance in kilometres into feet.
 */
private const val KM_2_FEET = 3280.84

/**
 * Returns the message resource for a shift start outcome. Resource suffixes run from 0 to 38 in
 * the order the cases are listed, with Success at 0 and UndefinedError at 1. The when is used as
 * an expression, so it must cover every case. The trailing else sends any result not named here to
 * the same resource as UndefinedError.
 */
fun StartShiftResult.toStringRes(): Int {
    return when (this) {
        StartShiftResult.Success -> R.string.s_start_shift_result_0
        StartShiftResult.UndefinedError -> R.string.s_start_shift_result_1
        StartShiftResult.DriverNotFound -> R.string.s_start_shift_result_2
        StartShiftResult.DriverIsFired -> R.string.s_start_shift_result_3
        StartShiftResult.DriverIsBlocked -> R.string.s_start_shift_result_4
        StartShiftResult.CarNotFound -> R.string.s_start_shift_result_5
        StartShiftResult.CarDeleted -> R.string.s_start_shift_result_6
        StartShiftResult.CarBlocked -> R.string.s_start_shift_result_7
        StartShiftResult.CrewNotFound -> R.string.s_start_shift_result_8
        StartShiftResult.CarOffline -> R.string.s_start_shift_result_9
        StartShiftResult.DriverLicenseIsExpired -> R.string.s_start_shift_result_10
        StartShiftResult.DriverLowBalance -> R.string.s_start_shift_result_11
        StartShiftResult.ShiftNotFound -> R.string.s_start_shift_result_12
        StartShiftResult.WorkingTimeNotFound -> R.string.s_start_shift_result_13
        StartShiftResult.DriverHasNoCoords -> R.string.s_start_shift_result_14
        StartShiftResult.DriverOnlineAlready -> R.string.s_start_shift_result_15
        StartShiftResult.DriverIsDeleted -> R.string.s_start_shift_result_16
        StartShiftResult.CrewAlreadyExist -> R.string.s_start_shift_result_17
        StartShiftResult.DriverAndCarBrigadierIsDiffer -> R.string.s_start_shift_result_18
        StartShiftResult.BrigadierIsDeleted -> R.string.s_start_shift_result_19
        StartShiftResult.NeedSelectShift -> R.string.s_start_shift_result_20
        StartShiftResult.CrewHasDuplicateCode -> R.string.s_start_shift_result_21
        StartShiftResult.HasNoFixedDriverShift -> R.string.s_start_shift_result_22
        StartShiftResult.CarNotAvailableForDriver -> R.string.s_start_shift_result_23
        StartShiftResult.DriverInaccessible -> R.string.s_start_shift_result_24
        StartShiftResult.CarOnlineAlready -> R.string.s_start_shift_result_25
        StartShiftResult.DriverTimeBlock -> R.string.s_start_shift_result_26
        StartShiftResult.NoRightToStartShift -> R.string.s_start_shift_result_27
        StartShiftResult.CarInaccessible -> R.string.s_start_shift_result_28
        StartShiftResult.CrewGroupNotFound -> R.string.s_start_shift_result_29
        StartShiftResult.PartnerIsLocked -> R.string.s_start_shift_result_30
        StartShiftResult.HasNoOpenWaybill -> R.string.s_start_shift_result_31
        StartShiftResult.WaybillMedCheckUnsuccessful -> R.string.s_start_shift_result_32
        StartShiftResult.WaybillTechCheckUnsuccessful -> R.string.s_start_shift_result_33
        StartShiftResult.CarCrewGroupHasNoShift -> R.string.s_start_shift_result_34
        StartShiftResult.CarHasNoShiftAttribute -> R.string.s_start_shift_result_35
        StartShiftResult.DriverInCrewHasChanged -> R.string.s_start_shift_result_36
        StartShiftResult.WaybillMedIsMissing -> R.string.s_start_shift_result_37
        StartShiftResult.WaybillTechCheckIsMissing -> R.string.s_start_shift_result_38
        else -> R.string.s_start_shift_result_1
    }
}

/**
 * Returns the message resource for a shift purchase outcome. hasCost matters only on success,
 * where it picks one of two wordings.
 */
fun BuyShiftResultEnum.toStringRes(hasCost: Boolean): Int {
    return when (this) {
        BuyShiftResultEnum.SHIFT_BUY_SUCCESS -> {
            // True selects s_shift_success_buy and false selects shift_gotten. Every other outcome
            // ignores the flag.
            if (hasCost) {
                R.string.s_shift_success_buy
            } else {
                R.string.shift_gotten
            }
        }

        BuyShiftResultEnum.SHIFT_BUY_LOW_BALANCE -> R.string.s_no_balance_buy_shift
        BuyShiftResultEnum.SHIFT_BUY_OLD_SHIFT -> R.string.s_buy_shift_result_4
        BuyShiftResultEnum.SHIFT_BUY_WRONG_GROUP -> R.string.s_buy_shift_result_5
        BuyShiftResultEnum.SHIFT_BUY_BAD_DRIVER -> R.string.s_buy_shift_result_6
        BuyShiftResultEnum.SHIFT_BUY_SHIFT_SOLD -> R.string.s_buy_shift_result_7
        BuyShiftResultEnum.SHIFT_BUY_DOUBLE_BUY -> R.string.s_buy_shift_result_8
        BuyShiftResultEnum.SHIFT_BUY_SHIFT_NOT_FOUND -> R.string.s_buy_shift_result_9
        BuyShiftResultEnum.SHIFT_BUY_CREW_NOT_FOUND -> R.string.s_buy_shift_result_10
        BuyShiftResultEnum.SHIFT_BUY_DRIVER_NOT_FOUND -> R.string.s_buy_shift_result_11
        BuyShiftResultEnum.SHIFT_BUY_WRONG_CREW_PARAMS -> R.string.s_buy_shift_result_12
        BuyShiftResultEnum.SHIFT_BUY_CAR_NOT_FOUND -> R.string.s_buy_shift_result_13
        // Unknown error and wrong input share the generic unknown_error text. The else branch
        // below returns the same text for any value not listed above.
        BuyShiftResultEnum.SHIFT_BUY_UNKNOWN_ERROR, BuyShiftResultEnum.SHIFT_BUY_WRONG_INPUT -> R.string.unknown_error
        else -> R.string.unknown_error
    }
}

/**
 * Multiplies by the kilometre-to-feet factor with no rounding or range check, so a negative or NaN
 * input passes straight through. For example, 2.5 gives 8202.1 and 0 gives 0.
 */
fun kmToFeet(dist: Double): Double {
    return dist * KM_2_FEET
}
