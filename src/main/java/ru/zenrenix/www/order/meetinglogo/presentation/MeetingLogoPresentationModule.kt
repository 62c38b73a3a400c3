/*
 * Provides the meeting-logo screen's order id from its fragment's arguments under
 * `MeetingLogoOrderId`. It gives 0 when the arguments or the key are missing.
 */
package ru.zenrenix.www.order.meetinglogo.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.order.meetinglogo.domain.MeetingLogoDomainModule.MeetingLogoOrderId

@Module
@InstallIn(FragmentComponent::class)
object MeetingLogoPresentationModule {

    @Provides
    @MeetingLogoOrderId
    fun provideOrderId(fragment: Fragment): Int =
        fragment.arguments?.getInt(MeetingLogoFragment.ARGUMENT_ORDER_ID) ?: 0
}
