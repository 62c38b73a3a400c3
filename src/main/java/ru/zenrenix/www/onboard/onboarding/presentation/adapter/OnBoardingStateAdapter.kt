/*
 * Supplies the onboarding ViewPager2 with one freshly created fragment per page, choosing the page
 * type from the position and the four feature flags through toPermissionType. The page count is
 * passed in separately and is not derived from the flags, so the caller keeps the two consistent.
 */
package ru.zenrenix.www.onboard.onboarding.presentation.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.zenrenix.www.onboard.driverwelcome.presentation.DriverWelcomeFragment
import ru.zenrenix.www.onboard.onboarding.domain.PermissionType
import ru.zenrenix.www.onboard.permissionlocation.presentation.PermissionLocationFragment
import ru.zenrenix.www.onboard.permissionnotification.presentation.PermissionNotificationFragment
import ru.zenrenix.www.onboard.permissionoverlay.presentation.PermissionOverlayFragment
import ru.zenrenix.www.onboard.permissionwrite.presentation.PermissionWriteFragment

class OnBoardingStateAdapter(
    fm: FragmentManager,
    lifeCycle: Lifecycle,
    private val itemsCount: Int,
    private val useWrite: Boolean,
    private val useNotification: Boolean,
    private val useOverlay: Boolean,
    private val useLocation: Boolean,
) : FragmentStateAdapter(fm, lifeCycle) {

    /**
     * Taken as is from the constructor; ViewPager2 calls createFragment only for positions 0 to
     * itemsCount - 1.
     */
    override fun getItemCount() = itemsCount

    override fun createFragment(position: Int): Fragment {
        // Exhaustive over the five permission types, so a new type fails to compile until a page
        // is added here.
        return when (position.toPermissionType(useWrite, useNotification, useOverlay, useLocation)) {
            is PermissionType.Empty -> DriverWelcomeFragment()
            is PermissionType.PermissionWrite -> PermissionWriteFragment()
            is PermissionType.PermissionNotification -> PermissionNotificationFragment()
            is PermissionType.PermissionOverlay -> PermissionOverlayFragment()
            is PermissionType.PermissionLocation -> PermissionLocationFragment()
        }
    }

}
