package ru.zenrenix.www.waybill.inspectionhistory.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The waybill and inspection type come from the arguments and the list is asked of the server
 * again on recreation, so nothing is kept.
 */
@Parcelize
class InspectionHistoryStateParcelable : Parcelable
