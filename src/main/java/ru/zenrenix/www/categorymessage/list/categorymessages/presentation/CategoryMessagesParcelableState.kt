package ru.zenrenix.www.categorymessage.list.categorymessages.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Категории читаются из базы заново, поэтому экран ничего не сохраняет. */
@Parcelize
object CategoryMessagesParcelableState : Parcelable
