package ru.zenrenix.www.menu.orderstat.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Показатели запрашиваются у сервера заново, поэтому страница ничего не сохраняет. */
@Parcelize
object OrderStatStateParcelable : Parcelable
