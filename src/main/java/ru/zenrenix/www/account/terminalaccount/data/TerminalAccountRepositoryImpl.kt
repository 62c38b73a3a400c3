/*
 * Each read of terminalAccounts builds a new Single: it takes the first list AccountNetwork emits,
 * failing if the stream completes without one, and turns each entry's bankName and bankAccount
 * into paySystem and account.
 */
package ru.zenrenix.www.account.terminalaccount.data

import io.reactivex.Single
import javax.inject.Inject
import ru.zenrenix.www.account.terminalaccount.domain.TerminalAccount
import ru.zenrenix.www.core.data.network.account.AccountNetwork

/**
 * The terminal accounts as the taxi server last sent them.
 */
class TerminalAccountRepositoryImpl @Inject constructor(
    private val accountNetwork: AccountNetwork
) : TerminalAccountRepository {

    override val terminalAccounts: Single<List<TerminalAccount>>
        get() = accountNetwork.observeTerminalAccounts()
            .firstOrError()
            .map { accounts -> accounts.map { TerminalAccount(it.bankName, it.bankAccount) } }
}
