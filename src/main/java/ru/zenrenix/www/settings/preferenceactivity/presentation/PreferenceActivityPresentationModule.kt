/*
 * Gives the model its opening screen by reading the activity's intent extra and converting the
 * intent enum to the domain enum.
 */
package ru.zenrenix.www.settings.preferenceactivity.presentation

import android.app.Activity
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import ru.zenrenix.www.settings.preferenceactivity.domain.PreferenceActivityScreen

@Module
@InstallIn(ActivityComponent::class)
object PreferenceActivityPresentationModule {

    /**
     * The screen the intent asks for; the main settings screen when it names none.
     */
    @Provides
    fun provideScreen(activity: Activity): PreferenceActivityScreen {
        // as? gives null for a missing extra or an extra of another type, and both fall back to
        // MAIN.
        val screen = activity.intent.getSerializableExtra(PreferenceActivity.EXTRA_SCREEN) as? PreferenceActivitySerializableScreen
        return (screen ?: PreferenceActivitySerializableScreen.MAIN).toPreferenceActivityScreen()
    }
}
