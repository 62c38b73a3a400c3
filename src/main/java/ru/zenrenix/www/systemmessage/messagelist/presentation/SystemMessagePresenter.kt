/*
 * Presenter that keeps the message stream subscribed for its own life and renders the messages
 * field of the state as list items. Errors from either stream are only logged.
 */
package ru.zenrenix.www.systemmessage.messagelist.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.systemmessage.messagelist.domain.SystemMessageInteractor
import ru.zenrenix.www.systemmessage.messagelist.domain.SystemMessageState
import ru.zenrenix.www.systemmessage.messagelist.presentation.adapter.SystemMessageItem

@InjectViewState
class SystemMessagePresenter @Inject constructor(interactor: SystemMessageInteractor) :
    BasePresenter<SystemMessageState, SystemMessageView, SystemMessageInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Reading the list marks its unread messages as read.
        disposeOnDestroy(interactor.getMessages().subscribeBy(onError = LogUtils::error))
        // Each item keeps a message's id, text and date; the read flag is not passed to the view.
        mapStateToRender(SystemMessageState::messages) { messages ->
            viewState.renderMessages(messages.map { SystemMessageItem(it.id, it.text, it.date) })
        }
    }

    fun onRemoveClick() {
        // The removal runs only when subscribed here and is disposed together with the presenter.
        disposeOnDestroy(interactor.removeSystemMessages().subscribeBy(onError = LogUtils::error))
    }
}
