/*
 * An empty Parcelable with no fields, so nothing is written or restored through it.
 */
package ru.zenrenix.www.firebase.fcm.fcmmessage.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class FcmMessageParcelableState : Parcelable
