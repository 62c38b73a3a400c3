package ru.zenrenix.www.map

import io.reactivex.schedulers.Schedulers
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventTypeIcon
import ru.zenrenix.www.map.roadevent.data.RoadEventsRepositoryImpl
import ru.zenrenix.www.map.roadeventviewer.data.RoadEventViewerRepository
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEvent
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventType
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventViewerModel
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventViewerState
import ru.zenrenix.www.map.roadeventviewer.presentation.RoadEventViewerPresenter
import ru.zenrenix.www.map.roadeventviewer.presentation.RoadEventViewerView
import ru.zenrenix.www.map.roadeventviewer.presentation.adapter.RoadEventViewerItem

/**
 * A road event tapped on the map opens with its kind, time, attributes and comment.
 */
@RunWith(RobolectricTestRunner::class)
class RoadEventViewerTest {

    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }
    private val roadEvents = RoadEventsRepositoryImpl()
    private val accident = RoadEvent(
        id = 7, type = RoadEventType(1, "ДТП", RoadEventTypeIcon.ACCIDENT),
        startTime = LocalDateTime.of(2026, 12, 16, 9, 30), finishTime = LocalDateTime.of(2026, 12, 16, 11, 0),
        latitude = 55.75, longitude = 37.61, comment = "", address = "Тверская, 1",
        attributes = listOf(
            Attribute.EnumAttribute(remoteId = 4, name = "Полоса", shortName = "", shortNameColor = 0, map = mapOf(1 to "левая", 2 to "правая"), valueId = 2),
            Attribute.BooleanAttribute(remoteId = 5, name = "Проезд", shortName = "", shortNameColor = 0, value = false)
        )
    )

    private class View : RoadEventViewerView {
        val shown = mutableListOf<String>()
        override fun setState(state: RoadEventViewerState) = Unit
        override fun renderRoadEventType(roadEventType: RoadEventType) { shown += roadEventType.name }
        override fun renderRoadEventDate(date: LocalDateTime) { shown += date.toString() }
        override fun renderProgressBarVisibility(isVisible: Boolean) { shown += "progress $isVisible" }
        override fun renderRoadEventAttributes(list: List<RoadEventViewerItem>) { shown += list.joinToString { "${it.name}: ${it.value}" } }
        override fun renderRoadEventCommentVisibility(isVisible: Boolean) { shown += "comment $isVisible" }
        override fun renderRoadEventComment(comment: String) = Unit
    }

    private fun open(roadEventId: Long): View {
        val view = View()
        RoadEventViewerPresenter(RoadEventViewerModel(schedulers, roadEventId, RoadEventViewerRepository(roadEvents))).attachView(view)
        return view
    }

    @Test
    fun theTappedRoadEventIsShown() {
        roadEvents.receiveRoadEvents(listOf(accident))

        assertEquals(
            listOf("progress false", "ДТП", "2026-12-16T09:30", "Полоса: правая, Проезд: Нет", "comment false"),
            open(7).shown
        )
    }

    @Test
    fun aRoadEventThatIsGoneKeepsTheProgress() {
        roadEvents.receiveRoadEvents(listOf(accident))

        assertEquals(listOf("progress true"), open(8).shown)
    }
}
