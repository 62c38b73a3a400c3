/*
 * Empty parcelable state: the location page keeps nothing across recreation.
 */
package ru.zenrenix.www.onboard.permissionlocation.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class PermissionLocationParcelableState : Parcelable
