/*
 * Holds one immutable snapshot of an order-history detail view: the order item, list content,
 * selection and scroll positions, client-connection settings, accounts, loading and connection
 * flags, and fiscal print data. Every field has a default, so the no-argument constructor gives
 * the starting state, and updates are made by building new instances, for example with copy.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.domain

import java.util.Optional
import ru.zenrenix.www.core.data.network.order.OrderClientConnectTypeResponse
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.printer.PrintInfo

/**
 * By default client connection is FORBIDDEN with a zero timeout, no account is current, no fiscal
 * operation has run and print info has no lines, yet connected starts as true.
 */
data class OrdersHistoryDetailState(
    val historyItem: OrderHistoryItem? = null,
    val content: List<BaseListItem> = emptyList(),
    val selectedCompanion: Int = 0,
    val scrollX: Int = 0,
    val connectToClintTimeout: Int = 0,
    val clientConnectType: OrderClientConnectTypeResponse = OrderClientConnectTypeResponse.FORBIDDEN,
    val orderSettings: OrderSettings? = null,
    val accounts: List<Account> = emptyList(),
    val isAccountOperationsEnabled: Boolean = false,
    val currentAccount: Optional<Account> = Optional.empty(),
    val loadingInProgress: Boolean = false,
    val connected: Boolean = true,
    val fiscalPrintInfo: PrintInfo = PrintInfo.TextLines(emptyList()),
    val wasGetFiscalOperation: Boolean = false,
    val fiscalOperationGuid: String = "",
    val useManualCashboxControl: Boolean = false,
)
