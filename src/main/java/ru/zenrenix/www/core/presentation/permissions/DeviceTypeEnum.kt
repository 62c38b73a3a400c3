package ru.zenrenix.www.core.presentation.permissions

/**
 * Which settings screen grants drawing over other apps on this device.
 */
enum class DeviceTypeEnum {
    RegularDevice,
    MiuiDevice
}
