package ru.zenrenix.www.authorization.core

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController

/**
 * Navigates only when the action or destination is reachable from the current destination.
 * Returns false instead of throwing when it is not.
 */
fun NavController.safeNavigate(@IdRes resId: Int, args: Bundle? = null): Boolean {
    val destination = currentDestination ?: graph
    if (destination.getAction(resId) == null && graph.findNode(resId) == null) return false
    return try {
        navigate(resId, args)
        true
    } catch (exception: IllegalArgumentException) {
        false
    }
}
