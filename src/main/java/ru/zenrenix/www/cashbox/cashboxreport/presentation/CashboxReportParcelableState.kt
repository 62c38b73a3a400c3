package ru.zenrenix.www.cashbox.cashboxreport.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The report is asked of the server again on recreation, so nothing is kept.
 */
@Parcelize
class CashboxReportParcelableState : Parcelable
