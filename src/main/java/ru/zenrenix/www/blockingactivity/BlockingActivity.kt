/*
 * Shows a sequence of blocking screens passed in the launching intent and finishes once they are
 * all resolved or the user chooses to exit. The screen types are read lazily into a stack, and on
 * first creation each one becomes either a message dialog or a BlockingFragment pushed onto the
 * back stack. Each fragment reports back through a fragment result keyed by its request code, and
 * a positive result pops it; when the back stack empties the activity finishes with RESULT_OK.
 * Dialog confirmations instead set a flag on MainActivity and finish with RESULT_CANCELED, and
 * both paths return the full list of screen types.
 */
package ru.zenrenix.www.blockingactivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import java.util.Stack
import javax.inject.Inject
import ru.zenrenix.www.R
import ru.zenrenix.www.blockingfragment.BlockingFragment
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.dialog.MessageDialogFragment
import ru.zenrenix.www.core.presentation.dialog.MessageDialogResult
import ru.zenrenix.www.core.presentation.permissions.PermissionSource
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.mainactivity.presentation.MainActivity

@AndroidEntryPoint(AppCompatActivity::class)
class BlockingActivity : Hilt_BlockingActivity(R.layout.activity_blocking) {

    companion object {
        /**
         * Result extra key under which closeActivity returns every requested screen type as a
         * serializable array.
         */
        const val RESULT_RESOLVED_SCREENS = "RESULT_RESOLVED_SCREENS"

        /**
         * Intent extra key expected to hold an Array of BlockingScreenType; if it is absent or of
         * another type, the first access to argumentBlockingScreens throws
         * IllegalArgumentException.
         */
        const val ARGUMENT_BLOCKING_SCREEN_TYPES = "ARGUMENT_BLOCKING_SCREEN_TYPES"
    }

    @Inject
    lateinit var permissionSource: PermissionSource

    /**
     * The array is reversed and deduplicated before stacking, so iteration runs last to first: for
     * [LOCATION_PERMISSION, LOCATION_ON] the stack iterates LOCATION_ON then LOCATION_PERMISSION,
     * leaving LOCATION_PERMISSION on top of the back stack and shown first. For duplicates, toSet
     * keeps the first occurrence in reversed order.
     */
    private val argumentBlockingScreens: Stack<BlockingScreenType> by unsafeLazy {
        (intent.extras?.get(ARGUMENT_BLOCKING_SCREEN_TYPES) as? Array<BlockingScreenType>)
            ?.reversedArray()
            ?.toSet()
            ?.toCollection(Stack())
            ?: throw IllegalArgumentException("ArgumentBlockingScreens is null")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.UiKitTheme)

        LogUtils.debug("${this::class.simpleName}(${Integer.toHexString(System.identityHashCode(this))}): onCreate")

        // Only on first creation, because after recreation the fragment manager restores the
        // dialogs and back-stack fragments itself; the result listeners below are registered every
        // time because they are bound to this instance's lifecycle.
        if (savedInstanceState == null) {
            // With no screens to block on, the activity finishes at once with RESULT_OK.
            if (argumentBlockingScreens.isEmpty()) {
                closeActivity(Activity.RESULT_OK)
            }

            argumentBlockingScreens.forEach { blockingScreenType ->
                when (blockingScreenType) {
                    // This case adds no back-stack entry; it ends only through the dialog result
                    // handled by the APP_FORBIDDEN_REQUEST_CODE listener.
                    BlockingScreenType.APP_FORBIDDEN -> {
                        MessageDialogFragment.newInstance(
                            "APP_FORBIDDEN_REQUEST_CODE",
                            getString(R.string.warning),
                            getString(R.string.your_app_is_not_in_allow_list),
                            getString(R.string.close_application),
                            null,
                            null,
                            false
                        ).show(supportFragmentManager, MessageDialogFragment::class.simpleName)
                    }
                    BlockingScreenType.LOCATION_PERMISSION -> {
                        // Each fragment receives the request code it must use when posting its
                        // result, matching one of the listeners registered below.
                        addFragment(
                            BlockingFragment::class.java,
                            bundleOf("FRAGMENT_ARGUMENT_REQUEST_CODE" to "PERMISSION_LOCATION_REQUEST_CODE")
                        )
                    }
                    BlockingScreenType.LOCATION_ON -> {
                        addFragment(
                            BlockingFragment::class.java,
                            bundleOf("FRAGMENT_ARGUMENT_REQUEST_CODE" to "TURN_ON_LOCATION_REQUEST_CODE")
                        )
                    }
                    BlockingScreenType.ENERGY_SAVING -> {
                        addFragment(
                            BlockingFragment::class.java,
                            bundleOf("FRAGMENT_ARGUMENT_REQUEST_CODE" to "TURN_OFF_ENERGY_SAVING_REQUEST_CODE")
                        )
                    }
                }
            }
        }

        supportFragmentManager.setFragmentResultListener(
            "APP_FORBIDDEN_REQUEST_CODE",
            this
        ) { _, bundle ->
            val result = bundle["MESSAGE_DIALOG_RESULT"] as? MessageDialogResult

            when (result) {
                MessageDialogResult.OK -> {
                    MainActivity.WAS_BLOCKING_ACTIVITY_SENT_EXIT = true
                    closeActivity(Activity.RESULT_CANCELED)
                }
                else -> Unit
            }
        }

        // The three fragment listeners all read the same boolean key; true pops the top fragment
        // to reveal the next blocking screen, while false leaves it shown.
        supportFragmentManager.setFragmentResultListener(
            "PERMISSION_LOCATION_REQUEST_CODE",
            this
        ) { _, bundle ->
            val result = bundle.getBoolean("PERMISSION_LOCATION_FRAGMENT_RESULT")

            if (result) {
                supportFragmentManager.popBackStack()
            }
        }

        supportFragmentManager.setFragmentResultListener(
            "TURN_ON_LOCATION_REQUEST_CODE",
            this
        ) { _, bundle ->
            val result = bundle.getBoolean("PERMISSION_LOCATION_FRAGMENT_RESULT")

            if (result) {
                supportFragmentManager.popBackStack()
            }
        }

        supportFragmentManager.setFragmentResultListener(
            "TURN_OFF_ENERGY_SAVING_REQUEST_CODE",
            this
        ) { _, bundle ->
            val result = bundle.getBoolean("PERMISSION_LOCATION_FRAGMENT_RESULT")

            if (result) {
                supportFragmentManager.popBackStack()
            }
        }

        // Runs after each pop, so resolving the last fragment finishes the activity successfully.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount <= 0) {
                closeActivity(Activity.RESULT_OK)
            }
        }

        supportFragmentManager.setFragmentResultListener(
            "EXIT_APPLICATION_REQUEST_CODE",
            this
        ) { _, bundle ->
            val result = bundle["MESSAGE_DIALOG_RESULT"] as? MessageDialogResult

            when (result) {
                MessageDialogResult.OK -> {
                    MainActivity.WAS_BLOCKING_ACTIVITY_SENT_EXIT = true
                    closeActivity(Activity.RESULT_CANCELED)
                }
                else -> Unit
            }
        }
    }

    /**
     * Back never pops fragments directly; it asks for exit confirmation, whose answer arrives
     * through the EXIT_APPLICATION_REQUEST_CODE listener.
     */
    override fun onBackPressed() {
        MessageDialogFragment.newInstance(
            "EXIT_APPLICATION_REQUEST_CODE",
            getString(R.string.menu_exit),
            getString(R.string.s_exit_request),
            getString(R.string.s_yes),
            getString(R.string.s_no)
        ).show(supportFragmentManager, BlockingActivity::class.simpleName)
    }

    override fun onDestroy() {
        LogUtils.debug("${this::class.simpleName}(${Integer.toHexString(System.identityHashCode(this))}): onDestroy")

        super.onDestroy()
    }

    /**
     * Replace plus addToBackStack gives one back-stack entry per fragment screen, so the entry
     * count equals the fragment screens still unresolved.
     */
    private fun addFragment(fragmentClass: Class<out Fragment>, args: Bundle) {
        supportFragmentManager.commit {
            replace(R.id.activity_blocking_fragment_container_view, fragmentClass, args)
            addToBackStack(null)
        }
    }

    /**
     * Sends back every requested screen type, not only the resolved ones, together with the given
     * result code, then finishes.
     */
    private fun closeActivity(result: Int) {
        val intent = Intent().apply {
            putExtra(RESULT_RESOLVED_SCREENS, argumentBlockingScreens.toTypedArray() as Serializable)
        }
        setResult(result, intent)

        finish()
    }
}
