package ru.zenrenix.www.mainactivity.presentation

import android.app.Activity
import android.content.Context
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.scopes.ActivityScoped
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter

/**
 * One router per activity, so the activity and its fragments share its listener. A plain Context
 * here is the activity, as the main screen's receivers use it to build their intents.
 */
@Module
@InstallIn(ActivityComponent::class)
interface MainActivityModule {

    @Binds
    @ActivityScoped
    fun bindMainActivityRouter(mainActivityRouterImpl: MainActivityRouterImpl): MainActivityRouter

    companion object {

        @Provides
        fun provideActivityContext(activity: Activity): Context = activity
    }
}
