/*
 * Forwards star and comment changes to the interactor and enables Done from the stored rating.
 * Done and Skip both close the dialog, but only Done sends.
 */
package ru.zenrenix.www.order.clientrating.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.order.clientrating.domain.ClientRatingInteractor
import ru.zenrenix.www.order.clientrating.domain.ClientRatingState

/** The driver marks the client with stars (and may comment); Done sends the mark once one is set. */
@InjectViewState
class ClientRatingPresenter @Inject constructor(
    interactor: ClientRatingInteractor
) : BasePresenter<ClientRatingState, ClientRatingView, ClientRatingInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Any rating above 0 enables Done; a rating of 0 disables it.
        mapStateToRender({ state -> state.rating > 0 }) { viewState.renderButtonDone(it) }
    }

    fun onRatingChanged(rating: Int) = interactor.setRating(rating)

    fun onCommentChanged(comment: String) = interactor.setComment(comment)

    fun onButtonDoneClick() {
        // The send is started before the close, and the close does not wait for it.
        interactor.sendClientRating()
        viewState.closeWithResult()
    }

    fun onButtonSkipClick() = viewState.closeWithResult()
}
