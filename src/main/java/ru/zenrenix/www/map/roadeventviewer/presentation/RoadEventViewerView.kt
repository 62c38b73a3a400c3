/*
 * Declares the viewer's screen commands. All of them use AddToEndSingleStrategy, so after
 * recreation the last type, date, attributes, comment and progress state are drawn again.
 */
package ru.zenrenix.www.map.roadeventviewer.presentation

import java.time.LocalDateTime
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventType
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventViewerState
import ru.zenrenix.www.map.roadeventviewer.presentation.adapter.RoadEventViewerItem

@StateStrategyType(AddToEndSingleStrategy::class)
interface RoadEventViewerView : BaseView<RoadEventViewerState> {

    fun renderRoadEventType(roadEventType: RoadEventType)

    fun renderRoadEventDate(date: LocalDateTime)

    fun renderProgressBarVisibility(isVisible: Boolean)

    fun renderRoadEventAttributes(list: List<RoadEventViewerItem>)

    fun renderRoadEventCommentVisibility(isVisible: Boolean)

    fun renderRoadEventComment(comment: String)
}
