/*
 * Picks, on each call, how a list of route points reaches a navigator. showNavigator reads the
 * navigator type from AppPreference and then opens the in-app navigator, asks the route use case
 * for a laid line first, or goes straight to showOutsideNavigator. That method starts the first of
 * a short chain of intents that the system can resolve, and opens the in-app navigator when none
 * starts. The server-route path only runs between onCreate and onDestroy, because its pending
 * request is held in the CompositeDisposable made in onCreate.
 */
package ru.zenrenix.www.map.mapnavigator

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import dagger.Lazy
import dagger.hilt.android.scopes.ActivityScoped
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.domain.usecase.route.GetNavigatorRouteUseCase
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePointType
import ru.zenrenix.www.core.presentation.map.MapNavigatorDelegate
import ru.zenrenix.www.core.presentation.map.MapNavigatorType
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.map.mappointpicker.presentation.MapPointPickerActivity
import ru.zenrenix.www.map.tmnavigator.presentation.toTmNavigatorRoutePoint

/**
 * Opens a route in the navigator the driver chose: the app's own (the TM navigator screen) or an
 * outside navigator app through its public URI scheme. An outside app that is not installed gives
 * way to any map app (geo:), then to the app's own navigator. With isRequestRouteFromTM the route
 * is first laid by the taxi server from the driver's place, and the outside navigator is led
 * along it through via points where its scheme takes them. One per activity: the activity's
 * onCreate/onDestroy bound these route requests.
 */
@ActivityScoped
class MapNavigatorDelegateImpl @Inject constructor(
    private val activity: Activity,
    private val appPreference: AppPreference,
    private val mainActivityRouter: Lazy<MainActivityRouter>,
    private val locationSource: LocationSource,
    private val getNavigatorRouteUseCase: GetNavigatorRouteUseCase,
    private val schedulers: RxSchedulers
) : MapNavigatorDelegate {

    /**
     * Null before onCreate and after onDestroy. In that state showNavigator skips the server route
     * and opens the outside navigator with the raw points.
     */
    private var disposables: CompositeDisposable? = null

    override fun onCreate() {
        disposables = CompositeDisposable()
    }

    override fun onDestroy() {
        disposables?.dispose()
        disposables = null
    }

    override fun showNavigator(routePoints: List<RoutePointParcelable>, isRequestRouteFromTM: Boolean) {
        val type = appPreference.mapNavigatorType
        val points = routePoints.map { it.mapPoint.toMapPoint() }
        val disposables = disposables
        when {
            type == MapNavigatorType.TM_NAVIGATOR -> mainActivityRouter.get().showTmNavigator(routePoints)
            // The server route is asked for only when there are points and the disposable holder
            // is live. Its result is handled on the main scheduler. On error the raw points are
            // opened instead, so a failed request still reaches a navigator.
            isRequestRouteFromTM && points.isNotEmpty() && disposables != null -> disposables.add(
                requestRouteFromTm(routePoints).observeOn(schedulers.main()).subscribe(
                    { showOutsideNavigator(type, it, routePoints) },
                    { LogUtils.logError(it); showOutsideNavigator(type, points, routePoints) }
                )
            )
            else -> showOutsideNavigator(type, points, routePoints)
        }
    }

    override fun showMapPointPicker(context: Context, hint: String, initPoint: MapPointParcelable?, resultLauncher: ActivityResultLauncher<Intent>) {
        MapPointPickerActivity.show(context, hint, initPoint, resultLauncher)
    }

    /** The laid line, thinned to a few via points, then the destination. */
    private fun requestRouteFromTm(routePoints: List<RoutePointParcelable>): Single<List<MapPoint>> {
        // Without a last known fix, the asked list holds only the route points and the route
        // starts from the first of them.
        val myLocation = locationSource.getLastLocation()?.let {
            NavigatorRoutePoint(0, NavigatorRoutePointType.Current, MapPoint("", it.latitude, it.longitude))
        }
        val asked = listOfNotNull(myLocation) + routePoints.map { it.toTmNavigatorRoutePoint() }
        return getNavigatorRouteUseCase(asked.hashCode(), asked).map { route ->
            val line = route.routePoints.filter { it.type == NavigatorRoutePointType.Between }.map { it.mapPoint }
            // step spreads at most MAX_VIA_POINTS picks over the line. Example: 20 line points
            // give 20 / 9 + 1 = 3, so indexes 3, 6, 9, 12, 15 and 18, six via points; 5 line
            // points give step 1, so indexes 1 to 4.
            val step = line.size / (MAX_VIA_POINTS + 1) + 1
            // Index 0 is skipped. The last asked point is appended as the destination, so the list
            // ends at the last route point passed in.
            line.filterIndexed { index, _ -> index > 0 && index % step == 0 }.take(MAX_VIA_POINTS) +
                asked.last().mapPoint
        }
    }

    private fun showOutsideNavigator(type: MapNavigatorType, points: List<MapPoint>, routePoints: List<RoutePointParcelable>) {
        // With no points, only the chosen app is launched, by its launch intent. A type with no
        // package name, or an app that is not installed, gives no intent, so the in-app navigator
        // opens.
        val intents = if (points.isEmpty()) {
            listOfNotNull(packageOf(type)?.let { activity.packageManager.getLaunchIntentForPackage(it) })
        } else {
            // The app-specific route intent comes first, then a geo: intent that any installed map
            // app may handle.
            listOf(navigatorIntent(type, points), geoIntent(points.last()))
        }
        // any stops at the first intent that starts, so the geo: intent is tried only when the
        // navigator app cannot be found.
        val isStarted = intents.any { intent ->
            try {
                activity.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                false
            }
        }
        if (!isStarted) mainActivityRouter.get().showTmNavigator(routePoints)
    }

    private fun navigatorIntent(type: MapNavigatorType, points: List<MapPoint>): Intent {
        val to = points.last()
        val uri = when (type) {
            // Only this scheme carries via points. Every point except the last becomes a
            // lat_via_i/lon_via_i pair, numbered from 0.
            MapNavigatorType.YANDEX -> "yandexnavi://build_route_on_map?lat_to=${to.latitude}&lon_to=${to.longitude}" +
                points.dropLast(1).withIndex().joinToString("") { (i, p) -> "&lat_via_$i=${p.latitude}&lon_via_$i=${p.longitude}" }
            MapNavigatorType.GOOGLE -> "google.navigation:q=${to.latitude},${to.longitude}"
            // This scheme puts longitude before latitude.
            MapNavigatorType.DGIS -> "dgis://2gis.ru/routeSearch/rsType/car/to/${to.longitude},${to.latitude}"
            MapNavigatorType.WAZE -> "waze://?ll=${to.latitude},${to.longitude}&navigate=yes"
            else -> "geo:${to.latitude},${to.longitude}?q=${to.latitude},${to.longitude}"
        }
        // setPackage pins the intent to the chosen app, so a missing app throws
        // ActivityNotFoundException instead of offering another app. For a type with no package,
        // setPackage(null) leaves the intent open to any handler.
        return Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageOf(type))
    }

    private fun geoIntent(to: MapPoint) =
        Intent(Intent.ACTION_VIEW, Uri.parse("geo:${to.latitude},${to.longitude}?q=${to.latitude},${to.longitude}"))

    private fun packageOf(type: MapNavigatorType): String? = when (type) {
        MapNavigatorType.YANDEX -> "ru.yandex.yandexnavi"
        MapNavigatorType.GOOGLE -> "com.google.android.apps.maps"
        MapNavigatorType.DGIS -> "ru.dublgis.dgismobile"
        MapNavigatorType.WAZE -> "com.waze"
        MapNavigatorType.CITY_GUIDE -> "cityguide.probki.net"
        else -> null
    }

    private companion object {
        const val MAX_VIA_POINTS = 8
    }
}
