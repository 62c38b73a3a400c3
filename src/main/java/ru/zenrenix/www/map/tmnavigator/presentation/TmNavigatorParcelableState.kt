package ru.zenrenix.www.map.tmnavigator.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The navigator keeps nothing across recreation: it loads its layers and draws the route again.
 */
@Parcelize
class TmNavigatorParcelableState : Parcelable
