package ru.zenrenix.www.aboutapplication.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Разрешения и ID читаются заново, поэтому экран ничего не сохраняет. */
@Parcelize
object AboutApplicationParcelableState : Parcelable
