/*
 * Contract the message presenter uses: an observable message list, a removal action, and state of
 * type SystemMessageState.
 */
package ru.zenrenix.www.systemmessage.messagelist.domain

import io.reactivex.Completable
import io.reactivex.Observable
import ru.zenrenix.www.core.domain.Interactor

interface SystemMessageInteractor : Interactor<SystemMessageState> {

    fun getMessages(): Observable<List<SystemMessage>>

    fun removeSystemMessages(): Completable
}
