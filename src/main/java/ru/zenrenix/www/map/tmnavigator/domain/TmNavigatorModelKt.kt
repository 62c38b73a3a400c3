package ru.zenrenix.www.map.tmnavigator.domain

import java.util.concurrent.TimeoutException
import ru.zenrenix.www.map.core.data.GetRouteException
import ru.zenrenix.www.map.core.data.LocationException

/**
 * A route error the screen already shows from the state (a timeout, a failed route or no own
 * position): the route request then completes instead of failing its subscriber.
 */
internal fun Throwable.isIgnorableRouteError(): Boolean =
    this is TimeoutException || this is GetRouteException || this is LocationException
