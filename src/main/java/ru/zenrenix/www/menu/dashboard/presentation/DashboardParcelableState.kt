package ru.zenrenix.www.menu.dashboard.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Whether the stats are used comes from the server again, so the dashboard keeps nothing. */
@Parcelize
object DashboardParcelableState : Parcelable
