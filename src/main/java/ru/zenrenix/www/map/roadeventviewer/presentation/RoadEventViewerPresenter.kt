/*
 * Loads the viewed road event once on first attach and renders the progress state and the event's
 * fields from the state. Each attribute becomes a name and value row: the value's kind decides how
 * it is turned into text.
 */
package ru.zenrenix.www.map.roadeventviewer.presentation

import io.reactivex.rxkotlin.subscribeBy
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventViewerInteractor
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventViewerState
import ru.zenrenix.www.map.roadeventviewer.presentation.adapter.RoadEventViewerItem

@InjectViewState
class RoadEventViewerPresenter @Inject constructor(
    interactor: RoadEventViewerInteractor
) : BasePresenter<RoadEventViewerState, RoadEventViewerView, RoadEventViewerInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The loaded event itself is not used here, and errors are only logged.
        disposeOnDestroy(interactor.getRoadEvent().subscribeBy(onError = LogUtils::logError))

        mapStateToRender({ it.isInProgress }) { viewState.renderProgressBarVisibility(it) }

        // The event is null until it has loaded, and nothing is rendered before then.
        mapStateToRender({ it.roadEvent.getOrNull() }) { roadEvent ->
            if (roadEvent != null) {
                viewState.renderRoadEventType(roadEvent.type)
                viewState.renderRoadEventDate(roadEvent.startTime)
                viewState.renderRoadEventAttributes(roadEvent.attributes.map { it.toRoadEventViewerItem() })
                // A blank comment such as "  " hides the comment section. The raw comment is still
                // passed on.
                viewState.renderRoadEventCommentVisibility(roadEvent.comment.isNotBlank())
                viewState.renderRoadEventComment(roadEvent.comment)
            }
        }
    }
}

/**
 * Two-digit day, month and year. The date-time form puts hours and minutes in front of the same
 * date.
 */
private val attributeDateFormatter = DateTimeFormatter.ofPattern("dd.MM.yy")
private val attributeDateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm dd.MM.yy")

internal fun Attribute.toRoadEventViewerItem(): RoadEventViewerItem {
    val value = when (this) {
        is Attribute.StringAttribute -> value
        is Attribute.NumberAttribute -> value.toBigDecimal().setScale(fractionLength, java.math.RoundingMode.HALF_UP).toPlainString()
        is Attribute.EnumAttribute -> map[valueId].orEmpty()
        is Attribute.NumberListAttribute -> value.toString()
        is Attribute.DateAttribute -> value.format(attributeDateFormatter)
        is Attribute.DateTimeAttribute -> value.format(attributeDateTimeFormatter)
        is Attribute.BooleanAttribute -> if (value) "Да" else "Нет"
    }
    // The row id comes from the attribute's remoteId.
    return RoadEventViewerItem(id = remoteId.toLong(), name = name, value = value)
}
