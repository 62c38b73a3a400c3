package ru.zenrenix.www.core.presentation.onebutton.domain

import ru.zenrenix.www.core.data.network.authorization.CommonAuthorizationResult

/**
 * Режим работы кнопки для экрана.
 */
sealed class OneButtonMode {

    /**
     * Экран разблокирован.
     */
    object EverythingOk : OneButtonMode()

    /**
     * Экран заблокирован из-за невозможности определить GPS-местоположение.
     */
    object BlockedByLocation : OneButtonMode()

    /**
     * Экран заблокирован на указанное количество времени из-за указанного сообщения.
     */
    data class BlockedByTime(
        val seconds: Long,
        val reason: String
    ) : OneButtonMode()

    /**
     * Экран заблокирован из-за указанного сообщения.
     */
    data class BlockedByReason(
        val reason: String
    ) : OneButtonMode()

    /**
     * Экран заблокирован из-за недостаточного баланса у водителя или из-за нулевых лимитов.
     */
    object BlockedByBalance : OneButtonMode()

    /**
     * Экран заблокирован, но точная причина не известна.
     */
    object BlockedByUnknown : OneButtonMode()

    /**
     * Смена закрыта.
     */
    data class NoShift(
        val canStartShift: Boolean,
        val usedFinishShiftWithoutCoordinates: Boolean,
        val hasLocationCoordinates: Boolean
    ) : OneButtonMode()

    /**
     * Водитель не авторизован.
     */
    data class NoAuthorization(
        val errorType: CommonAuthorizationResult,
        val message: String
    ) : OneButtonMode()

    /**
     * На устройстве отсутствует активное сетевое подключение.
     */
    object NoNetworkConnection : OneButtonMode()

    /**
     * Касса заблокирована.
     */
    object CashboxIsBlocked : OneButtonMode()

    /**
     * Касса закрыта.
     */
    object CashboxIsClosed : OneButtonMode()

    /**
     * Требуется фотоконтроль ТС перед запуском смены.
     */
    object NeedPhotoInspection : OneButtonMode()

}
