/*
 * Empty parcelable state: the write page keeps nothing across recreation.
 */
package ru.zenrenix.www.onboard.permissionwrite.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class PermissionWriteParcelableState : Parcelable
