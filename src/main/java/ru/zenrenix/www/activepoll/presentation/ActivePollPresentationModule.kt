/*
 * Provides each poll activity's ActivePoll from its intent extras, failing at injection time when
 * the poll id extra is absent.
 */
package ru.zenrenix.www.activepoll.presentation

import android.app.Activity
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import ru.zenrenix.www.activepoll.domain.ActivePoll

@Module
@InstallIn(ActivityComponent::class)
object ActivePollPresentationModule {

    /** The poll and its type, as ActivePollActivity.show put them into the intent. */
    @Provides
    fun provideActivePoll(activity: Activity): ActivePoll {
        val intent = activity.intent
        // A null intent counts as missing, through the safe call. Only the poll id extra is
        // checked; a missing type id falls back to the getIntExtra default of 0.
        if (intent?.hasExtra(ActivePollActivity.ARGUMENT_POLL_ID) != true) {
            throw IllegalArgumentException(ActivePollActivity.ACTIVE_POLL_ACTIVITY_ARGUMENT_EXCEPTION)
        }
        return ActivePoll(
            intent.getIntExtra(ActivePollActivity.ARGUMENT_POLL_ID, 0),
            intent.getIntExtra(ActivePollActivity.ARGUMENT_POLL_TYPE_ID, 0)
        )
    }
}
