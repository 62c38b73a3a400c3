/*
 * Shows a navigator map screen and acts as the view for TmNavigatorPresenter. The presenter pushes
 * state into it through the render, show and animate methods. User input goes back to presenter
 * callbacks: button taps, map and marker clicks, fragment-result dialogs and the map point picker
 * activity. renderMapLayers adds one map layer per navigator layer, named by its id as a string.
 * The heat map, route and road event renderers find their layer by that string, so they do nothing
 * until renderMapLayers has run. Map center and zoom are restored from preferences when the view
 * is created and saved back when it is destroyed, and fragment arguments decide which buttons may
 * appear.
 */
package ru.zenrenix.www.map.tmnavigator.presentation

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.map.MapTheme
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewSystemState
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapZone
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePointType
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.alarm.AlarmDelegate
import ru.zenrenix.www.core.presentation.extensions.dpToPixel
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.core.presentation.view.mapview.MapLongClickListener
import ru.zenrenix.www.core.presentation.view.mapview.MapMarkerClickListener
import ru.zenrenix.www.core.presentation.view.mapview.MapMarkerLongClickListener
import ru.zenrenix.www.core.presentation.view.mapview.MapPolylineClickListener
import ru.zenrenix.www.map.R
import ru.zenrenix.www.map.databinding.FragmentTmNavigatorBinding
import ru.zenrenix.www.map.mappointpicker.presentation.MapPointPickerActivity
import ru.zenrenix.www.map.roadevent.presentation.RoadEventFragment
import ru.zenrenix.www.map.roadeventviewer.presentation.RoadEventViewerFragment
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorDriverPriority
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorDriverProfile
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorLayer
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorLayerType
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorOrderStatistics
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorState
import ru.zenrenix.www.map.tmnavigator.presentation.renderlayers.renderHeatMapLayer
import ru.zenrenix.www.map.tmnavigator.presentation.renderlayers.renderMyLocationLayer
import ru.zenrenix.www.map.tmnavigator.presentation.renderlayers.renderRoadEventsLayer
import ru.zenrenix.www.map.tmnavigator.presentation.renderlayers.renderRouteLayer
import ru.zenrenix.www.map.tmnavigator.presentation.renderlayers.RouteInfo
import ru.zenrenix.www.map.tmroutepointpicker.presentation.TmRoutePointPickerFragment

/**
 * Hilt-injected fragment whose generic base binds the view binding, the domain state, its
 * parcelable form and the presenter; it implements TmNavigatorView so the presenter can drive it.
 */
@AndroidEntryPoint(BaseFragment::class)
internal class TmNavigatorFragment :
    Hilt_TmNavigatorFragment<FragmentTmNavigatorBinding, TmNavigatorState, TmNavigatorParcelableState, TmNavigatorPresenter>(),
    TmNavigatorView {

    /**
     * Its alarm settings decide whether the alarm button is shown and whether it reacts to long
     * clicks, and it installs the button's click handling.
     */
    @Inject
    lateinit var alarmDelegate: AlarmDelegate

    /**
     * Holds the map center and zoom, read in onViewCreated and written in onDestroyView, so the
     * camera survives between visits to the screen.
     */
    @Inject
    lateinit var preferences: AppPreference

    /**
     * Used only by animateToMyLocation to defer the camera move to a later main-thread message.
     */
    private val mainThreadHandler = Handler(Looper.getMainLooper())
    /**
     * Lazy because requireContext needs an attached fragment. On API 31 and above this holds a
     * VibratorManager, otherwise a Vibrator, so vibrate must cast using the same version check.
     */
    private val systemVibrator by unsafeLazy {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                requireContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            }

            else -> {
                @Suppress("DEPRECATION")
                requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
        }
    }

    /**
     * The polyline's user data must be a RouteInfo; anything else returns false so the click is
     * not consumed. With distance 12.5 and time 0 only the distance line (plus a trailing newline)
     * is built; with both zero the text is empty.
     */
    private val routeClickListener = MapPolylineClickListener { userData ->
        val routeInfo = (userData as? RouteInfo)
            ?: return@MapPolylineClickListener false

        val messageBuilder = buildString {
            if (routeInfo.routeDistance > 0) {
                val routeDistanceString = getString(R.string.s_km, routeInfo.routeDistance)
                append(getString(R.string.route_distance) + ": " + routeDistanceString)
                appendLine()
            }
            if (routeInfo.routeTime > 0) {
                append(getString(R.string.route_duration) + ": " + routeInfo.routeTime + " " + getString(R.string.s_min))
            }
        }
        // A string holding only the trailing newline would also be blank, so no snackbar appears
        // when neither value is positive. The message is anchored to the draw-route button.
        if (messageBuilder.isNotBlank()) {
            showMessage(messageBuilder.toString(), binding.layoutButtonDrawRoute.root)
        }
        // Returning true marks the click as handled by this listener.
        true
    }
    /**
     * Marker user data is cast straight to Int, so a marker tagged with any other type throws
     * ClassCastException; the vibration gives haptic feedback for the long press.
     */
    private val routePointLongClickListener = MapMarkerLongClickListener { userData ->
        presenter.onRoutePointLongClick(userData as Int)
        vibrate()
        true
    }
    /**
     * Same Int cast as the long-click listeners; a short tap only forwards the id to the
     * presenter, with no vibration.
     */
    private val roadEventClickListener = MapMarkerClickListener { userData ->
        presenter.onRoadEventClick(userData as Int)
        true
    }
    private val roadEventLongClickListener = MapMarkerLongClickListener { userData ->
        presenter.onRoadEventLongClick(userData as Int)
        vibrate()
        true
    }
    /**
     * Long press on the map itself passes the pressed latitude and longitude to the presenter and
     * always consumes the event.
     */
    private val mapLongClickListener = MapLongClickListener { lt, ln ->
        presenter.onMapLongClick(lt, ln)
        vibrate()
        true
    }
    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED. A cancelled result or a missing RESULT_MAP_POINT extra
     * is ignored silently.
     */
    private val mapPointPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // The picked point becomes a Finish-type route point with id 0 before it reaches
                // the presenter.
                val mapPointParcelable = it.data?.extras?.getParcelable<MapPointParcelable>("RESULT_MAP_POINT")
                mapPointParcelable?.let { mapPoint ->
                    val routePoint = NavigatorRoutePoint(
                        id = 0,
                        type = NavigatorRoutePointType.Finish,
                        mapPoint = mapPoint.toMapPoint()
                    )

                    presenter.onMapPointPickerResult(routePoint)
                }
            }
        }

    /**
     * attachToParent is false because the fragment framework adds the returned root to the
     * container itself.
     */
    override fun inflateBinding(container: ViewGroup?): FragmentTmNavigatorBinding {
        return FragmentTmNavigatorBinding.inflate(layoutInflater, container, false)
    }

    /**
     * Result listeners are set in onCreate so they exist before either dialog can deliver a
     * result. Their keys must match those passed in showUserLayersPicker and showRoutePicker.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Диалог выбора слоев на карте
        setFragmentResultListener("MAP_LAYERS_PICKER_REQUEST") { _, bundle ->
            val mapTheme = bundle.get("DIALOG_RESULT_MAP_THEME") as? MapTheme
            // Generic types are erased, so this cast only checks that the value is a Set, not that
            // its elements are Long.
            val checkedLayerIds = bundle.get("DIALOG_RESULT_CHECKED_LAYER_IDS") as? Set<Long>

            // If either value is missing the result is dropped and the presenter is not called.
            if (mapTheme == null || checkedLayerIds == null) return@setFragmentResultListener

            presenter.onMapLayersPickerResult(mapTheme, checkedLayerIds)
        }

        // Диалог выбора точки маршрута
        setFragmentResultListener("ROUTE_PICKER_REQUEST") { _, bundle ->
            val mapPoint = bundle.getParcelable<MapPointParcelable>("RESULT_ROUTE_POINT")
                ?.let { mapPointParcelable ->
                    NavigatorRoutePoint(
                        id = 0,
                        type = NavigatorRoutePointType.Finish,
                        mapPoint = mapPointParcelable.toMapPoint()
                    )
                }

            // Flags are checked in a fixed priority order and the first match returns. A bundle
            // with both DRAW_ROUTE_TO_ROUTE_POINT and SHOW_ROUTE_POINT true only builds the route.
            // The two point-based flags also need a point; without one they fall through to the
            // later flags.
            if (bundle.getBoolean("RESULT_DRAW_ROUTE_TO_ROUTE_POINT") && mapPoint != null) {
                presenter.onRoutePickerResultGetRouteTo(mapPoint)
                return@setFragmentResultListener
            }

            if (bundle.getBoolean("RESULT_SHOW_ROUTE_POINT") && mapPoint != null) {
                presenter.onRoutePickerResultShowRoutePoint(mapPoint)
                return@setFragmentResultListener
            }

            // Unlike the first two branches, this one and the ones below need no point from the
            // bundle.
            if (bundle.getBoolean("RESULT_DRAW_ALL_ROUTE")) {
                presenter.onRoutePickerResultDrawAllRoute()
                return@setFragmentResultListener
            }

            if (bundle.getBoolean("RESULT_SHOW_ALL_ROUTE_POINTS")) {
                presenter.onRoutePickerResultShowAllRoutePoints()
                return@setFragmentResultListener
            }

            // Last in the chain, so it needs no early return; if no flag is set nothing happens.
            if (bundle.getBoolean("RESULT_SET_ROUTE_POINT_MANUAL")) {
                presenter.onRoutePickerResultSetRoutePointManual()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores the camera saved by onDestroyView before attaching the map long-click listener.
        binding.mapViewWrapper.mapView.apply {
            val mapCenter = preferences.mapCenter
            val mapZoom = preferences.mapZoom

            setCenter(mapCenter.latitude, mapCenter.longitude, mapZoom)
            setLongClickListener(mapLongClickListener)
        }

        binding.buttonBack.apply {
            // A missing argument counts as false. The back button hides whenever order history is
            // requested, and renderOrderHistoryButton uses the opposite condition, so at most one
            // of the two is visible.
            val isShowBack = arguments?.getBoolean(ARGUMENT_IS_SHOW_BACK) ?: false
            val isShowOrderHistory = arguments?.getBoolean(ARGUMENT_IS_SHOW_ORDER_HISTORY) ?: false

            isVisible = isShowBack && !isShowOrderHistory
            setThrottleClickListener {
                mainActivityRouter.back()
            }
        }

        binding.buttonAlarm.apply {

            val isShowAlarm = arguments?.getBoolean(ARGUMENT_IS_SHOW_ALARM) ?: false
            val isShowPriority = arguments?.getBoolean(ARGUMENT_IS_SHOW_PRIORITY) ?: false

            // Shown only when the alarm argument is true, the priority argument is false and alarm
            // is enabled. renderDriverPriorityButton needs the reverse pair of arguments, so alarm
            // and priority never show together.
            isVisible = isShowAlarm && !(isShowPriority || !alarmDelegate.alarmSettings.isAlarmEnabled())

            setImage(R.drawable.ic_map_alarm)
            setLongClickEnabled(alarmDelegate.alarmSettings.isUsedLongClick())

            // The delegate receives the button itself so it can attach the alarm click behaviour.
            alarmDelegate.setClickListener(this)
        }

        // Opens the priority screen and records an analytics event for the tap.
        binding.buttonPriority.root.setThrottleClickListener {
            router.navigateToPriority(requireContext())
            sendStatEvent(EventModel("on_map_open_priority"))
        }

        binding.buttonZoomIn.setThrottleClickListener {
            binding.mapViewWrapper.zoomIn()
        }
        binding.buttonZoomOut.setThrottleClickListener {
            binding.mapViewWrapper.zoomOut()
        }
        binding.buttonLocation.setThrottleClickListener {
            presenter.onMyLocationClick()
        }

        binding.buttonLayers.setThrottleClickListener {
            presenter.onMapLayersClick()
            sendStatEvent(EventModel("on_map_layers_open"))
        }

        // The draw-route button stays hidden unless the fragment arguments explicitly ask for it.
        binding.layoutButtonDrawRoute.apply {
            root.isVisible =
                arguments?.getBoolean(ARGUMENT_IS_SHOW_DRAW_ROUTE) ?: false

            buttonDrawRoute.setThrottleClickListener {
                presenter.onDrawRouteClick()
            }
        }
    }

    /**
     * The map wrapper is started before the presenter, so the map is running when the presenter
     * begins pushing state.
     */
    override fun onStart() {
        super.onStart()
        binding.mapViewWrapper.onStart()
        presenter.onStart()
    }

    /**
     * Mirrors onStart so map updates and presenter work pause together.
     */
    override fun onStop() {
        super.onStop()
        binding.mapViewWrapper.onStop()
        presenter.onStop()
    }

    /**
     * Reads center and zoom while the map view still exists, before onDetach and
     * super.onDestroyView; run returns super's Unit.
     */
    override fun onDestroyView() = binding.mapViewWrapper.run {
        val mapCenter = mapView.center
        val mapZoom = mapView.zoom

        preferences.setMapCenter(lat = mapCenter.latitude, lng = mapCenter.longitude)
        preferences.mapZoom = mapZoom

        onDetach()
        super.onDestroyView()
    }

    /**
     * Each layer is named by its id as a string, the key later used by the heat map, route, road
     * event and animate lookups. The my-location layer is added after all navigator layers.
     */
    override fun renderMapLayers(navigatorLayers: List<TmNavigatorLayer>) = with(binding.mapViewWrapper.mapView) {
        navigatorLayers.forEach { navigatorLayer ->
            addLayer(navigatorLayer.id.toString())
        }

        addMyLocationLayer(R.drawable.ic_map_my_location_green, R.color.accent)
    }

    override fun renderMyLocation(crewSystemState: CrewSystemState) {
        renderMyLocationLayer(
            mapView = binding.mapViewWrapper.mapView,
            crewSystemState = crewSystemState
        )
    }

    /**
     * If no layer with this id has been added yet, the zones are dropped without error.
     */
    override fun renderHeatMap(layerId: Long, heatMapZones: List<HeatMapZone>) {
        with(binding.mapViewWrapper.mapView) {
            mapLayers
                .firstOrNull { it.id == layerId.toString() }
                ?.let { mapLayer ->
                    renderHeatMapLayer(mapView = this, mapLayer = mapLayer, heatMapZones = heatMapZones)
                }
        }
    }

    /**
     * Passes this fragment's route click listeners so taps on the drawn polyline and point markers
     * come back to it; an unknown layer id makes this a no-op.
     */
    override fun renderRoute(
        layerId: Long,
        routePoints: List<NavigatorRoutePoint>,
        routePointMarkers: List<NavigatorRoutePoint>,
        routeDistance: Float,
        routeTime: Int
    ) {
        with(binding.mapViewWrapper.mapView) {
            mapLayers
                .firstOrNull { it.id == layerId.toString() }
                ?.let { mapLayer ->
                    renderRouteLayer(
                        context = requireContext(),
                        mapView = this,
                        routeLayer = mapLayer,
                        routePoints = routePoints,
                        routePointMarkers = routePointMarkers,
                        routeDistance = routeDistance,
                        routeTime = routeTime,
                        routeClickListener = routeClickListener,
                        routePointLongClickListener = routePointLongClickListener
                    )
                }
        }
    }

    /**
     * Wires road event markers to the short- and long-click listeners above, which forward marker
     * ids to the presenter.
     */
    override fun renderRoadEvents(layerId: Long, routeEvents: List<NavigatorRoutePoint>) {
        with(binding.mapViewWrapper.mapView) {
            mapLayers
                .firstOrNull { it.id == layerId.toString() }
                ?.let { mapLayer ->
                    renderRoadEventsLayer(
                        context = requireContext(),
                        mapView = this,
                        roadEventsLayer = mapLayer,
                        routeEvents = routeEvents,
                        roadEventClickListener = roadEventClickListener,
                        roadEventLongClickListener = roadEventLongClickListener
                    )
                }
        }
    }

    /**
     * Traffic has no per-id layer here; it is toggled directly on the map view.
     */
    override fun renderTraffic(isVisible: Boolean) = with(binding.mapViewWrapper.mapView) {
        showTrafficLayer(isVisible)
    }

    override fun renderOrderHistoryButton(
        isVisible: Boolean,
        isSumVisible: Boolean,
        isEnabled: Boolean,
        driverProfile: TmNavigatorDriverProfile,
        orderStatistics: TmNavigatorOrderStatistics,
        localeSettings: LocaleSettings
    ) {
        // Visibility needs four conditions: the order history argument, no back argument, the
        // resource flag and the presenter's isVisible.
        binding.buttonOrderHistory.apply {
            val isShowOrderHistory = arguments?.getBoolean(ARGUMENT_IS_SHOW_ORDER_HISTORY) ?: false
            val isShowBack = arguments?.getBoolean(ARGUMENT_IS_SHOW_BACK) ?: false

            root.isVisible = isShowOrderHistory && !isShowBack && resources.getBoolean(R.bool.use_order_history_in_heat_map) && isVisible

            // When disabled, passing null removes any listener set by an earlier render, since
            // this method can run repeatedly.
            if (isEnabled) {
                root.setThrottleClickListener {
                    mainActivityRouter.showOrderHistoryList()
                    sendStatEvent(EventModel("on_map_open_order_history"))
                }
            } else {
                root.setThrottleClickListener(action = null)
            }

            // With sums shown, totalCount 7 and totalSum 1234.9 give the label plus ": 7" and
            // "1234 " plus the currency name, because toInt truncates. Without sums, the label
            // stands alone and the count moves into the sum field.
            if (isSumVisible) {
                textOrderCount.text = getString(R.string.orders_counts) + ": " + orderStatistics.totalCount
                textOrderSum.text = "${orderStatistics.totalSum.toInt()} ${localeSettings.currencyName}"
            } else {
                textOrderCount.text = getString(R.string.orders_counts)
                textOrderSum.text = orderStatistics.totalCount.toString()
            }

            // A rating of zero or less hides the rating layout, though its text is still set.
            // "%.2f" formats with the default locale, so 4.5 becomes "4.50" or "4,50".
            layoutRating.isVisible = driverProfile.rating > 0f
            textRating.text = "%.2f".format(driverProfile.rating)

            // The circular placeholder loads as a thumbnail while the photo loads. The photo is
            // not cached on disk, so a changed photo at the same URI is fetched again.
            val placeholderDrawableRequest =
                Glide.with(requireContext()).load(R.drawable.ic_client_placeholder).circleCrop()

            Glide.with(this@TmNavigatorFragment)
                .load(driverProfile.photoUri)
                .thumbnail(placeholderDrawableRequest)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageProfile)
        }
    }

    /**
     * Mirror of the alarm button rule: requires the priority argument without the alarm argument,
     * the resource flag and isVisible.
     */
    override fun renderDriverPriorityButton(isVisible: Boolean, driverPriority: TmNavigatorDriverPriority) {
        binding.buttonPriority.apply {
            val isShowPriority = arguments?.getBoolean(ARGUMENT_IS_SHOW_PRIORITY) ?: false
            val isShowAlarm = arguments?.getBoolean(ARGUMENT_IS_SHOW_ALARM) ?: false
            root.isVisible = isShowPriority && !isShowAlarm && resources.getBoolean(R.bool.use_driver_priority_in_heat_map) && isVisible

            textPriorityValue.text = driverPriority.commonPriority.toString()
        }
    }

    /**
     * Opens the road event creation dialog at the long-pressed coordinates.
     */
    override fun createRouteEvent(latitude: Double, longitude: Double) {
        RoadEventFragment.newInstance(latitude, longitude)
            .show(parentFragmentManager, RoadEventFragment::class.simpleName)
    }

    /**
     * While a route is being built the button is disabled, loses its text and icon (resource id 0
     * means no drawable) and shows the progress bar. Otherwise it shows the icon with 16 dp
     * padding.
     */
    override fun renderButtonDrawRoute(isInProgress: Boolean) {
        val iconResId = if (!isInProgress) R.drawable.ic_map_route else 0
        val text = if (!isInProgress) getString(R.string.route_to_point_text) else ""
        val drawablePadding = if (!isInProgress) requireContext().dpToPixel(16) else 0

        binding.layoutButtonDrawRoute.apply {
            buttonDrawRoute.isEnabled = !isInProgress

            buttonDrawRoute.text = text
            buttonDrawRoute.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0)
            buttonDrawRoute.compoundDrawablePadding = drawablePadding

            buttonDrawRouteProgressBar.isVisible = isInProgress
        }
    }

    /**
     * Runs on a later main-thread message, when the view may already be destroyed, so it returns
     * early if the view is gone.
     */
    override fun animateToMyLocation() {
        mainThreadHandler.post {
            if (view == null) return@post
            binding.mapViewWrapper.mapView.animateToMyLocation()
        }
    }

    /**
     * Fits the camera to the bounds of the layer's first polyline; without that layer or any
     * polyline it does nothing.
     */
    override fun animateToRoute(routeLayerId: Long) {
        with(binding.mapViewWrapper.mapView) {
            val routeLayer = mapLayers.firstOrNull { it.id == routeLayerId.toString() }
            val polyline = routeLayer?.polylines?.firstOrNull() ?: return

            binding.mapViewWrapper.animateToPoints(
                bounds = polyline.polylineBounds,
                duration = 500L
            )
        }
    }

    /**
     * A single marker uses zoomDiff 0.65 and moves without animation; two or more use 0.8 over 500
     * ms.
     */
    override fun animateToRoutePoints(routeLayerId: Long) {
        with(binding.mapViewWrapper.mapView) {
            val routeLayer = mapLayers.firstOrNull { it.id == routeLayerId.toString() } ?: return

            val (zoomDiff, animationDuration) = if (routeLayer.markers.size == 1) {
                Pair(0.65, 0L)
            } else {
                Pair(0.8, 500L)
            }

            binding.mapViewWrapper.animateToPoints(
                bounds = routeLayer.markersBounds,
                zoomDiff = zoomDiff,
                duration = animationDuration
            )
        }
    }

    /**
     * Toggles whether the map camera keeps following the device location.
     */
    override fun followLocation(isFollow: Boolean) {
        binding.mapViewWrapper.mapView.setFollowLocation(isFollow)
    }

    /**
     * The Int id is widened to Long for the viewer dialog.
     */
    override fun showRoadEvent(roadEventId: Int) {
        RoadEventViewerFragment.newInstance(roadEventId.toLong())
            .show(parentFragmentManager, RoadEventViewerFragment::class.simpleName)
    }

    /**
     * Points are converted to parcelables for the dialog; its result comes back through the
     * ROUTE_PICKER_REQUEST listener set in onCreate.
     */
    override fun showRoutePicker(routePoints: List<NavigatorRoutePoint>) {
        val routePointsParcelable = routePoints.map { it.toRoutePointParcelable() }

        TmRoutePointPickerFragment
            .newInstance("ROUTE_PICKER_REQUEST", routePointsParcelable)
            .show(parentFragmentManager, TmRoutePointPickerFragment::class.simpleName)
    }

    /**
     * Any current route point is passed as the starting position; the outcome arrives in
     * mapPointPickerLauncher.
     */
    override fun showMapPointPicker(routePoint: NavigatorRoutePoint?) {
        MapPointPickerActivity.show(
            context = requireContext(),
            title = getString(R.string.route_to_point),
            mapPoint = routePoint?.mapPoint?.let { mapPoint -> MapPointParcelable.from(mapPoint) },
            launcher = mapPointPickerLauncher
        )
    }

    override fun showUserLayersPicker(navigatorLayers: List<TmNavigatorLayer>) {
        // The traffic layer is left out of the dialog when the map cannot show traffic.
        val filteredNavigatorLayers = navigatorLayers.filterNot {
            it.type == TmNavigatorLayerType.TRAFFIC && !binding.mapViewWrapper.mapView.isTrafficLayerAvailable()
        }

        // Each remaining layer becomes (id, label, isUsed). The when covers every layer type, so a
        // new type will not compile until it gets a label here.
        val labelledNavigatorLayers = filteredNavigatorLayers.map { navigatorLayer ->
            Triple(
                navigatorLayer.id,
                getString(
                    when (navigatorLayer.type) {
                        TmNavigatorLayerType.HEAT_MAP -> R.string.heat_map
                        TmNavigatorLayerType.ROUTE -> R.string.route
                        TmNavigatorLayerType.ROAD_EVENTS -> R.string.road_events
                        TmNavigatorLayerType.TRAFFIC -> R.string.traffic_jam
                    }
                ),
                navigatorLayer.isUsed
            )
        }

        // The request key must match the listener registered in onCreate, which receives the
        // chosen theme and checked ids.
        mainActivityRouter.showMapLayerPickerDialog("MAP_LAYERS_PICKER_REQUEST", labelledNavigatorLayers)
    }

    override fun showMessageNoMyLocation() {
        showMessage(getString(R.string.route_no_my_location))
    }

    override fun showMessageGetRouteFailed() {
        showMessage(getString(R.string.failed_calc_route))
    }

    override fun showMessageNoRightsToCreateRoadEvent() {
        showMessage(getString(R.string.no_rights_to_create_road_event))
    }

    /**
     * Every message uses the root view as the snackbar parent; only route info passes an anchor.
     */
    private fun showMessage(msg: String, anchorView: View? = null) {
        mainActivityRouter.showSnackBar(binding.root, anchorView = anchorView, text = msg)
    }

    /**
     * Vibrates once for 100 ms. Each branch casts systemVibrator to the type the lazy block
     * created for that API level, so a mismatch would silently skip vibration.
     */
    private fun vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val effect = VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE)
            (systemVibrator as? VibratorManager)?.defaultVibrator?.vibrate(effect)
        } else {
            @Suppress("DEPRECATION")
            (systemVibrator as? Vibrator)?.vibrate(100)
        }
    }

    /**
     * Argument keys read in onViewCreated, renderOrderHistoryButton and
     * renderDriverPriorityButton; any absent key counts as false.
     */
    companion object {
        /** Ключ для аргументов фрагмента, получаем true для показа кнопки "Назад".
         * По умолчанию скрываем.
         */
        const val ARGUMENT_IS_SHOW_BACK = "ARGUMENT_IS_SHOW_BACK"

        /** Ключ для аргументов фрагмента, получаем true для показа кнопки построения маршрута.
         * По умолчанию скрываем.
         */
        const val ARGUMENT_IS_SHOW_DRAW_ROUTE = "ARGUMENT_IS_SHOW_DRAW_ROUTE"

        /** Ключ для аргументов фрагмента, получаем true для показа кнопки "Тревога".
         * По умолчанию скрываем.
         */
        const val ARGUMENT_IS_SHOW_ALARM = "ARGUMENT_IS_SHOW_ALARM"

        /** Ключ для аргументов фрагмента, получаем true для показа кнопки "Приоритет".
         * По умолчанию скрываем.
         */
        const val ARGUMENT_IS_SHOW_PRIORITY = "ARGUMENT_IS_SHOW_PRIORITY"

        /** Ключ для аргументов фрагмента, получаем true для показа кнопки "История заказов".
         * По умолчанию скрываем.
         */
        const val ARGUMENT_IS_SHOW_ORDER_HISTORY = "ARGUMENT_IS_SHOW_ORDER_HISTORY"

        /** Ключ для аргументов фрагмента с точками маршрута. */
        const val ARGUMENT_ROUTE_POINTS = "ARGUMENT_ROUTE_POINTS"
    }
}
