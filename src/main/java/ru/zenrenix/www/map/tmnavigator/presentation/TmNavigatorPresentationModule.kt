/*
 * Hilt module that supplies the fragment's route points to fragment-scoped consumers under the
 * TmNavigatorRoutePoints qualifier, by reading a parcelable array from the fragment arguments and
 * converting each element to a domain point.
 */
package ru.zenrenix.www.map.tmnavigator.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorDomainModule.TmNavigatorRoutePoints

@Module
@InstallIn(FragmentComponent::class)
object TmNavigatorPresentationModule {

    @Provides
    @TmNavigatorRoutePoints
    fun provideTmNavigatorRoutePoints(fragment: Fragment): List<NavigatorRoutePoint> {
        // The result is null, and requireNotNull throws IllegalArgumentException, when the
        // arguments or the key are missing or any element is not a RoutePointParcelable; an empty
        // array passes and gives an empty list.
        val routePoints = requireNotNull(
            fragment.arguments?.getParcelableArray(
                "ARGUMENT_ROUTE_POINTS"
            )?.takeIf { array -> array.all { it is RoutePointParcelable } }
                ?.map { it as RoutePointParcelable }
        ) { "Argument routePoints is null" }

        return routePoints.map { it.toTmNavigatorRoutePoint() }
    }
}
