/*
 * Launch screen that applies a one-time default locale, keeps phones in portrait, forwards any
 * dynamic-link or launch URI to the presenter and sends start analytics. The presenter picks the
 * next screen and calls back through the SplashView methods. Each navigation method finishes this
 * activity, and the update dialog's answer comes back through the fragment result listener
 * registered in onCreate.
 */
package ru.zenrenix.www.splash.presentation

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.R
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.presentation.BaseActivity
import ru.zenrenix.www.core.presentation.dialog.MessageDialogResult
import ru.zenrenix.www.databinding.ActivitySplashBinding
import ru.zenrenix.www.splash.domain.SplashState

@AndroidEntryPoint(BaseActivity::class)
class SplashActivity : Hilt_SplashActivity<ActivitySplashBinding, SplashState, SplashParcelableState, SplashPresenter>(),
    SplashView {

    companion object {
        /**
         * Clears any existing task so the splash becomes the root of a fresh one; NEW_TASK also
         * lets a non-activity context start it.
         */
        fun show(context: Context) {
            val intent = Intent(context, SplashActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NO_ANIMATION
            }

            context.startActivity(intent)
        }
    }

    override fun inflateBinding() = ActivitySplashBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is stored before the locale is applied and is never cleared here, so the
        // resource default is applied once and a later locale choice survives the next launch.
        if (!Preferences.getIsDefaultLocaleSet()) {
            Preferences.setIsDefaultLocaleSet(true)

            val locale = getString(R.string.local)

            AppCompatDelegate.setApplicationLocales(
                if (locale.isEmpty()) {
                    LocaleListCompat.getEmptyLocaleList()
                } else {
                    LocaleListCompat.forLanguageTags(locale)
                }
            )
        }

        if (!resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The key must match the requestCode used in showUpdateApplicationDialog; a missing or
        // differently typed result is dropped by the safe cast.
        supportFragmentManager.setFragmentResultListener("UPDATE_APPLICATION_DIALOG_REQUEST_CODE", this) { _, bundle ->
            (bundle.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult)?.let(presenter::onUpdateApplicationDialogResult)
        }

        // Any exception thrown while requesting the dynamic link is swallowed, so launch continues
        // without a deep link.
        runCatching {
            if (intent != null) {
                FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(intent)
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            (task.result?.link ?: this.intent.data)?.let { uri ->
                                presenter.onConnectionSettingsDeepLink(parseConnectionSettingsDeepLink(uri))
                            }
                        }
                    }
            }
        }

        sendStartEvents()
    }

    override fun showUpdateApplicationDialog() {
        router.navigateToMessageDialog(
            fragmentManager = supportFragmentManager,
            requestCode = "UPDATE_APPLICATION_DIALOG_REQUEST_CODE",
            title = getString(R.string.attention),
            text = getString(R.string.s_need_update_application),
            positiveButtonText = getString(R.string.s_update),
            negativeButtonText = getString(R.string.s_dont_ask_again),
            neutralButtonText = getString(R.string.s_skip)
        )
    }

    override fun showGooglePlay() {
        router.openLink(this, "https://play.google.com/store/apps/details?id=$packageName")
    }

    override fun showOnBoarding() {
        router.navigateToOnBoarding(this)

        finish()
    }

    override fun showDriverManual() {
        router.navigateToDriverManual(this)

        finish()
    }

    override fun showAuthorization() {
        router.navigateToAuthorization(this)

        finish()
    }

    override fun showMainActivity() {
        router.navigateToMainActivity(this)

        finish()
    }

    private fun sendStartEvents() {
        // The flag is stored before sending, so on_first_run goes out once per stored preference,
        // while on_app_run goes out on every onCreate.
        if (!appPreference.isFirstRunEventSend()) {
            appPreference.setFirstRunEventSend()

            sendStatEvent(EventModel("on_first_run"))
        }

        sendStatEvent(EventModel("on_app_run"))
    }
}
