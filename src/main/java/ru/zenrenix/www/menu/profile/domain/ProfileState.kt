package ru.zenrenix.www.menu.profile.domain

import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo

/**
 * Класс, в котором находятся данные профиля.
 * Для каждой настройки своё поле.
 */
data class ProfileState(
    val canDeleteAccount: Boolean = false,
    val needToShowAccountDeleted: Boolean = false,
    val isOnOrder: Boolean = false,
    val showOnOrderToast: Boolean = false,
    val showCarCamera: Boolean = false,
    val showDriverCamera: Boolean = false,

    val login: String,
    var carId: String,
    val rating: Float = 0f,
    val driverInfo: DriverInfo = DriverInfo(),
    val isCarIdEnable: Boolean = false,

    val driverPhoto: Photo = Photo(),
    val isEmptyPassword: Boolean,
    val usePhoto: Boolean = false,

    val isDriverPhotoVerified: Boolean = true,
    val isDriverPhotoBeingSend: Boolean = false,
    val needToUpdateImageResult: Boolean = false,
    val useChangingPhoto: Boolean = false,
    val closeProfile: Boolean = false,

    val isLoginChanged: Boolean = false
)
