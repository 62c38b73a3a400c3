/*
 * The cash in and out screen needs nothing beyond the shared operation view.
 */
package ru.zenrenix.www.cashbox.cashboxcontrol.presentation

import ru.zenrenix.www.cashbox.cashboxcontrol.domain.CashboxControlState
import ru.zenrenix.www.cashbox.control.CashboxOperationView

interface CashboxControlView : CashboxOperationView<CashboxControlState>
