/*
 * Hosts the candidate screens in a navigation host and owns their shared next button. The button
 * shows only on destinations whose id maps to ProgressState.Progress, and each click goes to the
 * current fragment if it implements NextButtonClickListener. sendStatEvent passes events on to the
 * injected AnalyticsProvider.
 */
package ru.zenrenix.www.candidate.candidatemain.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidatemain.domain.ProgressState
import ru.zenrenix.www.candidate.utils.NextButtonClickListener
import ru.zenrenix.www.core.data.analytics.AnalyticsProvider
import ru.zenrenix.www.core.data.analytics.EventModel

/**
 * The new driver's worksheet: hosts the candidate's screens, which navigate among themselves.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class CandidateMainActivity : Hilt_CandidateMainActivity() {

    companion object {
        fun show(context: Context) {
            context.startActivity(
                Intent(context, CandidateMainActivity::class.java).apply {
                    // FLAG_ACTIVITY_NEW_TASK lets show start the activity from a context that
                    // isn't an activity, such as the application.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
        }
    }

    /**
     * Hilt sets this during super.onCreate, so it is ready for onCreate's code and anything after.
     */
    @Inject
    lateinit var analyticsProvider: AnalyticsProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_candidate_main)
        // The cast fails at once if nav_host_candidate in the layout isn't a NavHostFragment.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_candidate) as NavHostFragment
        val buttonNext = findViewById<Button>(R.id.button_next)
        // The step sheets (driver, car, photos) go on with the screen's "next" button.
        navHost.navController.addOnDestinationChangedListener { _, destination, _ ->
            buttonNext.isVisible = destination.id.toProgressState() == ProgressState.Progress
        }
        // primaryNavigationFragment is the nav host's current destination fragment. A fragment
        // that doesn't implement NextButtonClickListener makes the click do nothing.
        buttonNext.setOnClickListener {
            (navHost.childFragmentManager.primaryNavigationFragment as? NextButtonClickListener)?.onNextButtonClick()
        }
    }

    fun sendStatEvent(eventModel: EventModel) {
        analyticsProvider.sendEvent(eventModel)
    }
}
