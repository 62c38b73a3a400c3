package ru.zenrenix.www.core.domain.usecase.shift

/**
 * Only SHIFT_BUY_SUCCESS reports isSuccess, so any constant added here counts as a failure.
 */
enum class BuyShiftResultEnum {
    SHIFT_BUY_SUCCESS,                   // OK
    SHIFT_BUY_UNKNOWN_ERROR,             // Неизвестная ошибка
    SHIFT_BUY_WRONG_INPUT,               // Ошибочные входные параметры
    SHIFT_BUY_LOW_BALANCE,               // Недостаточная сумма на счету
    SHIFT_BUY_OLD_SHIFT,                 // Слишком старая смена
    SHIFT_BUY_WRONG_GROUP,
    SHIFT_BUY_BAD_DRIVER,                // Плохой рейтинг или статус водителя
    SHIFT_BUY_SHIFT_SOLD,                // Смена продана
    SHIFT_BUY_DOUBLE_BUY,                // УЖЕ куплено
    SHIFT_BUY_SHIFT_NOT_FOUND,           // Не найденная смена
    SHIFT_BUY_CREW_NOT_FOUND,            // Не найденный экипаж
    SHIFT_BUY_DRIVER_NOT_FOUND,          // Не найденный водитель
    SHIFT_BUY_WRONG_CREW_PARAMS,         // Некорректные параметры экипажа (не совпадают водитель, машина или бригадир и т.д.)
    SHIFT_BUY_CAR_NOT_FOUND;            // Не найденная машина

    val isSuccess: Boolean
        get() = this == SHIFT_BUY_SUCCESS

    /**
     * Always the exact negation of isSuccess.
     */
    val isNotSuccess: Boolean
        get() = this != SHIFT_BUY_SUCCESS
}
