/*
 * Fragment for the settings screen. It reads the two fields, forwards clicks and saves to the
 * presenter, and draws what the presenter renders. Typing clears that field's error, and pressing
 * connect hides the general error before asking the presenter to check. Stopping the fragment
 * saves whatever is typed, so values survive leaving the screen even without a connect. A
 * successful connect moves on to login through the host activity.
 */
package ru.zenrenix.www.authorization.authconnectsettings.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.authorization.R
import ru.zenrenix.www.authorization.authconnectsettings.domain.AuthSettingsState
import ru.zenrenix.www.authorization.authconnectsettings.domain.ConnectSetting
import ru.zenrenix.www.authorization.authconnectsettings.domain.FieldError
import ru.zenrenix.www.authorization.authmain.presentation.AuthMainActivity
import ru.zenrenix.www.authorization.databinding.FragmentAuthSettingsBinding
import ru.zenrenix.www.core.presentation.BaseFragment

/**
 * Server address and port: a connect with them is tried before login opens.
 */
@AndroidEntryPoint(BaseFragment::class)
class AuthSettingsFragment :
    Hilt_AuthSettingsFragment<FragmentAuthSettingsBinding, AuthSettingsState, AuthSettingsParcelableState, AuthSettingsPresenter>(),
    AuthSettingsView {

    override fun inflateBinding(container: ViewGroup?) = FragmentAuthSettingsBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            editAddress.doAfterTextChanged { layoutAddress.error = null }
            editPort.doAfterTextChanged { layoutPort.error = null }
            buttonConnect.setOnClickListener {
                // The old connect error is hidden on every press, so only a fresh failure shows it
                // again.
                textError.visibility = View.GONE
                presenter.onConnectClick(editAddress.text.toString(), editPort.text.toString())
            }
        }
    }

    override fun onStop() {
        with(binding) { presenter.saveSettings(editAddress.text.toString(), editPort.text.toString()) }
        super.onStop()
    }

    override fun renderSettings(settings: ConnectSetting, isAvailablePort: Boolean) {
        with(binding) {
            // setText runs only when the text differs. Re-rendering the same settings therefore
            // neither resets the cursor nor fires doAfterTextChanged, which would clear a field
            // error.
            if (editAddress.text.toString() != settings.address) editAddress.setText(settings.address)
            if (editPort.text.toString() != settings.port) editPort.setText(settings.port)
            // Only the port field can be disabled; the address always stays editable.
            layoutPort.isEnabled = isAvailablePort
        }
    }

    override fun renderWaitConnect(wait: Boolean) {
        with(binding) {
            buttonConnect.visibility = if (wait) View.INVISIBLE else View.VISIBLE
            // The button is made INVISIBLE rather than GONE, so it keeps its place in the layout
            // while the progress bar shows.
            progressBar.visibility = if (wait) View.VISIBLE else View.GONE
        }
    }

    override fun renderFieldError(field: FieldError) {
        with(binding) {
            // Any FieldError other than Address marks the port field.
            val layout = if (field == FieldError.Address) layoutAddress else layoutPort
            layout.error = getString(R.string.s_value_cannot_empty)
            layout.requestFocus()
        }
    }

    override fun renderConnectError() {
        binding.textError.visibility = View.VISIBLE
    }

    /**
     * Does nothing if the host activity is not an AuthMainActivity.
     */
    override fun routeToLogin() {
        (requireActivity() as? AuthMainActivity)?.navigateToLogin()
    }
}
