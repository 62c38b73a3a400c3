/*
 * Fetches terminal accounts from the repository and copies the result into the model state. The
 * Single switches to the main scheduler before doOnSuccess, so the state update runs there, and
 * nothing loads until a caller subscribes.
 */
package ru.zenrenix.www.account.terminalaccount.domain

import io.reactivex.Single
import javax.inject.Inject
import ru.zenrenix.www.account.terminalaccount.data.TerminalAccountRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers

class TerminalAccountModel @Inject constructor(schedulers: RxSchedulers,
                                               private val repository: TerminalAccountRepository
) : BaseModel<TerminalAccountState>(TerminalAccountState(), schedulers), TerminalAccountInteractor {

    override fun getTerminalAccounts(): Single<List<TerminalAccount>> =
        repository.terminalAccounts.observeOn(schedulers.main())
            .doOnSuccess {
                // Only terminalAccounts is replaced in the copied state; every other field keeps
                // its current value.
                with(state) {
                    updateState(copy(terminalAccounts = it))
                }
            }

}
