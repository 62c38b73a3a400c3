package ru.zenrenix.report.driverdetailreport.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Отчёт запрашивается у сервера заново, поэтому экран ничего не сохраняет. */
@Parcelize
object DriverDetailReportStateParcelable : Parcelable
