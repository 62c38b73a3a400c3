/*
 * Hosts the settings fragments in one container. The companion starts the activity with the screen
 * in an intent extra, which the presentation module reads back for the model. The presenter asks
 * for that screen once, and showScreen adds it only while the container is empty. After that,
 * preferences that name a fragment replace the current screen and push a back-stack entry.
 */
package ru.zenrenix.www.settings.preferenceactivity.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.BaseActivity
import ru.zenrenix.www.databinding.ActivityPreferenceBinding
import ru.zenrenix.www.settings.preferenceactivity.domain.PreferenceActivityScreen
import ru.zenrenix.www.settings.preferenceactivity.domain.PreferenceActivityState

/**
 * Hosts the settings screens; a preference that names a fragment opens it on top, and Back
 * returns to the screen before.
 */
@AndroidEntryPoint(BaseActivity::class)
class PreferenceActivity :
    Hilt_PreferenceActivity<ActivityPreferenceBinding, PreferenceActivityState, PreferenceActivityParcelableState, PreferenceActivityPresenter>(),
    PreferenceActivityView, PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    companion object {
        /**
         * PreferenceActivityPresentationModule reads the screen back under this same key.
         */
        const val EXTRA_SCREEN = "EXTRA_SCREEN"

        fun show(context: Context, screen: PreferenceActivitySerializableScreen) {
            val intent = Intent(context, PreferenceActivity::class.java).putExtra(EXTRA_SCREEN, screen)
            // startActivity from a context that is not an activity, such as the application or a
            // service, needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun inflateBinding() = ActivityPreferenceBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.toolbar.setTitle(R.string.btn_setting)
        // The toolbar's navigation icon acts as Back, so it first pops an opened sub-screen before
        // leaving the activity.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * The presenter calls this on its first attach; screen.toFragment() supplies the fragment for
     * the enum.
     */
    override fun showScreen(screen: PreferenceActivityScreen) {
        // After recreation the fragment manager has already restored the screen.
        if (supportFragmentManager.findFragmentById(R.id.preference_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.preference_container, screen.toFragment())
                .commit()
        }
    }

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        // pref.fragment is the class name set on the preference; a preference without one returns
        // false and is not handled here.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, pref.fragment ?: return false)
        // The preference's extras become the new fragment's arguments.
        fragment.arguments = pref.extras
        // addToBackStack lets Back and the toolbar return to the calling screen; without it that
        // screen would be dropped.
        supportFragmentManager.beginTransaction()
            .replace(R.id.preference_container, fragment)
            .addToBackStack(null)
            .commit()
        return true
    }
}
