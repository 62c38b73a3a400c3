/*
 * Backs MainCashboxRepository with three sources. The order network's current order is mapped to
 * whether its id is above 0, with a missing value taken as 0. The connection repository's network
 * stream is passed through unchanged. The locale settings from the database are reduced to their
 * currency name.
 */
package ru.zenrenix.www.cashbox.maincashbox.data

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.domain.repository.ConnectionRepository

class MainCashboxRepositoryImpl @Inject constructor(
    private val orderNetwork: OrderNetwork,
    private val connectionRepository: ConnectionRepository,
    private val localeSettingsDao: LocaleSettingsDao
) : MainCashboxRepository {

    /**
     * An order id above 0 is an order the driver still carries out.
     */
    override fun observeHasCurrentOrder(): Observable<Boolean> =
        orderNetwork.observeCurrentOrder().map { (it.value?.orderId ?: 0) > 0 }

    override fun observeIsConnected(): Observable<Boolean> = connectionRepository.observeIsNetworkConnected()

    override fun observeCurrency(): Observable<String> =
        localeSettingsDao.observeLocaleSettings().map { it.currencyName }
}
