/*
 * Runs the authorization screen as a navigation host whose destinations are picked by the
 * presenter through the AuthMainView callbacks. Each destination change is reported to the
 * presenter by id, and onChangedCurrentSheet stores the sheet the presenter reports.
 * renderFirstFragment and renderConnectToServer then choose a navigation action from the requested
 * sheet, the flags passed in and, for wrong-version errors, the stored sheet. Leaving the screen
 * goes through finishActivity, which may first start the main activity through the router, while
 * the render methods toggle the progress bar and fragment container.
 */
package ru.zenrenix.www.authorization.authmain.presentation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.authorization.R
import ru.zenrenix.www.authorization.authmain.domain.AuthMainState
import ru.zenrenix.www.authorization.authmain.domain.AuthSheet
import ru.zenrenix.www.authorization.core.safeNavigate
import ru.zenrenix.www.authorization.databinding.ActivityAuthMainBinding
import ru.zenrenix.www.authorization.utils.FinishActivityListener
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BaseActivity
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener

@AndroidEntryPoint(BaseActivity::class)
class AuthMainActivity : Hilt_AuthMainActivity<ActivityAuthMainBinding, AuthMainState, AuthMainParcelableState, AuthMainPresenter>(),
    AuthMainView, FinishActivityListener {

    /**
     * Resolved on first use, which is in initViews after super.onCreate, so the lookup runs once
     * the layout holding nav_auth_fragment is in place.
     */
    private val navController by lazy { Navigation.findNavController(this, R.id.nav_auth_fragment) }

    /**
     * Starts as EmptySheet and changes only in onChangedCurrentSheet; renderFirstFragment reads it
     * to choose the route to the wrong-version error screen.
     */
    private var currentSheet: AuthSheet = AuthSheet.EmptySheet

    override fun inflateBinding() = ActivityAuthMainBinding.inflate(layoutInflater)

    override fun setPortraitOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the keyboard stays hidden when the user returns to the
        // screen.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun initViews() {
        binding.buttonSettings.setThrottleClickListener { router.navigateToPreferencesMain(this) }
        // Every destination change, including back navigation, sends the new destination id to the
        // presenter.
        navController.addOnDestinationChangedListener { _, destination, _ -> presenter.onChangedSheet(destination.id) }
    }

    override fun onChangedCurrentSheet(sheet: AuthSheet) {
        currentSheet = sheet
    }

    /**
     * The presenter's auth start and the main activity launch both happen before finish, so they
     * run while this activity is still alive.
     */
    override fun finishActivity(success: Boolean, isAuthWithSMSSuccess: Boolean) {
        if (isAuthWithSMSSuccess) presenter.onStartAuth()
        if (success) showMainActivity()
        finish()
    }

    private fun showMainActivity() {
        presenter.onShowMainActivity()
        router.navigateToMainActivity(this)
    }

    override fun finishActivity() = finish()

    override fun renderFirstFragment(sheet: AuthSheet, isDeepLinkMode: Boolean, isDuplicateDriverError: Boolean) = with(navController) {
        LogUtils.debug("onStartAuth sheet == $currentSheet")
        LogUtils.debug("onStartAuth toSheet == $sheet")

        when {
            // Connecting shows the container with the progress bar on; renderConnectToServer later
            // hides the bar.
            sheet is AuthSheet.ConnectSheet -> {
                renderFragmentContainer(true)
                renderProgressBar(true)
                presenter.onStartAuth()
            }

            sheet is AuthSheet.StartLoginSheet -> {
                navigate(R.id.action_start_to_fragment_login)
                presenter.onStartAuth()
            }

            sheet is AuthSheet.LoginSheet -> {
                // A duplicate driver error clears the back stack down to its root, a deep link drops one entry
                if ((isDeepLinkMode || isDuplicateDriverError) && currentBackStack.value.count() >= 2) {
                    // With six entries in the back stack, a duplicate driver error pops five and keeps
                    // one, while a deep link pops one and keeps five; the guard of two or more
                    // entries means at least one always stays.
                    val iterator = if (isDuplicateDriverError) (currentBackStack.value.size - 1) else 1
                    for (i in 0 until iterator) popBackStack()
                }
                navigate(R.id.fragment_auth_login)
                presenter.onStartAuth()
            }

            sheet is AuthSheet.SuccessCandidateStart -> {
                presenter.onCandidateStart()
            }

            // The guard keeps a second copy of the settings destination off the back stack when
            // settings is already shown.
            sheet is AuthSheet.SettingsSheet -> if (currentDestination?.id != R.id.fragment_auth_settings) {
                navigate(R.id.action_start_to_fragment_settings)
            }

            sheet is AuthSheet.QuestSheet -> navigate(R.id.fragment_auth_quest)

            sheet is AuthSheet.SmsSheet -> navigate(R.id.fragment_auth_sms)

            // Only wrong-version errors are handled here; any other ErrorSheet falls through to
            // the else branch and opens login.
            sheet is AuthSheet.ErrorSheet && sheet.isWrongVersion -> {
                presenter.onErrorConnection()
                val navigateId: Int = when {
                    // The route depends on the sheet shown before the error, so the action used
                    // must start from that destination.
                    currentSheet is AuthSheet.ConnectSheet || currentSheet is AuthSheet.Unknown -> {
                        R.id.action_start_to_fragment_error
                    }
                    currentSheet is AuthSheet.LoginSheet || currentSheet is AuthSheet.StartLoginSheet -> {
                        // From the login screens, Back finishes the activity instead of returning
                        // to login; each pass through this branch registers one more callback.
                        this@AuthMainActivity.onBackPressedDispatcher.addCallback { finish() }
                        R.id.fragment_connect_error
                    }
                    else -> R.id.action_settings_to_error
                }
                // Wrong-version errors always pass false for quest navigation, unlike connection
                // errors, which pass useCandidate.
                navigate(navigateId, bundleOf("ARGUMENT_NAVIGATE_TO_QUEST" to false, "ARGUMENT_IS_WRONG_VERSION_ERROR" to true))
                renderFragmentContainer(true)
            }

            else -> {
                navigateToLogin()
            }
        }
    }

    /**
     * The currentSheet parameter shadows the field of the same name, so this method reads the
     * presenter's value, not the stored one.
     */
    override fun renderConnectToServer(
        successAuth: Boolean, showAuth: Boolean, showError: Boolean,
        isAuthBeforeStart: Boolean, useCandidate: Boolean,
        isDeepLinkMode: Boolean, currentSheet: AuthSheet
    ) = with(navController) {
        when {
            successAuth -> {
                showMainActivity()
                finishActivity()
            }

            showAuth -> {
                // If the action route returns false, the login fragment is opened directly by its
                // id.
                if (!safeNavigate(R.id.action_start_to_fragment_login)) {
                    safeNavigate(R.id.fragment_auth_login)
                }
                renderFragmentContainer(true)
            }

            showError -> {
                presenter.onErrorConnection()
                // An empty sheet means no screen was shown yet, so the error action starts from
                // the start destination rather than from login.
                navigate(
                    if (currentSheet.isEmptySheet()) R.id.action_start_to_fragment_error
                    else R.id.action_login_to_fragment_error,
                    bundleOf("ARGUMENT_NAVIGATE_TO_QUEST" to useCandidate, "ARGUMENT_IS_WRONG_VERSION_ERROR" to false)
                )
                renderFragmentContainer(true)
            }

            else -> {
                // Login is opened only while still on the start destination; otherwise the current
                // screen is kept.
                if (currentDestination?.id == R.id.fragment_start_destination) {
                    safeNavigate(R.id.action_start_to_fragment_login)
                }
                renderFragmentContainer(true)
            }
        }

        // Runs after every branch, so the progress bar is hidden once any connection result is
        // rendered.
        renderProgressBar(false)
    }

    override fun renderProgressBar(isVisible: Boolean) {
        binding.progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun renderFragmentContainer(isFragmentVisible: Boolean) {
        binding.fragmentContainer.visibility = if (isFragmentVisible) View.VISIBLE else View.GONE
    }

    override fun renderLoadingAuthSettings(isAuthMode: Boolean) {
        // Inverse of renderFragmentContainer: true hides the container while settings load.
        binding.fragmentContainer.visibility = if (isAuthMode) View.GONE else View.VISIBLE
    }

    /**
     * The menu key opens preferences and returns true to mark the key as consumed; other keys go
     * to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent) = when(keyCode) {
        KeyEvent.KEYCODE_MENU -> {
            router.navigateToPreferencesMain(this)
            true
        }
        else -> super.onKeyDown(keyCode, event)
    }

    override fun renderButtonPhone(phone: String) = with(binding) {
        // An empty phone hides the button, but its click listener is still set with that empty
        // value.
        buttonPhone.root.visibility = if (phone.isNotEmpty()) View.VISIBLE else View.GONE
        buttonPhone.root.setThrottleClickListener { router.callPhone(this@AuthMainActivity, phone) }
    }

    override fun onChangeTheme() {
        // Recreating the activity rebuilds its views so the new theme applies.
        recreate()
    }

    override fun navigateToLogin() = with(navController) {
        navigate(R.id.fragment_auth_login)
        presenter.onStartAuth()
    }

    fun routeToCandidate() {
        router.navigateToCandidate(this)
    }

    companion object {
        private const val CODE_LENGTH = 4

        /**
         * Returns false instead of throwing when no activity matches the intent; the flag
         * suppresses the transition animation.
         */
        @JvmStatic
        fun show(context: Context): Boolean =
            try {
                val intent = Intent(context, AuthMainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                context.startActivity(intent)
                true
            } catch (exception: ActivityNotFoundException) { false }
    }
}
