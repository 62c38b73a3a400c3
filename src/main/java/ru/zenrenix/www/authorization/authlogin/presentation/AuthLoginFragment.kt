/*
 * Runs the login screen of the authorization flow. It shows login, password and car-id fields,
 * passes taps and typed text to the presenter, and redraws itself when the presenter calls its
 * view methods. The screen starts with every field hidden and a loading bar shown.
 * renderServerSettings then reveals the login field and decides whether the password, car-id and
 * recovery link appear. The flags useAuthByPhoneWithCode and useCarId are written by
 * renderServerSettings and renderData, and read later by the enter-button check and the click
 * handler. routeToNextStep moves on to the code-entry screen, and onStop hands the typed login and
 * car id back to the presenter.
 */
package ru.zenrenix.www.authorization.authlogin.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import ru.zenrenix.www.authorization.R
import ru.zenrenix.www.authorization.authlogin.domain.AuthLogin
import ru.zenrenix.www.authorization.authlogin.domain.AuthLoginState
import ru.zenrenix.www.authorization.authlogin.domain.FieldError
import ru.zenrenix.www.authorization.authlogin.domain.Router
import ru.zenrenix.www.authorization.authmain.presentation.AuthMainActivity
import ru.zenrenix.www.authorization.core.safeNavigate
import ru.zenrenix.www.authorization.databinding.FragmentAuthBinding
import ru.zenrenix.www.authorization.utils.FinishActivityListener
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.domain.authorization.AuthServerSettings
import ru.zenrenix.www.core.domain.authorization.AuthorizationMethod
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.renderLinkPart

/**
 * The type arguments to the Hilt base class bind this screen's view binding, state, parcelable
 * state and presenter types. The annotation argument names BaseFragment as the class that this
 * hierarchy finally extends.
 */
@AndroidEntryPoint(BaseFragment::class)
class AuthLoginFragment :
    Hilt_AuthLoginFragment<FragmentAuthBinding, AuthLoginState, AuthLoginParcelableState, AuthLoginPresenter>(), AuthLoginView {

    companion object {
        /**
         * Boolean argument key. When it is true, onViewCreated switches the presenter into
         * loading-auth-settings mode at once. When it is absent or false, nothing extra happens.
         */
        const val ARGUMENT_AUTH_START_CONNECT = "ARGUMENT_AUTH_START_CONNECT"
    }

    /**
     * Set only by renderServerSettings. While it is true, checkEnabledButtonEnter needs only a
     * non-empty login, because the password field is hidden in this mode.
     */
    private var useAuthByPhoneWithCode: Boolean = false
    /**
     * Copied from the last AuthLogin in renderData and sent with every enter click, so the
     * presenter knows whether the car id counts.
     */
    private var useCarId: Boolean = false

    /**
     * Hours and minutes followed by day, month and year. Used only to show when a block ends in
     * the Blocked error text.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm dd.MM.yyyy")

    override fun inflateBinding(container: ViewGroup?): FragmentAuthBinding {
        // Inflates with the fragment's own inflater and does not attach to or use the container.
        return FragmentAuthBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Each watcher clears only its own layout's error and then re-evaluates the enter
            // button. Typing in one field never clears another field's error.
            editLogin.doAfterTextChanged {
                layoutLogin.error = null
                checkEnabledButtonEnter()
            }
            editPassword.doAfterTextChanged {
                layoutPassword.error = null
                checkEnabledButtonEnter()
            }
            editCarId.doAfterTextChanged {
                layoutCarId.error = null
                checkEnabledButtonEnter()
            }

            // Starting state before any presenter callback: all input layouts hidden, button
            // disabled, recovery link hidden, and the load bar shown instead of the connect
            // progress bar.
            layoutCarId.visibility = View.GONE
            layoutPassword.visibility = View.GONE
            layoutLogin.visibility = View.GONE
            editLogin.hint = getString(R.string.pref_login_or_phone)
            editPassword.hint = getString(R.string.pref_pass)
            editCarId.hint = getString(R.string.s_auth_car_id)
            buttonEnter.isEnabled = false
            forgotPassword.visibility = View.GONE
            progressBarLoad.visibility = View.VISIBLE
            progressBar.visibility = View.GONE

            // Sends the current texts of all three fields plus useCarId, even when the car-id
            // field is hidden. The analytics event is sent only if the host activity is an
            // AuthMainActivity.
            buttonEnter.setOnClickListener {
                presenter.onEnterButtonClick(
                    editLogin.text.toString(),
                    editPassword.text.toString(),
                    editCarId.text.toString(),
                    useCarId
                )
                (requireActivity() as? AuthMainActivity)?.sendStatEvent(EventModel("on_driver_enter_click"))
            }
            // Clears the password text and error before asking the presenter to check the login
            // value as a phone. Clearing the text fires the password watcher, which re-runs
            // checkEnabledButtonEnter.
            forgotPassword.setOnClickListener {
                layoutPassword.error = null
                layoutPassword.isErrorEnabled = false
                editPassword.text?.clear()
                presenter.checkPhone(editLogin.text.toString())
                (requireActivity() as? AuthMainActivity)?.sendStatEvent(EventModel("on_forgot_password"))
            }
            renderTextAgreement()
            // getBoolean returns false for a missing key, so the let block is skipped only when
            // there are no arguments at all.
            arguments?.getBoolean(ARGUMENT_AUTH_START_CONNECT)?.let { isStartConnect ->
                if (isStartConnect) {
                    // The mode flag is set before onLoadingAuthSettingsMode is called, so that
                    // call already sees loading mode.
                    presenter.setLoadingAuthSettingsMode(true)
                    presenter.onLoadingAuthSettingsMode()
                }
            }
        }
    }

    override fun onStop() {
        with(binding) {
            // Saves the typed login and car id before super.onStop, while the binding is still
            // read here. Returning to the screen can then restore them through renderData.
            presenter.saveLoginAndCarId(
                editLogin.text.toString(),
                editCarId.text.toString()
            )
        }
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    /**
     * Calling setText on either field fires that field's watcher. The watcher clears the field's
     * error and re-runs checkEnabledButtonEnter.
     */
    override fun renderData(data: AuthLogin) {
        with(binding) {
            editLogin.setText(data.login)
            useCarId = data.useCarId
            layoutCarId.visibility = if (data.useCarId) View.VISIBLE else View.GONE
            // Only a successful candidate result drives login, password and load-bar visibility.
            // Otherwise those views keep whatever state they had.
            if (data.isSuccessCandidate) {
                layoutLogin.visibility = if (data.isProgress) View.GONE else View.VISIBLE
                layoutPassword.visibility = if (data.isVisibleCandidatePassword) View.VISIBLE else View.GONE
                // The editCarId.setText below fires its watcher afterwards, so
                // checkEnabledButtonEnter runs again after this assignment.
                buttonEnter.isEnabled = data.isVisibleCandidatePassword
                progressBarLoad.visibility = if (data.isProgress) View.VISIBLE else View.GONE
            }
            editCarId.setText(data.carId)
        }
    }

    /**
     * Any value other than None focuses one or two fields and sets an error text on their layouts.
     * The button state is always recomputed at the end, including for None.
     */
    override fun renderFieldError(field: FieldError) {
        with(binding) {
            if (field != FieldError.None) {
                when (field) {
                    FieldError.Login -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.s_value_cannot_empty
                        )
                    }
                    // Phone and CheckPhoneError show the same message asking for a phone number.
                    FieldError.Phone, FieldError.CheckPhoneError -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.s_need_write_phone
                        )
                    }
                    FieldError.Password -> {
                        setViewFocusAndError(
                            layoutPassword,
                            editPassword,
                            R.string.s_value_cannot_empty
                        )
                    }
                    FieldError.CarId -> {
                        setViewFocusAndError(
                            layoutCarId,
                            editCarId,
                            R.string.s_auth_error_car_id
                        )
                    }
                    // Both layouts get the same message. Password requests focus last, so the
                    // password field ends up focused.
                    FieldError.IncorrectLoginOrPass -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.login_or_pass_incorrect
                        )
                        setViewFocusAndError(
                            layoutPassword,
                            editPassword,
                            R.string.login_or_pass_incorrect
                        )
                    }
                    is FieldError.Fired -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            buildString {
                                append(getString(R.string.you_fired))
                                if (field.reason.isNotBlank()) {
                                    append(" (")
                                    append(field.reason)
                                    append(")")
                                }
                            }
                        )
                    }
                    is FieldError.Blocked -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            buildString {
                                append(getString(R.string.you_blocked))
                                // The end time is added only while it is still later than the
                                // device clock. A block whose end has passed shows just the
                                // message and any reason.
                                if (field.blockingTime.isAfter(LocalDateTime.now())) {
                                    append(" ${getString(R.string.period_format_to)}")
                                    append(" ${field.blockingTime.format(dateTimeFormatter)}")
                                }
                                if (field.reason.isNotBlank()) {
                                    append(" (")
                                    append(field.reason)
                                    append(")")
                                }
                            }
                        )
                    }
                    // Both the login and car-id layouts show the message. Car id requests focus
                    // last, so it ends up focused.
                    FieldError.CarDeleted -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.your_car_deleted_from_db
                        )
                        setViewFocusAndError(
                            layoutCarId,
                            editCarId,
                            R.string.your_car_deleted_from_db
                        )
                    }
                    FieldError.CrewDeleted -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.you_crew_deleted_from_db
                        )
                    }
                    FieldError.NoShift -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.no_shift
                        )
                    }
                    FieldError.NotFoundCrew -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.db_not_found_your_crew
                        )
                    }
                    FieldError.NotFoundCar -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.db_not_found_your_car
                        )
                    }
                    FieldError.ConnectionLimiting -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.connections_limiting
                        )
                    }
                    FieldError.Deleted -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.driver_deleted
                        )
                    }
                    FieldError.VersionDontSupport -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.your_version_dont_support
                        )
                    }
                    FieldError.PhoneNotFound -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.s_auth_login_send_phone_not_found
                        )
                    }
                    FieldError.IncorrectPhone -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.s_auth_login_send_incorrect_phone
                        )
                    }
                    FieldError.ConnectError -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.s_auth_error_title
                        )
                    }
                    FieldError.Collision -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.s_auth_collision_error
                        )
                    }
                    FieldError.CantSendConfirmationCodePhoneAbsent -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.not_found_driver_phone_in_database
                        )
                    }
                    FieldError.CantSendConfirmationCodeEmailAbsent -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.not_found_driver_email_in_database
                        )
                    }
                    FieldError.Unknown -> {
                        setViewFocusAndError(
                            layoutLogin,
                            editLogin,
                            R.string.unknown_error
                        )
                    }
                    else -> null
                }
            }
            // Disabled for any error whose isError is true, unless isCollision is also true. A
            // Collision error therefore leaves the button enabled.
            buttonEnter.isEnabled = !(field.isError && !field.isCollision)
        }
    }

    override fun renderWaitConnect(wait: Boolean) {
        with(binding) {
            // INVISIBLE rather than GONE, so the button keeps its layout space while the progress
            // bar shows in its place.
            buttonEnter.visibility = if (wait) View.INVISIBLE else View.VISIBLE
            progressBar.visibility = if (wait) View.VISIBLE else View.GONE
        }
    }

    override fun renderClearPassword() {
        binding.editPassword.text?.clear()
    }

    /**
     * Only a true result finishes the host, and only if the host implements
     * FinishActivityListener. False does nothing here.
     */
    override fun renderResultAuth(result: Boolean) {
        if (result) {
            (activity as? FinishActivityListener)?.finishActivity(true, false)
        }
    }

    override fun renderServerSettings(settings: AuthServerSettings) {
        useAuthByPhoneWithCode = settings.useAuthByPhoneWithCode
        // Phone-code mode uses the phone hint pair. Any other mode uses the login-or-phone pair.
        val (hint, hintText) = if (useAuthByPhoneWithCode) {
            getString(R.string.s_auth_phone) to getString(R.string.s_auth_phone_hint)
        } else {
            getString(R.string.pref_login_or_phone) to getString(R.string.s_auth_hint)
        }

        with(binding) {
            // The load bar stays visible until the settings are accepted.
            progressBarLoad.visibility = if (settings.accepted) View.GONE else View.VISIBLE
            buttonEnter.isEnabled = true
            layoutLogin.visibility = View.VISIBLE
            editLogin.hint = hint
            textHint.text = hintText
            // Recomputes the button right after it was forced on, so the final state follows the
            // field rule, not the true above.
            checkEnabledButtonEnter()
            // Password is hidden in phone-code mode, because the code replaces it.
            layoutPassword.visibility = if (settings.useAuthByPhoneWithCode) View.GONE else View.VISIBLE
            // The car-id layout is only ever hidden here, never shown. Its visibility otherwise
            // comes from renderData.
            if (layoutCarId.visibility == View.VISIBLE && settings.useAuthByPhoneWithCode) {
                layoutCarId.visibility = View.GONE
            }
            // The recovery link shows only when phone-code mode is off and password recovery with
            // a code is enabled.
            forgotPassword.visibility = if (settings.useAuthByPhoneWithCode || !settings.usePasswordRecoveryWithCode) {
                View.GONE
            } else {
                View.VISIBLE
            }
            if (useAuthByPhoneWithCode) {
                // In phone-code mode the login is the only input, so its keyboard action becomes
                // Done. The option is not reset when the mode is off.
                editLogin.imeOptions = EditorInfo.IME_ACTION_DONE
            }
        }
    }

    override fun routeToNextStep(router: Router) {
        val navController = findNavController()
        when (router) {
            // StartRoute and RouteToHome leave the screen unchanged.
            Router.StartRoute -> {
                // nothing
            }
            is Router.RouteToPasswordRecovery -> {
                // Password recovery uses the same SMS action as code login, told apart only by the
                // LOGIN_PASSWORD method argument.
                navController.safeNavigate(
                    R.id.action_fragment_auth_sms,
                    bundleOf(
                        "ARGUMENT_AUTHORIZATION_METHOD" to AuthorizationMethod.LOGIN_PASSWORD
                    )
                )
            }
            is Router.RouteToAuthSMS -> {
                // The router flag chooses LOGIN_PASSWORD_CODE. Without it the SMS step runs as
                // PHONE_CODE.
                val authorizationMethod = if (router.isUsedLoginPasswordCode) {
                    AuthorizationMethod.LOGIN_PASSWORD_CODE
                } else {
                    AuthorizationMethod.PHONE_CODE
                }
                navController.safeNavigate(
                    R.id.action_fragment_auth_sms,
                    bundleOf(
                        "ARGUMENT_AUTHORIZATION_METHOD" to authorizationMethod
                    )
                )
            }
            is Router.RouteToHome -> {
                // nothing
            }
        }
    }

    /**
     * Requires a non-empty login, and also a non-empty password unless phone-code mode is on. For
     * example, login "abc" with an empty password is disabled normally but enabled in phone-code
     * mode.
     */
    fun checkEnabledButtonEnter() {
        with(binding) {
            buttonEnter.isEnabled = editLogin.text.toString().isNotEmpty() && (
                useAuthByPhoneWithCode || editPassword.text.toString().isNotEmpty()
                )
        }
    }

    private fun renderTextAgreement() {
        with(binding) {
            val urlOfferAgreement = getString(R.string.candidate_contract_offer)
            val urlPrivacyPolicy = getString(R.string.privacy_policy)
            val strBuilder = StringBuilder(
                getString(R.string.s_candidate_registration_agreement)
            )
            // Both URLs set: base text, then the privacy phrase, then the offer phrase. Only the
            // privacy URL set: the privacy phrase. Otherwise the contract-offer phrase is
            // appended, even when both URLs are blank.
            textAgreement.text = if (urlPrivacyPolicy.isNotBlank() && urlOfferAgreement.isNotBlank()) {
                strBuilder
                    .append(" ")
                    .append(getString(R.string.s_candidate_conf_policy))
                    .append(" ")
                    .append(getString(R.string.s_candidate_registration_agreement_contract_offer))
            } else if (urlPrivacyPolicy.isNotBlank()) {
                strBuilder
                    .append(" ")
                    .append(getString(R.string.s_candidate_conf_policy))
            } else {
                strBuilder
                    .append(" ")
                    .append(getString(R.string.s_candidate_contract_offer))
            }
            // A link part is added only when its URL is non-blank. Each one passes the visible
            // phrase and an action that opens the matching URL through router.openLink.
            if (urlOfferAgreement.isNotBlank()) {
                textAgreement.renderLinkPart(
                    getString(R.string.s_candidate_contract_offer),
                    { router.openLink(requireActivity(), urlOfferAgreement) },
                    false
                )
            }
            if (urlPrivacyPolicy.isNotBlank()) {
                textAgreement.renderLinkPart(
                    getString(R.string.s_candidate_conf_policy),
                    { router.openLink(requireActivity(), urlPrivacyPolicy) },
                    false
                )
            }
        }
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    private fun setViewFocusAndError(layout: TextInputLayout, edit: EditText, @StringRes stringId: Int) {
        setViewFocusAndError(layout, edit, getString(stringId))
    }

    private fun setViewFocusAndError(layout: TextInputLayout, edit: EditText, error: String) {
        // Focus is requested before the error is set, so when one error calls this twice the last
        // field passed keeps focus.
        edit.requestFocus()
        layout.error = error
    }
}
