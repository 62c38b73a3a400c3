package ru.zenrenix.www.menu.profile.domain

import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo

/**
 * Класс, в котором находятся данные профиля.
 * Для каждой настройки своё поле.
 */
data class ProfileState(
    val canDeleteAccount: Boolean = false,
    val isDriverDeleted: Boolean = false,
    val isOnOrder: Boolean = false,
    val showOnOrderMessage: Boolean = false,
    val showCarCamera: Boolean = false,
    val showDriverCamera: Boolean = false,

    val login: String,
    var carId: String,
    val rating: Float = 0f,
    val driverInfo: DriverInfo = DriverInfo(),
    val isCarIdEnable: Boolean = false,

    val driverPhoto: Photo = Photo(),
    val isEmptyPassword: Boolean,
    val useDriverPhoto: Boolean = false,

    val isVerifiedDriverPhoto: Boolean = true,
    val isSendingPhoto: Boolean = false,
    val readyToSendPhoto: Boolean = false,
    val useChangingDriverPhoto: Boolean = false,
    val applyExitAccount: Boolean = false,

    val isLoginChanged: Boolean = false
)
