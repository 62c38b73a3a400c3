package ru.zenrenix.www.systemmessage.messagelist.data

import io.reactivex.Completable
import io.reactivex.Observable
import ru.zenrenix.www.systemmessage.messagelist.domain.SystemMessage

interface SystemMessageRepository {

    /**
     * The driver's messages from the service, oldest first, again on every change.
     */
    fun getMessages(): Observable<List<SystemMessage>>

    fun setMessagesIsRead(messages: List<SystemMessage>): Completable

    fun removeMessages(): Completable
}
