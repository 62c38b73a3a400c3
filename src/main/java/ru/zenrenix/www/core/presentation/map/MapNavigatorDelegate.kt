/*
 * Contract for opening a route navigator and a map point picker, with onCreate and onDestroy as
 * lifecycle hooks for the implementation.
 */
package ru.zenrenix.www.core.presentation.map

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

interface MapNavigatorDelegate {
	fun onCreate()
	fun onDestroy()
	fun showNavigator(routePoints: List<RoutePointParcelable>, isRequestRouteFromTM: Boolean = false)
	fun showMapPointPicker(context: Context, hint: String, initPoint: MapPointParcelable?, resultLauncher: ActivityResultLauncher<Intent>)
}
