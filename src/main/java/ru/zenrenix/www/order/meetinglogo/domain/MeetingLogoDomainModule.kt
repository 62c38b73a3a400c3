package ru.zenrenix.www.order.meetinglogo.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
interface MeetingLogoDomainModule {

    @Binds
    fun bindMeetingLogoInteractor(model: MeetingLogoModel): MeetingLogoInteractor

    /** Keeps the screen's order id apart from the other screens' Int ids in the fragment component. */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class MeetingLogoOrderId
}
