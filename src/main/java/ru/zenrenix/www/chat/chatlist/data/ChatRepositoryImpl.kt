package ru.zenrenix.www.chat.chatlist.data

import ru.zenrenix.www.core.data.database.converter.order.DBOrderAccessType
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus

private const val CHAT_REPOSITORY_OPPONENT_EXCEPTION = "CHAT_REPOSITORY_OPPONENT_EXCEPTION"

/**
 * Statuses are compared by their order in DBOrderStatus, so reordering its constants changes which
 * statuses enable settings. A null access type counts as disabled.
 */
internal fun DBOrderStatus.isSettingsEnabled(
    settingsAccessType: DBOrderAccessType?
) = when (settingsAccessType) {
    null -> false
    DBOrderAccessType.ALWAYS_ENABLED -> true
    DBOrderAccessType.ENABLED_FOR_HANGING_ORDERS -> true
    DBOrderAccessType.ENABLED_AFTER_AT_PLACE -> this >= DBOrderStatus.AT_PLACE
    DBOrderAccessType.ENABLED_AFTER_CLIENT_IN_CAR -> this >= DBOrderStatus.CLIENT_INSIDE
    // Any status after NEW qualifies, not just the next one.
    DBOrderAccessType.ENABLED_AFTER_CONFIRM -> this > DBOrderStatus.NEW
    DBOrderAccessType.ENABLED_AFTER_CLIENT_NOT_OUT -> this >= DBOrderStatus.CLIENT_NOT_OUT
    DBOrderAccessType.DISABLED -> false
}
