/*
 * Shows the worksheet. Card buttons open the driver, car and photo sheets, and the send button
 * sends the worksheet. The presenter pushes card states, the result text and routes back. The
 * fragment only renders and navigates; every choice is made in the presenter and model.
 */
package ru.zenrenix.www.candidate.candidateworksheet.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.candidate.CardState
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidateworksheet.domain.CandidateWorksheetState
import ru.zenrenix.www.candidate.candidateworksheet.domain.CreationResultState
import ru.zenrenix.www.candidate.candidateworksheet.domain.Router
import ru.zenrenix.www.candidate.databinding.FragmentCandidateWorksheetBinding
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener

/**
 * The worksheet's cards: the driver's, the car's and the photos' sheets, how far each is filled.
 */
@AndroidEntryPoint(BaseFragment::class)
class CandidateWorksheetFragment :
    Hilt_CandidateWorksheetFragment<FragmentCandidateWorksheetBinding, CandidateWorksheetState, CandidateWorksheetStateParcelable, CandidateWorksheetPresenter>(),
    CandidateWorksheetView {

    override fun inflateBinding(container: ViewGroup?) = FragmentCandidateWorksheetBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each card click goes through the presenter, which turns it into a route in the state
        // that comes back through routeToSheet.
        binding.buttonDriverCard.setThrottleClickListener { presenter.onDriverCardClick() }
        binding.buttonCarCard.setThrottleClickListener { presenter.onCarCardClick() }
        binding.buttonPhotoCard.setThrottleClickListener { presenter.onPhotoCardClick() }
        binding.buttonSend.setThrottleClickListener { presenter.onSendClick() }
    }

    /**
     * Each card's label wraps its state's text; the photo card is hidden when there are no photo
     * views to take.
     */
    override fun renderCards(driver: CardState, car: CardState, photo: CardState, photoIsVisible: Boolean) {
        binding.buttonDriverCard.text = getString(R.string.s_candidate_worksheet_driver, driver.toText())
        binding.buttonCarCard.text = getString(R.string.s_candidate_worksheet_car, car.toText())
        binding.buttonPhotoCard.text = getString(R.string.s_candidate_worksheet_photo, photo.toText())
        binding.buttonPhotoCard.isVisible = photoIsVisible
    }

    /**
     * The when has no else, so these are every CardState; a new state will not compile until it
     * gets a text here.
     */
    private fun CardState.toText() = getString(
        when (this) {
            CardState.EmptyState -> R.string.s_candidate_card_empty
            CardState.CardDone -> R.string.s_candidate_card_done
            CardState.CardWarning -> R.string.s_candidate_card_warning
        }
    )

    override fun renderResult(result: CreationResultState) {
        // The bar shows only while the worksheet is being sent; ProgressPhotoState shows text
        // without it.
        binding.progressBar.isVisible = result == CreationResultState.ProgressState
        binding.textResult.text = when (result) {
            CreationResultState.LoadedState -> getString(R.string.s_candidate_worksheet_loaded)
            CreationResultState.ConfirmedState -> getString(R.string.s_candidate_worksheet_confirmed)
            CreationResultState.DeletedState -> getString(R.string.s_candidate_worksheet_deleted)
            CreationResultState.ProgressPhotoState -> getString(R.string.s_candidate_worksheet_photo_sending)
            CreationResultState.ErrorPhotoState -> getString(R.string.s_candidate_worksheet_photo_error)
            is CreationResultState.RejectedState -> getString(R.string.s_candidate_worksheet_rejected, result.text)
            // No text before sending and while the worksheet is being sent.
            CreationResultState.EmptyState, CreationResultState.ProgressState -> ""
        }
    }

    override fun renderSendButton(isEnabled: Boolean) {
        // Enabled only for a done worksheet not yet sent, as mapped in the presenter.
        binding.buttonSend.isEnabled = isEnabled
    }

    override fun routeToSheet(router: Router) {
        when (router) {
            // StartRoute is the value the model resets to after each click, so it navigates
            // nowhere.
            Router.StartRoute -> Unit
            // The key the personal data screen reads its driver's id under.
            is Router.RouteToDriver -> findNavController().navigate(
                R.id.action_fragment_worksheet_to_personal_data,
                bundleOf("ARGUMENT_DRIVER_ID" to router.driverId)
            )
            // The photo and car sheets need no argument.
            Router.RouteToPhoto -> findNavController().navigate(R.id.action_fragment_worksheet_to_photo)
            Router.RouteToCar -> findNavController().navigate(R.id.action_fragment_worksheet_to_car)
        }
    }

    override fun showErrorToast() {
        // Shown as a snackbar through the activity's router.
        mainActivityRouter.showSnackBar(binding.root, text = getString(R.string.server_is_not_responding))
    }
}
