/*
 * Immutable snapshot of the main cashbox screen, holding loaded cashbox data, flags for messages
 * and progress, the report text and the rows for the menu list. Every field has a default, so
 * calling the constructor with no arguments gives a complete initial state. Being a data class,
 * copy can change chosen fields and keep the rest.
 */
package ru.zenrenix.www.cashbox.maincashbox.domain

import java.util.Optional

import ru.zenrenix.www.cashbox.maincashbox.presentation.adapter.CashboxMenuViewItem
import ru.zenrenix.www.cashbox.maincashbox.presentation.adapter.CashboxReportViewItem
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxSettings
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * Optional fields stay empty until a value is set, while plain fields such as currency start as an
 * empty string. The default menu is replenish, withdraw, then report, all disabled.
 */
data class MainCashboxState(
    val cashboxSettings: Optional<CashboxSettings> = Optional.empty(),
    val balance: Optional<Float> = Optional.empty(),
    val cashboxIsOpened: Optional<Boolean> = Optional.empty(),
    val cashboxIsClosed: Optional<Boolean> = Optional.empty(),
    val cashboxIsBlocked: Optional<Boolean> = Optional.empty(),
    val message: Optional<String> = Optional.empty(),
    val cashboxMap: Map<String, Short> = emptyMap(),
    val currency: String = "",
    val firstLaunch: Boolean = true,
    val showNeedToWithdrawMessage: Boolean = false,
    val showProgress: Boolean = false,
    val showCashboxIsOpenedMessage: Boolean = false,
    val showConnectionErrorMessage: Boolean = false,
    val hasCurrentOrder: Boolean = false,
    val cashboxIsBlockedReason: String = "",
    val cashboxReport: String = "",
    val menuList: List<BaseListItem> = listOf(
        CashboxMenuViewItem(
            data = CashboxMenuItem.Replenish(isEnabled = false)
        ),
        CashboxMenuViewItem(data = CashboxMenuItem.Withdraw(isEnabled = false)),
        CashboxReportViewItem(data = CashboxMenuItem.Report(isEnabled = false))
    ),
    val showCashboxIsClosed: Boolean = false,
)
