/*
 * Shows the driver's referral code, statistics about invited drivers, and the reward terms for
 * both the code owner and the invited driver. The presenter drives the screen through the
 * ReferralSystemView render callbacks. The fragment sends invite clicks back to the presenter and
 * logs analytics events. Settings rendering turns numeric fields into display strings and treats
 * zero or negative values as absent. Each block whose text ends up blank is hidden.
 */
package ru.zenrenix.www.referralsystem.screen.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.usecase.referralsystem.ReferralSystemSettings
import ru.zenrenix.www.core.domain.usecase.referralsystem.ReferralSystemStatistics
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.referralsystem.R
import ru.zenrenix.www.referralsystem.databinding.FragmentReferralSystemBinding
import ru.zenrenix.www.referralsystem.databinding.PartialReferralInvitedDriverBinding
import ru.zenrenix.www.referralsystem.databinding.PartialReferralOwnerBinding
import ru.zenrenix.www.referralsystem.screen.domain.ReferralSystemState

@AndroidEntryPoint(BaseFragment::class)
class ReferralSystemFragment : Hilt_ReferralSystemFragment<FragmentReferralSystemBinding, ReferralSystemState, ReferralSystemParcelableState, ReferralSystemPresenter>(),
    ReferralSystemView {

    /**
     * Filled in by Hilt field injection; it is read only to put the app name into the share
     * message.
     */
    @Inject
    lateinit var appPreference: AppPreference

    /**
     * Resolved lazily on the first copy, because requireContext() throws before the fragment is
     * attached. getSystemService can return null, so the copy uses a safe call.
     */
    private val clipboardManager by unsafeLazy {
        ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)
    }

    /**
     * Passes the screen-open event name to the base class through its analytics constant.
     */
    override var analyticConstant: String? = ANALYTIC_REFERRAL_SYSTEM_OPEN

    /**
     * attachToParent is false because the fragment returns the inflated root and the framework
     * attaches it.
     */
    override fun inflateBinding(container: ViewGroup?): FragmentReferralSystemBinding = FragmentReferralSystemBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            mainActivityRouter.back()
        }

        // The presenter handles the invite. The invite-click analytics event is sent after the
        // presenter call returns.
        binding.buttonInvite.setThrottleClickListener {
            presenter.onInviteClick()
            sendStatEvent(EventModel(ANALYTIC_REFERRAL_SYSTEM_INVITE_CLICK))
        }

        // Tapping the end icon copies the field's current text, used as both the clip label and
        // the clip content.
        binding.textInputReferralCode.setEndIconOnClickListener {
            val clipData = ClipData.newPlainText(
                binding.editTextReferralCode.text,
                binding.editTextReferralCode.text
            )
            clipboardManager?.setPrimaryClip(clipData)

            // Lowercasing makes the manufacturer match case-insensitive. Only these two
            // manufacturers get a toast; on other devices this code shows no confirmation.
            val manufacturer = Build.MANUFACTURER.lowercase()
            if (manufacturer == "xiaomi" || manufacturer == "huawei") {
                Toast.makeText(context, getString(R.string.s_text_was_copied), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun renderReferralCode(referralCode: String) {
        binding.editTextReferralCode.setText(referralCode)
    }

    override fun renderButtonInvite(isEnabled: Boolean) {
        binding.buttonInvite.isEnabled = isEnabled
    }

    override fun renderReferralStatistics(referralStatistics: ReferralSystemStatistics, localeSettings: LocaleSettings) {
        with(binding) {
            // The whole statistics layout is hidden while no drivers have been invited, even if a
            // sum is present.
            layoutStatistics.isVisible = referralStatistics.invitedDriversCount > 0

            textDriversInvited.text = getString(
                R.string.drivers_invited,
                referralStatistics.invitedDriversCount.toString()
            )

            // Zero still counts as earned, so 0.0 shows as "0.00" plus the currency name. A
            // negative sum gives an empty string, which hides the earned text. Example: 150.5
            // becomes "150.50 <currency>". The decimal separator follows the device's default
            // locale.
            val youEarnedSum = if (referralStatistics.invitedDriversSum >= 0) {
                String.format("%.2f", referralStatistics.invitedDriversSum) + " " + localeSettings.currencyName
            } else {
                ""
            }

            textYouEarned.isVisible = youEarnedSum.isNotBlank()
            // The text is set even when the view is hidden; the label is then formatted with an
            // empty string.
            textYouEarned.text = getString(
                R.string.you_earned,
                youEarnedSum
            )
        }
    }

    /**
     * The two blocks are computed independently from the same settings, so either one can be shown
     * or hidden on its own.
     */
    override fun renderReferralSettings(referralSettings: ReferralSystemSettings, localeSettings: LocaleSettings) {
        renderReferralCodeOwner(referralSettings, localeSettings)

        renderInvitedDriver(referralSettings, localeSettings)
    }

    /**
     * The message is filled with the code, the app name and the package name. The share sheet
     * opens before the share analytics event is sent.
     */
    override fun showShareReferralCode(referralCode: String) {
        val message = getString(
            R.string.join_us_and_use_referral_code,
            referralCode,
            appPreference.getResAppName(),
            requireContext().packageName
        )

        mainActivityRouter.showShare(message)

        sendStatEvent(EventModel(ANALYTIC_SHARE_OPEN))
    }

    /**
     * Example: driverPercent 5.0, driverSum 100 and driverOrdersCount 10 give "5.0% + 100.00
     * <currency> (<to> 10 <orders>)". The order condition is appended only when a percent or a sum
     * exists.
     */
    private fun renderReferralCodeOwner(settings: ReferralSystemSettings, localeSettings: LocaleSettings) {
        val rewardPercent = if (settings.driverPercent > 0) {
            String.format("%.1f", settings.driverPercent) + "%"
        } else {
            ""
        }

        val rewardSum = if (settings.driverSum > 0) {
            String.format("%.2f", settings.driverSum) + " " + localeSettings.currencyName
        } else {
            ""
        }

        // The orders label is lowercased because it sits in the middle of a sentence.
        val condition = if (settings.driverOrdersCount > 0) {
            " (" + getString(R.string.period_format_to) + " " + settings.driverOrdersCount + " " + getString(R.string.s_orders).lowercase() + ")"
        } else {
            ""
        }

        val reward = buildString {
            if (rewardPercent.isNotBlank()) {
                append(rewardPercent)
            }

            if (rewardSum.isNotBlank()) {
                if (rewardPercent.isNotBlank()) {
                    append(" + ")
                }
                append(rewardSum)
            }

            if (rewardPercent.isNotBlank() || rewardSum.isNotBlank()) {
                if (condition.isNotBlank()) {
                    append(condition)
                }
            }
        }

        // A priority of zero blanks the whole priority text, even if a period time is set.
        val priorityCount = if (settings.driverDynamicPriority > 0) {
            settings.driverDynamicPriority.toString()
        } else {
            ""
        }

        val priorityPeriodTime = if (settings.driverDynamicPriorityTime > 0) {
            settings.driverDynamicPriorityTime.toString() + " " + getString(R.string.s_min)
        } else {
            ""
        }

        // Example: priority 3 with time 30 gives "3 <at> 30 <min>". With time 0 it gives just "3".
        // The same order condition is appended here as for the reward.
        val priority = buildString {
            if (priorityCount.isNotBlank()) {
                append(priorityCount)
                if (priorityPeriodTime.isNotBlank()) {
                    append(" ")
                    append(getString(R.string.at))
                    append(" ")
                    append(priorityPeriodTime)
                }

                if (condition.isNotBlank()) {
                    append(condition)
                }
            }
        }

        // The owner card is visible when either the reward or the priority text is non-blank. In
        // this block the order condition lives inside the value text, so no separate priority
        // condition view is toggled.
        with(binding.layoutReferralOwner) {
            root.isVisible = reward.isNotBlank() || priority.isNotBlank()

            textRewardTitle.isVisible = reward.isNotBlank()
            textRewardValue.isVisible = reward.isNotBlank()
            textRewardValue.text = reward
            textRewardCondition.isVisible = reward.isNotBlank()

            textDynamicPriorityTitle.isVisible = priority.isNotBlank()
            textDynamicPriorityValue.isVisible = priority.isNotBlank()
            textDynamicPriorityValue.text = priority
        }
    }

    /**
     * The invited driver gets only a fixed sum and a priority, with no percent. No order count is
     * written into these strings; the condition views are only shown or hidden together with their
     * values.
     */
    private fun renderInvitedDriver(settings: ReferralSystemSettings, localeSettings: LocaleSettings) {
        val rewardSum = if (settings.invitedDriverSum > 0) {
            String.format("%.2f", settings.invitedDriverSum) + " " + localeSettings.currencyName
        } else {
            ""
        }

        val priorityCount = if (settings.invitedDriverDynamicPriority > 0) {
            settings.invitedDriverDynamicPriority.toString()
        } else {
            ""
        }

        val priorityPeriodTime = if (settings.invitedDriverDynamicPriorityTime > 0) {
            settings.invitedDriverDynamicPriorityTime.toString() + " " + getString(R.string.s_min)
        } else {
            ""
        }

        // Same composition as the owner's priority but without the order condition. Example: 2
        // with time 0 gives "2".
        val priority = buildString {
            if (priorityCount.isNotBlank()) {
                append(priorityCount)
                if (priorityPeriodTime.isNotBlank()) {
                    append(" ")
                    append(getString(R.string.at))
                    append(" ")
                    append(priorityPeriodTime)
                }
            }
        }

        // This card hides when both the sum and the priority are blank. Each title, value and
        // condition trio shares one visibility rule.
        with(binding.layoutInvitedDriver) {
            root.isVisible = rewardSum.isNotBlank() || priority.isNotBlank()
            textRewardTitle.isVisible = rewardSum.isNotBlank()
            textRewardValue.isVisible = rewardSum.isNotBlank()
            textRewardValue.text = rewardSum
            textRewardCondition.isVisible = rewardSum.isNotBlank()
            textDynamicPriorityTitle.isVisible = priority.isNotBlank()
            textDynamicPriorityValue.isVisible = priority.isNotBlank()
            textDynamicPriorityValue.text = priority
            textDynamicPriorityCondition.isVisible = priority.isNotBlank()
        }
    }

    /**
     * Event names sent through sendStatEvent and the analytics constant.
     */
    companion object {

        private const val ANALYTIC_REFERRAL_SYSTEM_OPEN = "on_referral_system_open"
        private const val ANALYTIC_REFERRAL_SYSTEM_INVITE_CLICK = "on_referral_system_invite_click"
        private const val ANALYTIC_SHARE_OPEN = "on_share_open"
    }
}
