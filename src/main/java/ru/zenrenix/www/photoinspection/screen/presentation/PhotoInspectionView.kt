/*
 * View contract of the screen; by default Moxy keeps the last call of each render command and
 * replays it to a view that attaches again.
 */
package ru.zenrenix.www.photoinspection.screen.presentation

import android.net.Uri
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionState

@StateStrategyType(AddToEndSingleStrategy::class)
interface PhotoInspectionView : BaseView<PhotoInspectionState> {
    fun renderList(list: List<BaseListItem>)
    fun renderSendButtonEnabled(isEnabled: Boolean)
    fun renderProgressBar(isVisible: Boolean)

    /**
     * One-shot commands are not replayed, so a recreated view does not reopen the dialog or the
     * camera, and does not finish again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCameraPermissionsDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCamera(cameraUri: Uri)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finish()
}
