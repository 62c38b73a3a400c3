/*
 * Displays a login and password received in the fragment arguments and closes the host flow once
 * the user confirms. onViewCreated fills the two text fields from the arguments and wires the OK
 * button, which sends an analytics event and then asks the host activity to finish.
 */
package ru.zenrenix.www.authorization

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.authorization.utils.FinishActivityListener
import ru.zenrenix.www.core.data.analytics.AnalyticsProvider
import ru.zenrenix.www.core.data.analytics.EventModel

/**
 * Фрагмент для отображения пароля/логина
 */
@AndroidEntryPoint(Fragment::class)
class AuthResultFragment : Hilt_AuthResultFragment() {
    companion object {
        const val ARGUMENT_LOGIN = "ARGUMENT_LOGIN"
        const val ARGUMENT_PASSWORD = "ARGUMENT_PASSWORD"
    }

    @Inject
    lateinit var analyticsProvider: AnalyticsProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_auth_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView reads widgets through the fragment's view property, which is set only after
        // onCreateView returns, so it cannot run any earlier than here.
        initView()
    }

    private fun initView() {
        arguments?.also { bundle ->
            val login = bundle.getInt(ARGUMENT_LOGIN, 0)
            // A missing password is shown as an empty field.
            val password = bundle.getString(ARGUMENT_PASSWORD) ?: ""
            view?.also { view ->
                view.findViewById<TextView>(R.id.edit_login).text = login.toString()
                view.findViewById<TextView>(R.id.edit_password).text = password
                view.findViewById<Button>(R.id.button_ok).setOnClickListener {
                    analyticsProvider.sendEvent(EventModel("on_pass_confirm_ok_click"))
                    // Finishing is posted to the main looper 300 ms after the click and is skipped
                    // when the host activity does not implement FinishActivityListener.
                    Handler(Looper.getMainLooper()).postDelayed({
                        (activity as? FinishActivityListener)?.finishActivity(true, true)
                    }, 300L)
                }
            }
        }
    }

}
