/*
 * Route result states: undefined, in progress, success holding the route, or failure holding the
 * error.
 */
package ru.zenrenix.www.map.tmnavigator.domain

import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoute

sealed class TmNavigatorRouteResult {
    object Undefined : TmNavigatorRouteResult()
    object InProgress : TmNavigatorRouteResult()
    data class Success(val route: NavigatorRoute) : TmNavigatorRouteResult()
    data class Failure(val error: Throwable) : TmNavigatorRouteResult()
}
