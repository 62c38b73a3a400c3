package ru.zenrenix.www.core.presentation.permissions;

/**
 * Which runtime permissions the app holds, and which to ask for. Declared in Java so Kotlin
 * callers may read the getters as properties too.
 */
public interface PermissionSource {
    boolean isMIUI();

    boolean isLocationPermissionGranted();

    String[] getLocationPermissionsForRequest();

    boolean isNotificationPermissionGranted();

    boolean isWritePermissionGranted();

    boolean needShowOverlayPermission();

    boolean isBluetoothPermissionGranted();

    String[] getBluetoothPermissionsForRequest();
}
