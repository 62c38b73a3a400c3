package ru.zenrenix.report.driverreports.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Список отчётов приходит с сервера заново, поэтому экран ничего не сохраняет. */
@Parcelize
object DriverReportsParcelableState : Parcelable
