package ru.zenrenix.www.photoinspection.screen.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
object PhotoInspectionPresentationModule {

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class IsShowWaitPlan

    /**
     * Whether plan inspections not yet due are shown too, as the opener of the screen asked.
     */
    @Provides
    @IsShowWaitPlan
    fun provideIsShowWaitPlan(fragment: Fragment): Boolean =
        fragment.arguments?.getBoolean(PhotoInspectionFragment.ARGUMENT_IS_SHOW_WAIT_PLAN) ?: false
}
