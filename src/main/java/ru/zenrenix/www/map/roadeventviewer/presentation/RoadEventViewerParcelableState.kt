package ru.zenrenix.www.map.roadeventviewer.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The viewer keeps nothing across recreation: it reads the road event again.
 */
@Parcelize
class RoadEventViewerParcelableState : Parcelable
