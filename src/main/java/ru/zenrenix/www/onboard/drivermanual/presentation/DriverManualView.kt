/*
 * Commands the manual's presenter sends to its screen; the Moxy strategies decide which commands
 * are replayed to a re-created view.
 */
package ru.zenrenix.www.onboard.drivermanual.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.onboard.drivermanual.domain.DriverManualState
import ru.zenrenix.www.onboard.drivermanual.domain.VideoItem

interface DriverManualView : BaseView<DriverManualState> {

    /**
     * AddToEndSingle keeps only the latest call of each render command and replays it on
     * re-attach.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderVideos(videos: List<VideoItem>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderNextButton(isEnabled: Boolean)

    /**
     * One-execution commands run once and are not replayed, so the player or a navigation never
     * opens twice.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openVideo(url: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAuthorization()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMain()
}
