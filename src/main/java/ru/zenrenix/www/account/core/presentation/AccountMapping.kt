package ru.zenrenix.www.account.core.presentation

import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.account.AccountParcelable

/** The account a screen was opened with, as the domain takes it. */
fun AccountParcelable.toAccount(): Account = Account(id, name, sum, isMain, currency)
