package ru.zenrenix.www.activepoll.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The poll is read again from the server's poll types, so nothing is kept.
 */
@Parcelize
object ActivePollStateParcelable : Parcelable
