/*
 * Hosts the on-boarding pages in a pager that only code turns. Pages call nextTab or
 * finishOnBoarding, and the presenter answers with showTab or showSplash after comparing the
 * current position with the page count. The page adapter is injected already sized from the model
 * state.
 */
package ru.zenrenix.www.onboard.onboarding.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.core.presentation.BaseActivity
import ru.zenrenix.www.onboard.databinding.ActivityOnBoardingBinding
import ru.zenrenix.www.onboard.onboarding.domain.OnBoardingState
import ru.zenrenix.www.onboard.onboarding.presentation.adapter.OnBoardingStateAdapter

@AndroidEntryPoint(BaseActivity::class)
class OnBoardingActivity :
    Hilt_OnBoardingActivity<ActivityOnBoardingBinding, OnBoardingState, OnBoardingParcelableState, OnBoardingPresenter>(),
    OnBoardingView {

    companion object {
        fun show(context: Context) {
            context.startActivity(
                Intent(context, OnBoardingActivity::class.java).apply {
                    // CLEAR_TASK together with NEW_TASK removes every activity in the task, so the
                    // on-boarding starts as the task's only screen.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
            )
        }
    }

    @Inject
    lateinit var pagesAdapter: OnBoardingStateAdapter

    override fun inflateBinding() = ActivityOnBoardingBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The pages are turned by their own buttons only.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = pagesAdapter
    }

    fun nextTab() {
        // The pager's current item is passed on, so the presenter, not the page, decides where to
        // go.
        presenter.onNextTab(binding.viewPager.currentItem)
    }

    fun finishOnBoarding() {
        presenter.onFinishOnBoarding()
    }

    override fun showTab(position: Int) {
        binding.viewPager.currentItem = position
    }

    /**
     * The splash decides again what comes next (driver manual, authorization or the main screen).
     */
    override fun showSplash() {
        // The on-boarding closes after starting the splash, so Back cannot return to it.
        router.navigateToSplash(this)

        finish()
    }
}
