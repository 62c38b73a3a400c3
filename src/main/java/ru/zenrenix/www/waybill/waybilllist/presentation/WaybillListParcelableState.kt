/*
 * An empty Parcelable for the waybill list screen, with no fields to save.
 */
package ru.zenrenix.www.waybill.waybilllist.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class WaybillListParcelableState : Parcelable
