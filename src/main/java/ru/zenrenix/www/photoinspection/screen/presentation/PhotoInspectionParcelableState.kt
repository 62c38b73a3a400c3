/*
 * Parcelable screen state with no fields, so it saves nothing.
 */
package ru.zenrenix.www.photoinspection.screen.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class PhotoInspectionParcelableState : Parcelable
