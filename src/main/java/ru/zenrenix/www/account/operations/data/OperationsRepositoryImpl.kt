/*
 * Loads the driver's accounts, operation settings and daily operations from the network layer and
 * maps the responses into domain objects. getOperations sends its request when subscribed and gets
 * its results from the shared operations stream. It uses combineLatest over the order settings,
 * the order history settings and that stream, so nothing is emitted until all three have emitted,
 * and a new value from any of them maps the whole list again. Each response becomes an Operation
 * whose time is moved by the server time offset and which carries both access flags.
 */
package ru.zenrenix.www.account.operations.data

import io.reactivex.Observable
import io.reactivex.Single
import java.time.LocalDate
import javax.inject.Inject
import ru.zenrenix.www.account.core.data.observeAccounts
import ru.zenrenix.www.account.operations.domain.Operation
import ru.zenrenix.www.account.operations.domain.OperationType
import ru.zenrenix.www.account.operations.domain.OperationsRepository
import ru.zenrenix.www.account.operations.domain.OperationsSettings
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.data.network.account.AccountOperationResponse
import ru.zenrenix.www.core.data.network.account.AccountOperationTypeResponse
import ru.zenrenix.www.core.data.network.account.AccountOperationsSettingsResponse
import ru.zenrenix.www.core.data.network.locale.LocaleSettingsNetwork
import ru.zenrenix.www.core.data.network.order.OrderSettingsNetwork
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistoryNetwork
import ru.zenrenix.www.core.domain.account.Account

/**
 * The driver's accounts and their operations, from the taxi server. An operation's order id and
 * order are open to the driver as the crew group's order and order history settings allow.
 */
class OperationsRepositoryImpl @Inject constructor(
    private val accountNetwork: AccountNetwork,
    private val localeSettingsNetwork: LocaleSettingsNetwork,
    private val orderSettingsNetwork: OrderSettingsNetwork,
    private val orderHistoryNetwork: OrderHistoryNetwork
) : OperationsRepository {

    /**
     * Delegates to the shared observeAccounts helper and passes it the locale settings network as
     * well.
     */
    override fun getAccounts(): Observable<List<Account>> = observeAccounts(accountNetwork, localeSettingsNetwork)

    /**
     * Only the first emitted settings value is used; if the stream completes without one, the
     * Single fails with NoSuchElementException.
     */
    override fun getOperationsSettings(): Single<OperationsSettings> =
        accountNetwork.observeAccountOperationsSettings()
            .firstOrError()
            .map { it.toOperationsSettings() }

    /**
     * Asks the server for the day's operations of the account (or of the order, when orderId is
     * above 0) on subscribe.
     */
    override fun getOperations(accountId: Long, date: LocalDate, orderId: Long): Observable<List<Operation>> =
        Observable.combineLatest(
            orderSettingsNetwork.observeOrderSettings().map { it.value.isOrderIdEnabled },
            orderHistoryNetwork.observeOrderHistorySettings().map { it.isOrderHistoryEnabled },
            accountNetwork.observeAccountOperations()
        ) { isOrderIdEnabled, isOrderHistoryEnabled, operations ->
            operations.map {
                // The server time offset is read again for each operation on every combined
                // emission, not captured once at subscribe, so a changed offset shows up on the
                // next emission.
                it.toAccountOperation(
                    isOrderIdEnabled,
                    isOrderHistoryEnabled,
                    orderHistoryNetwork.getServerTimeOffset().toLong()
                )
            }
        }
            .doOnSubscribe { accountNetwork.requestAccountOperations(accountId, date, orderId.toInt()) }
}

/**
 * The date is moved by crewGroupOffset hours, for example 10:00 with offset 3 becomes 13:00 and
 * with offset -2 becomes 08:00; the two flags are copied unchanged onto every operation.
 */
internal fun AccountOperationResponse.toAccountOperation(
    isAccessToOrderIdEnabled: Boolean,
    isAccessToOrderInformationEnabled: Boolean,
    crewGroupOffset: Long
): Operation {
    // id and orderId are widened to Long and sum to Double; name and comment pass through as they
    // are.
    return Operation(
        id = id.toLong(),
        date = date.plusHours(crewGroupOffset),
        type = type.toAccountOperationType(),
        name = name,
        sum = sum.toDouble(),
        isCash = isCash,
        orderId = orderId.toLong(),
        isAccessToOrderIdEnabled = isAccessToOrderIdEnabled,
        isAccessToOrderInformationEnabled = isAccessToOrderInformationEnabled,
        comment = comment
    )
}

private fun AccountOperationTypeResponse.toAccountOperationType(): OperationType {
    // The when has no else branch, so adding a value to AccountOperationTypeResponse fails to
    // compile until it is mapped here.
    return when (this) {
        AccountOperationTypeResponse.REPLENISH -> OperationType.REPLENISH
        AccountOperationTypeResponse.WITHDRAWAL -> OperationType.WITHDRAWAL
    }
}

/**
 * Only minDate is carried over from the response.
 */
internal fun AccountOperationsSettingsResponse.toOperationsSettings(): OperationsSettings {
    return OperationsSettings(minDate)
}
