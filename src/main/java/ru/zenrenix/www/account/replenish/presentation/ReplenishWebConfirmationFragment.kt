/*
 * Opens the URL passed in the arguments in a WebView with JavaScript enabled and hides the
 * progress bar once a page finishes loading. Tapping the toolbar's navigation icon posts a
 * fragment result under the request key and then goes back through the injected router.
 */
package ru.zenrenix.www.account.replenish.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import dagger.hilt.android.AndroidEntryPoint
import androidx.fragment.app.Fragment
import javax.inject.Inject
import ru.zenrenix.www.account.databinding.FragmentReplenishWebConfirmationBinding
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

@AndroidEntryPoint(Fragment::class)
class ReplenishWebConfirmationFragment : Hilt_ReplenishWebConfirmationFragment() {

    @Inject
    lateinit var mainActivityRouter: MainActivityRouter

    private lateinit var binding: FragmentReplenishWebConfirmationBinding

    /**
     * Read on first access, which is the loadUrl call in onViewCreated. A missing argument
     * therefore throws there, not when the fragment is constructed.
     */
    private val argumentUrl: String by unsafeLazy {
        arguments?.getString("REPLENISH_WEB_CONFIRMATION_ARGUMENT_URL") ?: throw IllegalArgumentException("ReplenishWebConfirmationFragment: argument url isn't specified")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigned here before onViewCreated uses it. The lateinit field throws if it is touched
        // before onCreateView runs.
        binding = FragmentReplenishWebConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            // In the shown code this is the only place that posts a result, and it always carries
            // true under WEB_CONFIRMATION_RESULT. It is set before back() so the result is already
            // stored when the previous screen is shown again.
            setFragmentResult("REPLENISH_WEB_CONFIRMATION_REQUEST_CODE", bundleOf(WEB_CONFIRMATION_RESULT to true))
            mainActivityRouter.back()
        }

        binding.webView.apply {
            settings.javaScriptEnabled = true

            webViewClient = object : WebViewClient() {
                // Called for each finished page, including pages reached through redirects.
                // Nothing here shows the bar again, so it stays hidden after the first load
                // completes.
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    binding.progressBar.isVisible = false
                }
            }

            loadUrl(argumentUrl)
        }
    }

    companion object {
        /**
         * The bundle key that listeners read from the result posted under
         * REPLENISH_WEB_CONFIRMATION_REQUEST_CODE.
         */
        const val WEB_CONFIRMATION_RESULT = "WEB_CONFIRMATION_RESULT"
    }
}
