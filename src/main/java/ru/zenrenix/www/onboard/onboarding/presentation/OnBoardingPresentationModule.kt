/*
 * Builds the pager adapter from the on-boarding state read at injection, passing it the page count
 * and the four page flags.
 */
package ru.zenrenix.www.onboard.onboarding.presentation

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import ru.zenrenix.www.onboard.onboarding.domain.OnBoardingInteractor
import ru.zenrenix.www.onboard.onboarding.presentation.adapter.OnBoardingStateAdapter

@Module
@InstallIn(ActivityComponent::class)
interface OnBoardingPresentationModule {
    companion object {

        @Provides
        fun provideOnBoardingStateAdapter(activity: Activity, interactor: OnBoardingInteractor): OnBoardingStateAdapter {
            // The state is read once here, so the adapter's pages do not follow later state
            // changes. The activity must be a FragmentActivity, or the cast below throws. Example:
            // with only write and location missing, itemsCount is 1 + 2 = 3.
            val state = interactor.getState()
            return OnBoardingStateAdapter(
                (activity as FragmentActivity).supportFragmentManager,
                activity.lifecycle,
                state.itemsCount,
                state.useWrite,
                state.useNotification,
                state.useOverlay,
                state.useLocation,
            )
        }
    }
}
