package ru.zenrenix.www.systemmessage.messagelist.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Сообщения читаются из базы заново, поэтому экран ничего не сохраняет. */
@Parcelize
object SystemMessageParcelableState : Parcelable
