/*
 * Shows the authorization error screen in one of two modes, chosen by a boolean argument. In
 * wrong-version mode, an update button opens the store page for this package, the hint and title
 * texts are replaced and the repeat button is hidden. Otherwise the repeat button picks the next
 * screen from another argument and a stored preference. The close button asks the hosting activity
 * to finish without deleting user data.
 */
package ru.zenrenix.www.authorization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.authorization.utils.FinishActivityListener
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.presentation.navigation.RouterMediator

@AndroidEntryPoint(Fragment::class)
class AuthErrorFragment : Hilt_AuthErrorFragment() {

    @Inject
    lateinit var routerMediator: RouterMediator

    @Inject
    lateinit var appPreference: AppPreference

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_auth_error, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // With no view yet, the method wires nothing.
        val parentView = view ?: return

        // A missing bundle or key counts as false, which gives the ordinary error mode.
        val isWrongVersionError = arguments?.getBoolean(ARGUMENT_IS_WRONG_VERSION_ERROR) ?: false
        if (isWrongVersionError) {
            parentView.findViewById<Button>(R.id.button_update).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    routerMediator.openApplicationWithMarket(requireContext(), requireContext().packageName)
                }
            }

            parentView.findViewById<TextView>(R.id.text_hint).setText(R.string.s_need_update_application)
            parentView.findViewById<TextView>(R.id.title).setText(R.string.s_error_auth_title)
        }

        parentView.findViewById<Button>(R.id.button_repeat).apply {
            setOnClickListener {
                // The quest argument takes priority. If it is absent, a false
                // resIsAvailableAddress leads to login with the start-connect flag set; otherwise
                // the settings action runs.
                if (arguments?.getBoolean(ARGUMENT_NAVIGATE_TO_QUEST) == true) {
                    findNavController().navigate(R.id.fragment_auth_quest)
                } else if (!appPreference.resIsAvailableAddress) {
                    // The flag is passed under a literal key string, which the login screen must
                    // read under the same name.
                    findNavController().navigate(R.id.fragment_auth_login,
                        bundleOf("ARGUMENT_AUTH_START_CONNECT" to true))
                } else {
                    findNavController().navigate(R.id.action_error_to_settings)
                }
            }
            // The repeat button is shown exactly when the update button is not.
            visibility = if (isWrongVersionError) View.GONE else View.VISIBLE
        }

        // If the activity does not implement FinishActivityListener, the click does nothing.
        parentView.findViewById<Button>(R.id.button_close).setOnClickListener {
            (activity as? FinishActivityListener)?.finishActivity(false, isNeedToDeleteUserData = false)
        }
    }

    companion object {
        const val ARGUMENT_IS_WRONG_VERSION_ERROR = "ARGUMENT_IS_WRONG_VERSION_ERROR"
        const val ARGUMENT_NAVIGATE_TO_QUEST = "ARGUMENT_NAVIGATE_TO_QUEST"
    }
}
