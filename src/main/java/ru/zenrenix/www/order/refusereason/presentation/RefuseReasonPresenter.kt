/*
 * Loads the refusal reasons once and marks the current reason in the list. Done is enabled only
 * when a reason is chosen and, if that reason needs a comment, the comment is not blank. On Done
 * it reads the state straight from the interactor and closes with the reason's remoteId and the
 * comment.
 */
package ru.zenrenix.www.order.refusereason.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.order.refusereason.domain.RefuseReasonInteractor
import ru.zenrenix.www.order.refusereason.domain.RefuseReasonState
import ru.zenrenix.www.order.refusereason.presentation.adapter.RefuseReasonItem

/** The driver picks why he refuses the order; a reason that needs a comment waits for one. */
@InjectViewState
internal class RefuseReasonPresenter @Inject constructor(
    interactor: RefuseReasonInteractor
) : BasePresenter<RefuseReasonState, RefuseReasonView, RefuseReasonInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Load errors are only logged. The subscription is disposed with the presenter.
        disposeOnDestroy(interactor.getRefuseReasons().subscribeBy(onError = LogUtils::debug))
        // Re-renders when the reasons or the current reason change. An item is selected when its
        // id equals the current reason's id, and the comment field shows only if that reason needs
        // a comment.
        mapStateToRender({ it.refuseReasons }, { it.currentReason.getOrNull() }) { (reasons, current) ->
            viewState.renderReasons(reasons.map { RefuseReasonItem(it.id, it.name, it.id == current?.id) }, current?.isNeedComment == true)
        }
        mapStateToRender(::isDoneEnabled) { viewState.renderButtonDone(it) }
    }

    fun onReasonClick(id: Long) = interactor.setCurrentReason(id)

    fun onCommentChanged(comment: String) = interactor.setCurrentReasonComment(comment)

    /** The server knows the reason by its remote id. */
    fun onButtonDoneClick() {
        val state = interactor.state
        // Checks again at tap time, so a close never goes out without a valid choice. get() runs
        // only after isDoneEnabled has found a current reason.
        if (isDoneEnabled(state)) viewState.closeWithResult(state.currentReason.get().remoteId, state.currentReasonComment)
    }

    private fun isDoneEnabled(state: RefuseReasonState): Boolean {
        val reason = state.currentReason.getOrNull()
        // Example: a reason that needs a comment, with a comment of two spaces, gives false,
        // because isNotBlank rejects whitespace. A reason that needs no comment gives true even
        // with an empty comment.
        return reason != null && (!reason.isNeedComment || state.currentReasonComment.isNotBlank())
    }
}
