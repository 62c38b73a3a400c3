package ru.zenrenix.www.core.presentation.bill

/**
 * Immutable snapshot of the bill screen state; change it with copy(), and equals() compares every
 * field. Several parameters without defaults (waitingFiscalData, isVisibleBadTerm,
 * isVisibleDispCall, isNeedTerminateBill, useOpenedCashbox, isCashboxPaymentAccepted) follow
 * parameters that have defaults, so any call that skips a defaulted argument must pass these by
 * name. The amounts are Float, so equality between two states compares them exactly. The two
 * button timers default to -1, not 0.
 */
data class BillItems(
    val cashSum: Float,
    val bankCardSum: Float,
    val cashlessSum: Float,
    val bonusSum: Float,
    val cashlessSumForBill: String,
    val sumStr: String,
    //Отображать ли бонусы клиенту
    val isVisibleBonusRow: Boolean,
    //Отображать ли строку терминал
    val isVisibleBankCardRow: Boolean,
    //Статус автопроведения
    val autoPaymentStatus: BillAutoPayStatus,
    //Был ли показан экран печати
    val showingPrint: Boolean,
    //Включено ли автопроведение
    val isUseAutoPayment: Boolean,
    //Печатать ли чек вручную
    val printCheckManually: Boolean,
    //Нужно ли ожидать платеж при безналичной оплате
    val needWaitPayment: Boolean,
    //Заказ оплачен
    val tpOrderWasPaid: Boolean,
    //Клиент оплатил QR - кодом
    val clientPayWithQRCode: Boolean,
    //Можно ли использовать оплату QR - кодом
    val usePayWithQRCode: Boolean,
    //Показывать qr - код
    val showPayWithQrCode: Boolean,
    val orderId: Int,
    //Отображать ли кнопку QR - код
    val isVisibleQrButton: Boolean,
    val driverPayType: BillDriverPayType,
    //Отображать ли кнопку Наличными
    val isVisibleCashButton: Boolean,
    //Активна ли кнопка Наличными
    val isEnableCashButton: Boolean,
    //Сколько секунд не активна кнопка Наличные
    val blockCashButtonTimerSeconds: Int = -1,
    //Сколько секунд не активна кнопка Завершить
    val blockFinishButtonTimerSeconds: Int = -1,
    val useCostForDriver: Boolean = false,
    //Инициализирован ли статус QR - кода
    val isInitQrStatus: Boolean = false,
    //Активна ли зеленая кнопка
    val isEnableSuccessButton: Boolean = false,
    //Активна ли кнопка Безналичные
    val isEnableCashlessButton: Boolean = false,
    //нужно ли закрыть таксометр
    val finishTaximeter: Boolean = false,
    val isExistOrder: Boolean = false,
    //Ожидание фискальных данных
    val waitingFiscalData: Boolean,
    //Отображать ли кнопку Плохой терминал
    val isVisibleBadTerm: Boolean,
    //Отображать ли кнопку Диспетчеру
    val isVisibleDispCall: Boolean,
    //нужно ли завершить расчет
    val isNeedTerminateBill: Boolean,
    //Выбран ли пункт "Банковской картой"
    val isBankCardPayType: Boolean = false,
    val needClose: Boolean = false,
    val isLastPart: Boolean = false,
    val combineOrderPartId: Int = 0,

    //id клиента
    val clientId: Int = 0,
    //Имя клиента
    val clientName: String = "",
    //Индекс заказа в очереди
    val orderIndex: Int = 0,
    //Была фискализация и пришли фискальные данные
    val fiscalOperationIsSuccessAndReceived: Boolean = false,
    //Использовать платежную интеграцию с кассой (Кассбоксы)
    val useOpenedCashbox: Boolean,
    //Принята ли оплата через кассу
    val isCashboxPaymentAccepted: Boolean,
    //наличные, полученные от клиента
    val cashboxClientCash: Float = 0f,
    //сумма сдачи
    val cashboxClientChangeSum: Float = 0f,
    //сумма оплаты терминалом
    val terminalSum: Float = 0f,
    //Сумма безналичной оплатой другими методами
    val otherPaymentSum: Float = 0f
)

/**
 * The same bill once the wait for fiscal data has ended.
 */
fun BillItems.toBillItemsFiscalOperation(waitingFiscalData: Boolean): BillItems =
    copy(waitingFiscalData = waitingFiscalData)
