/*
 * Each observe method returns a Completable whose subscription keeps one source written into
 * MainCashboxState. The other calls send cashbox commands, reset one-shot message flags or read
 * whether the shift is open.
 */
package ru.zenrenix.www.cashbox.maincashbox.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface MainCashboxInteractor : Interactor<MainCashboxState> {

    fun observeCashboxSettings(): Completable

    fun observeCashboxState(): Completable

    fun observeCashboxIsBlockedReason(): Completable

    fun observeHasCurrentOrder(): Completable

    fun observeIsConnected(): Completable

    fun observeCurrency(): Completable

    fun initCashbox()

    fun openCashbox()

    fun closeCashbox()

    fun onShowCashboxControl()

    fun getIsOpened(): Boolean
}
