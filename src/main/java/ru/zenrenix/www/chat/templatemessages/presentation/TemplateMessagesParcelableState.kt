package ru.zenrenix.www.chat.templatemessages.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Шаблоны читаются из базы заново, поэтому экран ничего не сохраняет.
 */
@Parcelize
object TemplateMessagesParcelableState : Parcelable
