/*
 * Runs the screen where the user enters a one-time confirmation code. Edits, clicks and lifecycle
 * events go to the presenter, and the screen is drawn only through the AuthSmsView callbacks it
 * receives. Typing passes a digits-only filter and a text watcher before reaching the presenter.
 * renderCode detaches that watcher while it rewrites the field, so text set in code is not echoed
 * back. registerSmsReceiver starts an SMS user-consent request and hands any standalone four-digit
 * code in a delivered message to the presenter as an automatic confirmation.
 */
package ru.zenrenix.www.authorization.authsms.presentation

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.navigation.fragment.findNavController
import com.google.android.gms.auth.api.phone.SmsRetriever
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.regex.Pattern
import ru.zenrenix.www.authorization.R
import ru.zenrenix.www.authorization.SmsReceiver
import ru.zenrenix.www.authorization.authmain.presentation.AuthMainActivity
import ru.zenrenix.www.authorization.authsms.domain.AuthConfirmResult
import ru.zenrenix.www.authorization.authsms.domain.AuthSmsState
import ru.zenrenix.www.authorization.databinding.FragmentAuthSmsBinding
import ru.zenrenix.www.authorization.utils.FinishActivityListener
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.presentation.BaseFragment

@AndroidEntryPoint(BaseFragment::class)
class AuthSmsFragment :
    Hilt_AuthSmsFragment<FragmentAuthSmsBinding, AuthSmsState, AuthSmsParcelableState, AuthSmsPresenter>(),
    AuthSmsView {

    companion object {
        /**
         * Key under which the fragment arguments carry the serialized AuthorizationMethod that
         * AuthSmsPresentationModule reads.
         */
        const val ARGUMENT_AUTHORIZATION_METHOD = "ARGUMENT_AUTHORIZATION_METHOD"
    }

    /**
     * Formats a block end time as hour:minute followed by day.month.year, for the Blocked error
     * text.
     */
    private val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(DATE_TIME_PATTERN)
    private val smsReceiver = SmsReceiver()
    private val pattern: Pattern =
        Pattern.compile("[0123456789]*")
    /**
     * Checks each inserted character against the digit pattern. One non-digit makes it return "",
     * which drops the whole insertion, so pasting "12a4" inserts nothing. Returning null keeps the
     * source as typed, so "1234" passes.
     */
    private val codeFilter = InputFilter { source, start, end, _, _, _ ->
        for (i in start until end) {
            if (!pattern.matcher(source[i].toString()).matches()) {
                return@InputFilter ""
            }
        }

        return@InputFilter null
    }
    /**
     * Each edit sends the full field text to the presenter twice: first as a code change, then as
     * an edit event.
     */
    private val editCodeTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
        override fun afterTextChanged(p0: Editable?) {
            presenter.onConfirmCodeChanged(p0.toString())
            presenter.onEditText(p0.toString())
        }
    }

    override fun inflateBinding(container: ViewGroup?): FragmentAuthSmsBinding =
        FragmentAuthSmsBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The watcher is attached here and re-attached after every renderCode, so user edits reach
        // the presenter from the start.
        binding.editCode.addTextChangedListener(editCodeTextWatcher)

        // Goes back to the login screen. The statistics event is sent only when the host activity
        // is an AuthMainActivity.
        binding.textWrongNumber.setOnClickListener {
            findNavController().navigate(R.id.action_fragment_auth_sms_to_fragment_auth_login)
            (requireActivity() as? AuthMainActivity)?.sendStatEvent(EventModel("on_wrong_number"))
        }

        binding.textSendCodeAgain.setOnClickListener {
            presenter.onSendCodeAgainClick()
            (requireActivity() as? AuthMainActivity)?.sendStatEvent(EventModel("on_send_again"))
        }

        binding.buttonConfirm.setOnClickListener {
            presenter.onButtonConfirmClick()
            // Disables the button at once so repeated taps cannot send several confirmations; it
            // comes back only through renderButtonConfirm.
            it.isEnabled = false
            (requireActivity() as? AuthMainActivity)?.sendStatEvent(EventModel("on_sms_confirm_click"))
        }
    }

    override fun onResume() {
        super.onResume()
        // The presenter hears of resume after the base class and of pause before it, so its work
        // stays inside the resumed period.
        presenter.onResume()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    override fun renderCodeWasSent(confirmMethod: AuthSmsConfirmCodeMethod) {
        binding.textCodeWasSent.text = when (confirmMethod) {
            is AuthSmsConfirmCodeMethod.Call -> getString(
                R.string.call_message_with_code_will_come_to_your_phone_number
            )
            is AuthSmsConfirmCodeMethod.Email -> getString(
                R.string.code_was_sent_to_email_align_to_account
            )
            is AuthSmsConfirmCodeMethod.Sms -> {
                // A phone shorter than five characters, for example an empty one, gets the generic
                // text without a number.
                if (confirmMethod.phone.length >= 5) {
                    getString(R.string.s_auth_sms_hint, confirmMethod.phone)
                } else {
                    getString(R.string.code_was_sent_to_account_number)
                }
            }
        }
    }

    override fun renderCode(code: String, codeSize: Int) {
        binding.editCode.apply {
            // Detached so that setText below does not feed the presenter's own code back into it
            // as a user edit.
            removeTextChangedListener(editCodeTextWatcher)
            // The whole filter array is replaced each time: the digit filter runs first, then the
            // length cap of codeSize.
            filters = arrayOf(codeFilter, InputFilter.LengthFilter(codeSize))
            setMaxLength(codeSize)
            // The text is set only when it differs, which avoids resetting the cursor while the
            // user is typing the same value.
            if (text.toString() != code) {
                setText(code)
            }
            // Any error shown earlier is cleared whenever the code is rendered.
            binding.layoutCode.error = null
            binding.layoutCode.isErrorEnabled = false
            addTextChangedListener(editCodeTextWatcher)
        }
    }

    override fun renderAuthError(confirmationResult: AuthConfirmResult) {
        val message = when (confirmationResult) {
            // The outcomes that are not errors map to an empty message, which the check below
            // turns into a cleared error.
            AuthConfirmResult.None,
            AuthConfirmResult.SuccessAuth,
            AuthConfirmResult.SuccessSendCode -> ""
            AuthConfirmResult.IncorrectPhone -> getString(R.string.s_auth_sms_error_incorrect_phone)
            AuthConfirmResult.CantAuthOrRecoveryByCode -> getString(R.string.s_auth_sms_error_cant_by_sms)
            AuthConfirmResult.PhoneNotFound -> getString(R.string.s_auth_sms_error_phone_not_found)
            AuthConfirmResult.WaitCode -> getString(R.string.s_auth_sms_error_wait_code)
            AuthConfirmResult.CrewNotFound -> getString(R.string.s_auth_sms_error_crew_not_found)
            is AuthConfirmResult.Fired ->
                getString(R.string.you_fired).let {
                    // The reason is appended in parentheses only when it is not blank; otherwise
                    // the plain text is shown.
                    StringBuilder(it).apply {
                        if (confirmationResult.reason.isNotBlank()) {
                            append(" (")
                            append(confirmationResult.reason)
                            append(")")
                        }
                    }.toString()
                }
            is AuthConfirmResult.Blocked ->
                getString(R.string.you_blocked).let {
                    StringBuilder(it).apply {
                        // The block end is added only while it is still in the future, followed by
                        // an optional reason in parentheses.
                        if (confirmationResult.blockingTime.isAfter(LocalDateTime.now())) {
                            append(" ${getString(R.string.period_format_to)} ${confirmationResult.blockingTime.format(dateTimeFormatter)}")
                        }
                        if (confirmationResult.reason.isNotBlank()) {
                            append(" (")
                            append(confirmationResult.reason)
                            append(")")
                        }
                    }.toString()
                }
            AuthConfirmResult.TimeIsOver -> getString(R.string.s_auth_sms_error_oud_time)
            AuthConfirmResult.IncorrectCode -> getString(R.string.s_auth_sms_error_incorrect_code)
            AuthConfirmResult.IncorrectLogin -> getString(R.string.login_or_pass_incorrect)
            AuthConfirmResult.NoConnection -> getString(R.string.no_connecting)
            AuthConfirmResult.EmailNotFound -> getString(R.string.not_found_driver_email_in_database)
            AuthConfirmResult.Unknown -> getString(R.string.unknown_error)
        }
        // A non-blank message focuses the code field and shows the error under it; a blank one
        // removes any error.
        if (message.isNotBlank()) {
            binding.editCode.requestFocus()
            binding.layoutCode.isErrorEnabled = true
            binding.layoutCode.error = message
        } else {
            binding.layoutCode.isErrorEnabled = false
            binding.layoutCode.error = null
        }
    }

    override fun renderCodeTimeOut(timeout: Long) {
        // The timeout is in seconds: 75 gives minutes 1 and seconds "15", shown as "01:15".
        val timeoutFormat = timeout.formatSeconds()

        binding.apply {
            // Exactly one of the two views is visible: the countdown while the timeout is above
            // zero, the resend link at zero or below. The countdown text is still updated while it
            // is hidden.
            textSendCodeAgain.isGone = timeout > 0
            textSendAgainTimeout.isGone = timeout <= 0

            textSendAgainTimeout.text =
                getString(R.string.s_auth_sms_send_again_timer, timeoutFormat)
        }
    }

    override fun renderButtonConfirm(isEnabled: Boolean) {
        binding.buttonConfirm.isEnabled = isEnabled
    }

    override fun registerSmsReceiver() {
        val smsRetriever = SmsRetriever.getClient(requireContext())
        // A null sender asks Play services to accept a code message from any sender.
        smsRetriever.startSmsUserConsent(null)

        smsReceiver.setSmsBroadcastReceiverListener(object :
            SmsReceiver.SmsBroadcastReceiverListener {
            // Reads the message text from the intent. Only a non-blank parsed code reaches the
            // presenter; anything else is ignored.
            override fun onSuccess(intent: Intent) {
                intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                    ?.parseMessage()
                    ?.takeIf { it.isNotBlank() }
                    ?.let { code ->
                        presenter.onAutoConfirmCodeFromSms(code)
                    }
            }

            // Failures are ignored, so the user can still type the code by hand.
            override fun onFailure() = Unit
        })

        // Only senders holding SEND_PERMISSION can deliver, and the receiver is exported so the
        // system service in another process can reach it.
        ContextCompat.registerReceiver(
            requireContext(),
            smsReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    override fun unRegisterSmsReceiver() {
        // unregisterReceiver throws if the receiver is not registered, so this must follow
        // registerSmsReceiver.
        requireContext().unregisterReceiver(smsReceiver)
    }

    override fun showMessage(messageType: AuthSmsMessageType) {
        // The snackbar is shown on this fragment's root view, with text chosen by message type.
        mainActivityRouter.showSnackBar(
            view = binding.root,
            text = when (messageType) {
                AuthSmsMessageType.CODE_WAS_SENT -> getString(R.string.s_auth_sms_success)
                AuthSmsMessageType.NO_RESPONSE_FROM_SERVER -> getString(R.string.server_is_not_responding)
            }
        )
    }

    override fun showWrongMessage() {
        mainActivityRouter.showSnackBar(
            view = binding.root,
            text = getString(R.string.old_sms_code)
        )
    }

    override fun finishWithResult(isRecovery: Boolean, login: Int, password: String) {
        // A recovery flow opens the result screen with the login and password. Otherwise a host
        // that implements FinishActivityListener is asked to finish.
        if (isRecovery) {
            findNavController().navigate(
                R.id.action_fragment_auth_sms_to_fragment_auth_result,
                bundleOf(
                    "ARGUMENT_LOGIN" to login,
                    "ARGUMENT_PASSWORD" to password
                )
            )
        } else {
            (activity as? FinishActivityListener)?.finishActivity(true, false)
        }
    }
}

private const val DATE_TIME_PATTERN = "HH:mm dd.MM.yyyy"

private fun Long.formatSeconds(): String {
    // For 125 seconds, minutes is 2 and seconds is "05", which gives "02:05".
    val minutes = this / 60
    val seconds = (this % 60).toString().withZeroPrefix()

    return "0$minutes:$seconds"
}

/**
 * Pads a one-character string to two characters, so "5" becomes "05".
 */
private fun String.withZeroPrefix(): String {
    return if (length == 1) {
        "0$this"
    } else {
        this
    }
}

// Extracts a standalone four-digit code from the SMS text
private fun String.parseMessage(): String {
    // The look-behind and look-ahead need whitespace or a string edge on each side. "code 1234"
    // yields "1234", while "12345" and "1234." give no match; the first match wins.
    val codeRegex = "(?<=\\s|^)\\d{4}(?=\\s|$)".toRegex()

    // Empty text and text without a match both give "", which the receiver then ignores.
    return if (isNotEmpty()) {
        codeRegex.find(this.trim())?.value?.trim() ?: ""
    } else {
        ""
    }
}
