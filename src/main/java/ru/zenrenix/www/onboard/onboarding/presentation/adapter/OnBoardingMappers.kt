package ru.zenrenix.www.onboard.onboarding.presentation.adapter

import ru.zenrenix.www.onboard.onboarding.domain.PermissionType

/**
 * The welcome comes first, then the used permission pages in this order.
 */
fun Int.toPermissionType(
    useWrite: Boolean,
    useNotification: Boolean,
    useOverlay: Boolean,
    useLocation: Boolean,
): PermissionType = listOfNotNull(
    PermissionType.Empty,
    PermissionType.PermissionWrite.takeIf { useWrite },
    PermissionType.PermissionNotification.takeIf { useNotification },
    PermissionType.PermissionOverlay.takeIf { useOverlay },
    PermissionType.PermissionLocation.takeIf { useLocation },
)[this]
