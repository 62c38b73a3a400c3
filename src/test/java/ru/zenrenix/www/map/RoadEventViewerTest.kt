/*
 * Runs the road-event flow against a local Python server process. login starts the process on a
 * free port and authenticates. navigator builds a TmNavigatorPresenter whose model reads road
 * events through the shared RoadEventsRepositoryImpl; its view is a reflective proxy that records
 * every call into calls. openViewer drives a RoadEventViewerPresenter with a view that records
 * what it renders. The main test needs login before the long press, since the right to report
 * comes from the server's settings. The second test skips login and sees the refusal path.
 */
package ru.zenrenix.www.map

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.Observable
import java.io.File
import java.lang.reflect.Proxy
import java.net.ServerSocket
import java.time.Duration
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.Network.NetworkAddressSettings
import ru.zenrenix.www.Network.NetworkConnectSettings
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.core.domain.StandardSchedulers
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapSettingsUseCase
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapZonesUseCase
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventTypeIcon
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventsSettingsUseCase
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventsUseCase
import ru.zenrenix.www.core.domain.usecase.route.GetNavigatorRouteUseCase
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePointType
import ru.zenrenix.www.map.mappointpicker.presentation.MapPointPickerActivity
import ru.zenrenix.www.map.roadevent.data.RoadEventsRepositoryImpl
import ru.zenrenix.www.map.roadevent.presentation.RoadEventFragment
import ru.zenrenix.www.map.roadeventviewer.data.RoadEventViewerRepository
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventType
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventViewerModel
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventViewerState
import ru.zenrenix.www.map.roadeventviewer.presentation.RoadEventViewerPresenter
import ru.zenrenix.www.map.roadeventviewer.presentation.RoadEventViewerView
import ru.zenrenix.www.map.roadeventviewer.presentation.adapter.RoadEventViewerItem
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorLayer
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorLayerType
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorModel
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorRepository
import ru.zenrenix.www.map.tmnavigator.presentation.TmNavigatorPresenter
import ru.zenrenix.www.map.tmnavigator.presentation.TmNavigatorView
import ru.zenrenix.www.tap
import ru.zenrenix.www.utils.Utils

/**
 * Road events with the server stand-in: a long press on the navigator's map opens the report when the
 * server grants it, the reported event comes back on the road events layer, and a tap on it opens the
 * viewer with its kind, time, reporter and comment.
 */
@RunWith(RobolectricTestRunner::class)
class RoadEventViewerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val network = Network.getInstance()
    /**
     * One repository over the map network from the Hilt entry point, shared by the navigator's
     * model, the report fragment and the viewer, so all three read the same server data.
     */
    private val roadEvents = RoadEventsRepositoryImpl(EntryPointAccessors.fromApplication(app, NetworkProvider::class.java).mapNetwork())
    /**
     * Null until login runs, so close skips destroying a process in the test that never logs in.
     */
    private var server: Process? = null
    /**
     * Each entry is a TmNavigatorView method name with its arguments, in call order; assertions
     * read the latest matching entry.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * Strong references to the recording views, kept for the whole test.
     */
    private val viewers = mutableListOf<Any>()

    @After
    fun close() {
        // Network is obtained through getInstance, so its connection is stopped here rather than
        // carried into the next test.
        network.stopNetwork()
        server?.destroy()
    }

    private fun login() {
        // Port 0 lets the OS pick a free port; the socket is closed at once so the script can bind
        // that port itself.
        val port = ServerSocket(0).use { it.localPort }
        // Reading one line blocks until the script prints something; stderr is merged in, so an
        // error line also ends the wait.
        server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
            .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }
        network.resetAuth()
        network.setConnectParams(
            NetworkConnectSettings(address1 = NetworkAddressSettings("127.0.0.1", port), login = "101", passwordHash = Utils.hashString("12345"))
        )
        network.startNetwork()
        network.resetConnection()
        // Blocks until an auth result of 0 arrives; other results are filtered out, and after 15 s
        // the timeout throws and fails the test.
        network.resultAuthSubject.filter { it == 0 }.timeout(15, TimeUnit.SECONDS).blockingFirst()
    }

    /**
     * Polls roughly every 50 ms, idling the main looper and also sleeping in real time, so that
     * both main-thread work and network threads move on. After 15 s it returns without failing,
     * and the assertion that follows reports the problem.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /**
     * Builds an implementation of interface T with java.lang.reflect.Proxy. hashCode and equals
     * use identity, and every other method, toString included, goes to answer with its name. Null
     * args for methods without parameters become an empty list.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, List<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                else -> answer(method.name, args.orEmpty().toList())
            }
        } as T

    /** The navigator with its road events layer checked; what it tells its screen goes to calls. */
    private fun navigator(): TmNavigatorPresenter {
        // Every repository method hands back an Observable that never emits; the two methods the
        // model reads directly are overridden below by delegation.
        val silentRepository = proxy<TmNavigatorRepository> { _, _ -> Observable.never<Any>() }
        val repository = object : TmNavigatorRepository by silentRepository {
            // A single road-events layer with id 3, marked as used, so the navigator shows road
            // events.
            override fun loadUserLayers() = listOf(TmNavigatorLayer(3, TmNavigatorLayerType.ROAD_EVENTS, isEnabledToChoose = true, isUsed = true))
            override fun getMyLocation(): NavigatorRoutePoint? = null
        }
        // The map-network use cases get the shared repository, and the heat-map parts and the
        // remaining dependency get never-emitting proxies.
        val model = TmNavigatorModel(
            StandardSchedulers(), emptyList(), GetNavigatorRouteUseCase(app), RoadEventsUseCase(roadEvents), RoadEventsSettingsUseCase(roadEvents),
            HeatMapZonesUseCase(proxy { _, _ -> Observable.never<Any>() }), HeatMapSettingsUseCase(proxy { _, _ -> Observable.never<Any>() }),
            proxy { _, _ -> Observable.never<Any>() }, repository
        )
        // held here: a presenter holds its views weakly
        val view = proxy<TmNavigatorView> { name, args -> null.also { calls += name to args } }.also { viewers += it }
        // Attaching the view starts the presenter's flow; from then on each view call lands in
        // calls.
        return TmNavigatorPresenter(model).also { it.attachView(view) }
    }

    /**
     * Each render method appends a label to shown. The date is recorded only as "date", so the
     * result does not depend on the clock. Progress keeps its flag, so callers can drop "progress
     * true".
     */
    private fun openViewer(roadEventId: Long): List<String> {
        val shown = mutableListOf<String>()
        val view = object : RoadEventViewerView {
            override fun setState(state: RoadEventViewerState) = Unit
            override fun renderRoadEventType(roadEventType: RoadEventType) { shown += roadEventType.name }
            override fun renderRoadEventDate(date: LocalDateTime) { shown += "date" }
            override fun renderProgressBarVisibility(isVisible: Boolean) { shown += "progress $isVisible" }
            override fun renderRoadEventAttributes(list: List<RoadEventViewerItem>) { shown += list.joinToString { "${it.name}: ${it.value}" } }
            override fun renderRoadEventCommentVisibility(isVisible: Boolean) = Unit
            override fun renderRoadEventComment(comment: String) { shown += comment }
        }
        viewers += view
        RoadEventViewerPresenter(RoadEventViewerModel(StandardSchedulers(), roadEventId, RoadEventViewerRepository(roadEvents))).attachView(view)
        // Only what arrives within one second of main-looper time is in the returned list when the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return shown
    }

    @Test
    fun aReportedRoadEventIsDrawnOnTheLayerAndOpensInTheViewer() {
        login()
        val presenter = navigator()
        // Waits until the server's road-event settings grant creation; each poll takes the current
        // settings with blockingFirst.
        waitFor { roadEvents.observeRoadEventsSettings().blockingFirst().isCanCreateRoadEvent }
        // Lets the navigator's own main-looper work deliver the granted settings before the long
        // press is handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        presenter.onMapLongClick(55.7515, 37.6185)
        // With the right granted, the long press tells the view to create an event at exactly the
        // pressed coordinates.
        assertEquals("createRouteEvent" to listOf<Any?>(55.7515, 37.6185), calls.last())

        // the report as the navigator opens it, over a screen of the app (a Hilt one, as the report is); its
        // repository as Hilt gives it
        val activity = Robolectric.buildActivity(
            MapPointPickerActivity::class.java, Intent(app, MapPointPickerActivity::class.java)
        ).setup().get()
        // The fragment gets the shared repository directly, so the sent event reaches the same
        // server the navigator reads.
        val report = RoadEventFragment.newInstance(55.7515, 37.6185).also { it.roadEventsRepository = roadEvents }
        report.show(activity.supportFragmentManager, null)
        // The four types arrive from the server, so the test waits for them instead of asserting
        // at once.
        waitFor { report.view?.findViewById<RadioGroup>(R.id.radio_group_road_event_types)?.childCount == 4 }
        val types = report.requireView().findViewById<RadioGroup>(R.id.radio_group_road_event_types)
        assertEquals(listOf("ДТП", "Ремонт дороги", "Гололёд", "Другое"), types.children.map { (it as RadioButton).text }.toList())
        types.children.first { (it as RadioButton).text == "Ремонт дороги" }.tap()
        // The surrounding spaces do not appear in the comment the viewer shows later, as the final
        // assertion checks.
        report.requireView().findViewById<EditText>(R.id.edit_text_comment).setText(" Яма в левом ряду ")
        // past the send button's double-tap guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        report.requireView().findViewById<View>(R.id.button_send).tap()

        // The second argument of renderRoadEvents is the list of points on the layer; the test
        // waits until the sent event appears there.
        waitFor { (calls.last { it.first == "renderRoadEvents" }.second[1] as List<*>).isNotEmpty() }
        val point = (calls.last { it.first == "renderRoadEvents" }.second[1] as List<*>).single() as NavigatorRoutePoint
        // Id 1, the road-work icon for the chosen type, the server's address for the spot, and the
        // pressed coordinates.
        assertEquals(NavigatorRoutePoint(1, NavigatorRoutePointType.RoadEvent(RoadEventTypeIcon.ROAD_WORK), MapPoint("ул. Ленина, 1", 55.7515, 37.6185)), point)

        // A tap on event 1 only asks the view to show it; the viewer is then opened separately for
        // that id.
        presenter.onRoadEventClick(1)
        assertEquals("showRoadEvent" to listOf<Any?>(1), calls.last())
        // "progress true" may or may not be recorded within the idle second, so it is filtered
        // out. The rest follows render order: type, date, the reporter's login line, then the
        // trimmed comment.
        assertEquals(listOf("progress false", "Ремонт дороги", "date", "Сообщил: 101", "Яма в левом ряду"), openViewer(1).filter { it != "progress true" })
    }

    @Test
    fun withoutTheServersRightsNothingIsReported() {
        // Without login no settings grant creation, so the long press ends in the no-rights
        // message.
        navigator().onMapLongClick(55.75, 37.61)
        assertEquals("showMessageNoRightsToCreateRoadEvent", calls.last().first)
        // With no server connection the viewer never gets event 8 and only shows its progress.
        assertEquals(listOf("progress true"), openViewer(8))
    }
}
