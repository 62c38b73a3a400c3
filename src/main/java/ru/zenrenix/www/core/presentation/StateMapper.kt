package ru.zenrenix.www.core.presentation

import android.os.Parcelable

/**
 * Turns a screen state into its saved (parcelable) form and back; null means nothing to keep.
 */
interface StateMapper<S, PS : Parcelable> {
    fun toParcelableState(state: S): PS?
    fun toState(parcelableState: PS): S?
}
