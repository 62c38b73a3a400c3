/*
 * Screen that shows one push message. The toolbar title, message title, message text, date and a
 * started-from-new-task flag all come from intent extras, and each is read lazily when onCreate
 * first uses it. The new-task flag decides whether the screen offers back navigation or a button
 * that opens the app through the splash screen.
 */
package ru.zenrenix.www.firebase.fcm.fcmmessage.presentation

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseActivity
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import ru.zenrenix.www.core.presentation.extensions.renderLinks
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.firebase.databinding.ActivityFcmMessageBinding
import ru.zenrenix.www.firebase.fcm.fcmmessage.domain.FcmMessageState

@AndroidEntryPoint(BaseActivity::class)
class FcmMessageActivity : FcmMessageView,
    Hilt_FcmMessageActivity<
            ActivityFcmMessageBinding,
            FcmMessageState,
            FcmMessageParcelableState,
            FcmMessagePresenter
            >() {

    // The extras are read on first access in onCreate, so a missing or null extra throws there and
    // the screen fails to open.
    private val titleText by unsafeLazy {
        intent.extras?.getString(ARGUMENT_TITLE)
            ?: throw IllegalArgumentException("FCM_MESSAGE_ACTIVITY_ARGUMENT_EXCEPTION")
    }

    private val messageTitle by unsafeLazy {
        intent.extras?.getString(ARGUMENT_MESSAGE_TITLE)
            ?: throw IllegalArgumentException("FCM_MESSAGE_ACTIVITY_ARGUMENT_EXCEPTION")
    }

    private val messageText by unsafeLazy {
        intent.extras?.getString(ARGUMENT_MESSAGE_TEXT)
            ?: throw IllegalArgumentException("FCM_MESSAGE_ACTIVITY_ARGUMENT_EXCEPTION")
    }

    private val messageDate by unsafeLazy {
        // A value that is not a LocalDateTime turns into null through the safe cast and also
        // throws.
        intent.extras?.getSerializable(ARGUMENT_MESSAGE_DATE) as? LocalDateTime
            ?: throw IllegalArgumentException("FCM_MESSAGE_ACTIVITY_ARGUMENT_EXCEPTION")
    }

    // Bundle.getBoolean returns false when the key is absent, so this throws only when there are
    // no extras at all.
    private val isActivityStartedFromNewTask by unsafeLazy {
        intent.extras?.getBoolean(ARGUMENT_IS_ACTIVITY_STARTED_FROM_NEW_TASK)
            ?: throw IllegalArgumentException("FCM_MESSAGE_ACTIVITY_ARGUMENT_EXCEPTION")
    }

    // The pattern gives a day.month.year date with 24-hour hours and minutes.
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")

    override fun inflateBinding(): ActivityFcmMessageBinding {
        return ActivityFcmMessageBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.toolbar.title = titleText
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // When the flag is set the navigation icon is removed, but the click listener stays
        // attached.
        if (isActivityStartedFromNewTask) {
            binding.toolbar.navigationIcon = null
        }

        binding.textTitle.text = messageTitle

        binding.textMessage.renderLinks(messageText)

        // LocalDateTime.MIN works as a "no date" value: a date equal to it leaves the date text
        // empty instead of printing the minimum date.
        binding.textDate.text = if (messageDate.isAfter(LocalDateTime.MIN)) {
            messageDate.format(dateTimeFormatter)
        } else {
            null
        }

        // The start-app button is shown only with the new-task flag, where it is the way into the
        // app.
        binding.buttonStartApp.isVisible = isActivityStartedFromNewTask

        binding.buttonStartApp.setThrottleClickListener {
            router.navigateToSplash(this@FcmMessageActivity)
        }
    }

    // The lazy fields have already cached the old intent's extras, so the activity restarts itself
    // with the new intent and finishes. The next instance then reads the new message.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        startActivity(intent)
        finish()
    }


    companion object {
        const val ARGUMENT_TITLE = "ARGUMENT_TITLE"
        const val ARGUMENT_MESSAGE_TITLE = "ARGUMENT_MESSAGE_TITLE"
        const val ARGUMENT_MESSAGE_TEXT = "ARGUMENT_MESSAGE_TEXT"
        const val ARGUMENT_MESSAGE_DATE = "ARGUMENT_MESSAGE_DATE"
        const val ARGUMENT_IS_ACTIVITY_STARTED_FROM_NEW_TASK = "ARGUMENT_IS_ACTIVITY_STARTED_FROM_NEW_TASK"

        const val BROADCAST_FCM_ACTION = "BROADCAST_FCM_ACTION"
        const val BROADCAST_FCM_ARGUMENT = "BROADCAST_FCM_ARGUMENT"
    }
}
