package ru.zenrenix.www.account.terminalaccount.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The accounts are asked for again on recreation, so nothing is kept.
 */
@Parcelize
class TerminalAccountParcelableState : Parcelable
