/*
 * Empty parcelable state: the overlay page keeps nothing across recreation.
 */
package ru.zenrenix.www.onboard.permissionoverlay.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class PermissionOverlayParcelableState : Parcelable
