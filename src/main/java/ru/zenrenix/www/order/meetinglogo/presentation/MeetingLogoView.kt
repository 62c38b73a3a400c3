/*
 * Moxy view of the meeting-sign screen. Render commands are replayed to a re-created view, while
 * messages, the dialog and navigation run once.
 */
package ru.zenrenix.www.order.meetinglogo.presentation

import android.net.Uri
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.order.meetinglogo.domain.MeetingLogoState

interface MeetingLogoView : BaseView<MeetingLogoState> {
    /**
     * Only the latest picture is kept for replay.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderLogo(logo: ByteArray)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderAttribute(meetingAttribute: Attribute)

    /**
     * `OneExecutionStateStrategy` delivers once and drops it, so the save message is not shown
     * again after rotation.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSaveLogoMessage(isSaveSuccess: Boolean)

    /**
     * Shown only after a successful save, once.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDialogOpenGallery()

    /**
     * Opens the saved image once; replaying it would reopen the gallery on every re-attach.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showGallery(contentUri: Uri)
}
