package ru.zenrenix.www.waybill.waybillhistory.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The day shown, as its epoch day; the waybills are asked of the server again on recreation.
 */
@Parcelize
class WaybillHistoryStateParcelable(val epochDay: Long) : Parcelable
