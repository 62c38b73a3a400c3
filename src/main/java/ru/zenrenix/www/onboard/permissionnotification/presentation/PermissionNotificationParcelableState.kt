/*
 * Empty parcelable state: the notification page keeps nothing across recreation.
 */
package ru.zenrenix.www.onboard.permissionnotification.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class PermissionNotificationParcelableState : Parcelable
