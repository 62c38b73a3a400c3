package ru.zenrenix.www.core.data.database.entity.order

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import ru.zenrenix.www.core.data.database.converter.ListIntConverter
import ru.zenrenix.www.core.data.database.converter.MapDoubleListIntConverter
import ru.zenrenix.www.core.data.database.converter.order.OrderSettingsConverter
import ru.zenrenix.www.core.data.database.converter.order.DBOrderAccessType
import ru.zenrenix.www.core.data.database.converter.order.DBOrderAvgSpeedInterval
import ru.zenrenix.www.core.data.database.converter.order.DBOrderClientConnectType
import ru.zenrenix.www.core.data.database.converter.order.DBOrderFieldEnabled
import ru.zenrenix.www.core.data.database.converter.order.DBOrderListSortType

/**
 * Настройки заказов пользователя
 */
@Entity(tableName = "OrderSettings")
@TypeConverters(ListIntConverter::class, MapDoubleListIntConverter::class, OrderSettingsConverter::class)
data class OrderSettingsEntity(
    // Идентификатор
    @PrimaryKey(autoGenerate = true) val id: Long = 0,

    // Идентификатор пользователя (водителя)
    val userId: Long,

    // Если true - показывать номер заказа в списке
    val isOrderIdEnabled: Boolean,
    // Доступ к имени заказчика
    val customerNameAccess: DBOrderAccessType,
    // Доступ к телефонному номеру заказчика
    val customerPhoneAccess: DBOrderAccessType,
    // Доступ к имени клиента по идентификатору
    val clientNameAccess: Map<Long, DBOrderAccessType>,
    // Доступ к рейтингу клиента
    val clientRatingAccess: DBOrderAccessType,
    // Доступ к комментарию клиента
    val clientCommentAccess: DBOrderAccessType,
    // Доступен ли чат с клиентом
    val isClientChatEnabled: Boolean,
    // Доступ к СМС статусу клиента
    val smsStatusAccess: DBOrderAccessType,
    // Доступ к статусу звонка клиенту
    val callStatusAccess: DBOrderAccessType,
    // Как осуществляется звонок
    val clientConnectType: DBOrderClientConnectType,
    // Служебный телефон
    val operatorServicePhone: String,
    // Телефон оператора
    val operatorPhone: String,
    // Доступ к тарифу
    val tariffAccess: DBOrderAccessType,
    // Доступ к способу оплаты счёт
    val accountPayAccess: DBOrderAccessType,
    // Доступ к способу оплаты бонусы
    val bonusPayAccess: DBOrderAccessType,
    // Доступ к способу оплаты банковская карта
    val bankCardPayAccess: DBOrderAccessType,
    // Доступ к сумме
    val sumAccess: DBOrderAccessType,
    // Использовать в заказе короткие адреса до подтверждения
    val isUseShortStartAddressBeforeConfirm: Boolean,
    // Доступ к адресам остановки и назначения
    val stopAndFinishAddressAccess: DBOrderAccessType,
    // Доступ к типу маршрута
    val routeTypeAccess: DBOrderAccessType,
    // Время до подачи по умолчанию
    val defaultTimeToStartAddress: Int,
    // Если true - использовать скорость для расчета времени подачи
    val isUseAvgSpeedToStartAddress: Boolean,
    // Средняя скорость, км/ч
    val defaultAvgSpeed: Int,
    // Средняя скорость при расчете времени до подачи в час пик, км/ч
    val rushHourAvgSpeed: Int,
    // Интервалы скорости
    val speedIntervals: List<DBOrderAvgSpeedInterval>,
    // Если true - представлен час пик
    val isRushHour: Boolean,
    // Доступ к телефону автора заявки
    val serviceCreatorAccess: DBOrderAccessType,
    // Доступ к биржевым заказам
    val marketOrderAccess: DBOrderAccessType,
    // Телефон, который указан как телефон автора заказа в случае, если в заказе нет Автора.
    val serviceCreatorPhone: String = "",
    // Доступ к шаблонам времени подачи
    val isUseTemplateMinutes: Boolean,
    // Какое конкретно время подачи использовать
    val templateMinutes: List<Int>,
    // Доступ к призовым заказам
    val prizeOrderAccess: DBOrderAccessType,
    // Доступ к заказам из мобильного приложения
    val mobileAppOrderAccess: DBOrderAccessType,
    // Доступ к комментарию к заявке
    val commentAccess: DBOrderAccessType,
    // Идентификатор атрибута встречи
    val meetingAttributeId: Int,
    // Если true, то отказ после принятия включен
    val isEnabledRefuseAfterAccept: Boolean,
    // (sec) Таймер до начала скрытия кнопки Отказ в секундах
    val enableSecondsToRefuseAfterAccept: Int,
    // (sec) Таймер до завершения скрытия кнопки Отказ для обычных заказов в секундах
    val refuseSecondsRegularOrder: Int,
    // Признак, если отказ для предварительных заказов включён
    val isEnabledRefusePreOrders: Boolean,
    // (sec) Таймер до завершения скрытия кнопки Отказ для предварительного заказа в секундах
    val refuseSecondsPreOrder: Int,
    // Признак, если отказ для заказов, находящихся в очереди, включён
    val isEnabledRefuseOrdersInQueue: Boolean,
    // (sec) Таймер до завершения скрытия кнопки Отказ для заказа, находящегося в очереди, в секундах
    val refuseSecondsOrderInQueue: Int,
    // Использовать принятие заказа с задержкой
    val isUseDelayedAccept: Boolean = false,
    // Задержка в секундах
    val delayedAcceptTime: Int = 0,
    // Если true - включить возможность смены статуса заказа на На месте по времени
    val isUseEnableAtPlaceInTime: Boolean,
    // Время в минутах, через которое становится активна возможность сменить статус заказа на На месте
    val enableAtPlaceInTime: Int,
    // Если true - включить возможность смены статуса заказа на На месте по расстоянию
    val isUseEnableAtPlaceInDistance: Boolean,
    // Расстояние в метрах, при котором становится активна возможность сменить статус заказа на На месте
    val enableAtPlaceInDistance: Int,
    // Если true - включить возможность смены статуса заказа на На месте по скорости
    val isUseEnableAtPlaceInSpeed: Boolean,
    // Скорость в км/ч, при которой становится активна возможность сменить статус заказа на На месте
    val enableAtPlaceInSpeed: Int,
    // Если true - включить возможность начала расчёта по расстоянию
    val isUseEnableCalcInDistance: Boolean,
    // Расстояние, при котором становится активна возможность начать расчёт
    val enableCalcInDistance: Int,
    // Если true - включить возможность начала расчёта по скорости
    val isUseEnableCalcInSpeed: Boolean,
    // Скорость, при которой становится активна возможность начать расчёт
    val enableCalcInSpeed: Int,
    // Доступно перемещение к адресу
    val isMoveToAddressEnabled: Boolean,
    // Запретить просмотр детальной информации о заказе до его принятия
    val isForbidOrderDetailBeforeAccept: Boolean,
    // Использовать команду быстрого получения заказов
    val isUseFastGetOrder: Boolean,
    // Максимально возможный размер очереди заказов
    val enabledOrdersInQueueCount: Int,
    // Разрешено ли смотреть свои предварительные заказы в списке
    val canSeeMyPreOrders: Boolean,
    // Разрешено ли подтверждать свои предварительные заказы
    val canConfirmMyPreOrders: Boolean,
    // Границы стоянок включены
    val isBorderEnabled: Boolean,
    // Разрешен выбор границ для заказа
    val isAllowedSelectBorderType: Boolean,
    // Использовать автоматическое закрытие совмещённых заказов
    val isUseAutoCloseCombineOrder: Boolean,
    // Использовать режим "Ожидаю заказ"
    val useStartWaitingState: Boolean = false,
    // Сортировка заказов
    val orderListSortType: DBOrderListSortType,
    // Доступ к расстоянию пути
    val distanceWayAccess: DBOrderAccessType,
    // Доступ ко времени пути
    val distanceWayTimeAccess: DBOrderAccessType,
    // Разрешён ли отказ от заказа в статусе "На месте"
    val isEnabledRefuseAtPlace: Boolean,
    // Если true - использовать номер каллцентра для вызова диспетчера по умолчанию
    val useCallCenterToCallDispatcher: Boolean = false,
    // Если true - нужно добавлять к адресу зоны
    val isAddZoneToAddress: Boolean,

    // Настройка списка заказов
    // Адреса остановки/посадки и назначения в заказе
    @ColumnInfo(name = "stopAndDestinationAddressEnabled") val orderListStopAndDestinationAddressEnabled: DBOrderFieldEnabled,
    // Зоны адресов
    @ColumnInfo(name = "addressZonesEnabled") val orderListAddressZonesEnabled: DBOrderFieldEnabled,
    // Дата и время адреса подачи для НЕ предварительных заказов
    @ColumnInfo(name = "notPreOrderStartAddressDateEnabled") val orderListIsStartAddressDateEnabledForNotPreOrder: DBOrderFieldEnabled,
    // Расстояние и время пути
    @ColumnInfo(name = "distanceWayAndTimeEnabled") val orderListDistanceWayAndTimeEnabled: DBOrderFieldEnabled,
    // Тариф
    @ColumnInfo(name = "tariffEnabled") val orderListTariffEnabled: DBOrderFieldEnabled,
    // Сумма
    @ColumnInfo(name = "sumEnabled") val orderListSumEnabled: DBOrderFieldEnabled,
    // Способ оплаты
    @ColumnInfo(name = "paymentTypeEnabled") val orderListPaymentTypeEnabled: DBOrderFieldEnabled,
    // Аттрибуты заказа
    @ColumnInfo(name = "attributesEnabled") val orderListAttributesEnabled: DBOrderFieldEnabled,
    // Свойства в заказе
    @ColumnInfo(name = "propertiesEnabled") val orderListPropertiesEnabled: DBOrderFieldEnabled,
    // Комментарий
    @ColumnInfo(name = "commentEnabled") val orderListCommentEnabled: DBOrderFieldEnabled,
    // Радиус проезда остановки, м
    val passedStopRadius: Int,
    // Отображение в списке заказов предварительных заказов
    val canSeePreOrders: Boolean,
    // Диапазоны расстояний и время подачи, соответствующее этим диапазонам
    val distanceTemplateMinutes: Map<Double, List<Int>>
) {
    // Часов до начала предварительного заказа, с которых он считается срочным (в таблице не хранится)
    @Ignore
    var notifyUrgentPreOrderDeprecatedHours: Int = 0
}
