/*
 * Keeps the latest message list in model state, marks unread messages as read, and runs repository
 * work on the io scheduler.
 */
package ru.zenrenix.www.systemmessage.messagelist.domain

import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.systemmessage.messagelist.data.SystemMessageRepository

class SystemMessageModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: SystemMessageRepository
) : BaseModel<SystemMessageState>(SystemMessageState(), schedulers),
    SystemMessageInteractor {

    /**
     * Each list is stored in state, then its unread messages are marked read; with three messages
     * and one unread, that one alone is sent. The chain ends in a Completable, so the stream emits
     * no lists, only completion or error.
     */
    override fun getMessages(): Observable<List<SystemMessage>> {
        return repository.getMessages()
            .ioToMain()
            .doOnNext { updateState(state.copy(it)) }
            .flatMapCompletable { messages ->
                if (messages.any { !it.isRead }) {
                    repository.setMessagesIsRead(messages.filter { !it.isRead })
                        .subscribeOn(schedulers.io())
                } else {
                    Completable.complete()
                }
            }
            .toObservable()
    }

    override fun removeSystemMessages(): Completable {
        return repository.removeMessages()
            .subscribeOn(schedulers.io())
    }
}
