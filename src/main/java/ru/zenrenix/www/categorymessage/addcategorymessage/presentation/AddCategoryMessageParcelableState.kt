package ru.zenrenix.www.categorymessage.addcategorymessage.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Экран берёт настройки чата у сервера заново, поэтому ничего не сохраняет. */
@Parcelize
object AddCategoryMessageParcelableState : Parcelable
