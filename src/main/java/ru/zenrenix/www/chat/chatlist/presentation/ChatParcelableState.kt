package ru.zenrenix.www.chat.chatlist.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Переписка читается из базы заново, поэтому экран ничего не сохраняет.
 */
@Parcelize
object ChatParcelableState : Parcelable
