package ru.zenrenix.www.menu.mainmenu.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The menu's state comes from the server and the database again, so the screen keeps nothing. */
@Parcelize
object MenuParcelableState : Parcelable
