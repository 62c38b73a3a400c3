package ru.zenrenix.www.core.presentation.onebutton.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The one-button screen keeps nothing across recreation: its state comes back from the streams.
 */
@Parcelize
class OneButtonParcelableState : Parcelable
