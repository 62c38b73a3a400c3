package ru.zenrenix.www.authorization.utils

/**
 * Implemented by the authorization activity, so that its fragments can close it.
 */
interface FinishActivityListener {
    fun finishActivity(success: Boolean, isNeedToDeleteUserData: Boolean)
}
