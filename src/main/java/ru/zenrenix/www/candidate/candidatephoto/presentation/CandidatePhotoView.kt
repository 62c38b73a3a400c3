/*
 * Commands the photo screen's view takes. By default Moxy keeps each command's last call and
 * replays it when the view attaches again, so the list comes back after recreation. The permission
 * dialog, camera and preview are marked to run once and are not replayed.
 */
package ru.zenrenix.www.candidate.candidatephoto.presentation

import android.net.Uri
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhotoState
import ru.zenrenix.www.candidate.candidatephoto.presentation.adapter.CandidatePhotoItem
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface CandidatePhotoView : BaseView<CandidatePhotoState> {
    fun renderList(list: List<CandidatePhotoItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCameraPermissionsDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCamera(cameraUri: Uri)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun renderPhotoPreview(photoUri: Uri, itemId: Long)
}
