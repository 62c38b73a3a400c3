/*
 * Checks that TerminalAccountModel copies the server's terminal accounts into its state, each
 * TerminalAccountResponse becoming an equal TerminalAccount. The network is a dynamic proxy that
 * returns one account from observeTerminalAccounts. Both schedulers are trampoline, so the whole
 * chain runs on the test thread and the state is ready as soon as test() completes.
 */
package ru.zenrenix.www.account

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.zenrenix.www.account.terminalaccount.data.TerminalAccountRepositoryImpl
import ru.zenrenix.www.account.terminalaccount.domain.TerminalAccount
import ru.zenrenix.www.account.terminalaccount.domain.TerminalAccountModel
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.data.network.account.TerminalAccountResponse
import ru.zenrenix.www.core.domain.RxSchedulers

/** The accounts to top up through a payment terminal, as the taxi server sent them. */
class TerminalAccountsTest {

    @Test
    fun theServersTerminalAccountsAreShown() {
        // Any other method throws UnsupportedOperationException with its name, so an unexpected
        // server call fails the test.
        val accountNetwork = Proxy.newProxyInstance(
            AccountNetwork::class.java.classLoader, arrayOf(AccountNetwork::class.java)
        ) { _, method, _ ->
            if (method.name == "observeTerminalAccounts") Observable.just(listOf(TerminalAccountResponse("Киви", "40817810000000000001")))
            else throw UnsupportedOperationException(method.name)
        } as AccountNetwork
        val schedulers = object : RxSchedulers {
            override fun io() = Schedulers.trampoline()
            override fun main() = Schedulers.trampoline()
        }
        val model = TerminalAccountModel(schedulers, TerminalAccountRepositoryImpl(accountNetwork))

        model.getTerminalAccounts().test().assertComplete()
        assertEquals(listOf(TerminalAccount("Киви", "40817810000000000001")), model.getState().terminalAccounts)
    }
}
