package ru.zenrenix.www.core.domain.usecase.shift

/**
 * Any constant added here is an error for isError and isBadResult unless it is Success.
 */
enum class StartShiftResult {
    Success, // Успешный вызов, сервер подтвердил возможность
    UndefinedError, // Неопределенная ошибка
    DriverNotFound, // Водитель не найден
    DriverIsFired,
    DriverIsBlocked, // Водитель заблокирован, выход на линию запрещен
    CarNotFound,
    CarDeleted,
    CarBlocked,
    CrewNotFound,
    CarOffline, // машина находится в офлайне, выход запрещен
    DriverLicenseIsExpired, // Срок действия лицензии у водителя закончился
    DriverLowBalance, // У водителя недостаточно средств для выезда
    ShiftNotFound, // Смена не найдена
    WorkingTimeNotFound, // Вышли за пределы разрешенных интервалов
    DriverHasNoCoords, // Водитель пытается выйти без координат, а сервер запрещает
    DriverOnlineAlready, // У этого водителя есть активная смена на другой машине
    DriverIsDeleted,
    CrewAlreadyExist, // В партнере есть экипаж с таким же номером авто и телефоном водителя
    DriverAndCarBrigadierIsDiffer, // Нелья использовать водителя из другого экипажа или водителя то не являющегося бригадиром
    BrigadierIsDeleted,
    NeedSelectShift, // с указанными параметрами есть более одной открытой смены для водителя
    CrewHasDuplicateCode, // в партнере уже есть экипаж с таким номером
    HasNoFixedDriverShift,
    CarNotAvailableForDriver,
    DriverInaccessible,
    CarOnlineAlready,
    DriverTimeBlock,
    NoRightToStartShift,
    CarInaccessible,
    CrewGroupNotFound,
    PartnerIsLocked,
    HasNoOpenWaybill,
    WaybillMedCheckUnsuccessful,
    WaybillTechCheckUnsuccessful,
    CarCrewGroupHasNoShift,
    CarHasNoShiftAttribute,
    DriverInCrewHasChanged,
    WaybillMedIsMissing,
    WaybillTechCheckIsMissing;

    /**
     * True only for DriverHasNoCoords, which isError also reports as an error.
     */
    val isNoCoordsResult: Boolean
        get() = this == DriverHasNoCoords

    val isSuccess: Boolean get() = this == Success
    /**
     * isError and isBadResult below give the same answer: true for every value except Success.
     */
    val isError: Boolean get() = this != Success
    /**
     * True only for UndefinedError, and false for the specific failures.
     */
    val isUnknownError: Boolean get() = this == UndefinedError

    /**
     * Уведомляем о любой ошибке
     **/
    val isBadResult: Boolean
        get() = this !in arrayOf<StartShiftResult>(
            Success,
        )

    val isErrorStartFixedShift: Boolean
        get() = this == HasNoFixedDriverShift

    /**
     * Only the Unsuccessful checks set these flags; WaybillTechCheckIsMissing and
     * WaybillMedIsMissing leave both false.
     */
    val isTechInspection get() = this == WaybillTechCheckUnsuccessful
    val isMedInspection get() = this == WaybillMedCheckUnsuccessful
}
