/*
 * Shows a card confirmation page in a WebView and reports back to the caller when the screen goes
 * away. The page URL and a request key come in as fragment arguments. A custom WebViewClient hides
 * the progress bar once a page finishes loading. It cancels loads with SSL errors and shows a
 * snackbar. It sends links containing "bank=" to another app instead of loading them. When the
 * fragment is destroyed, it posts a fragment result under the request key.
 */
package ru.zenrenix.www.account.addbankcard.presentation

import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.account.databinding.FragmentAddBankCardWebConfirmationBinding
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

@AndroidEntryPoint(Fragment::class)
class AddBankCardWebConfirmationFragment : Hilt_AddBankCardWebConfirmationFragment() {

    /**
     * Handles back navigation from the toolbar and shows snackbars for SSL and link errors.
     */
    @Inject
    lateinit var mainActivityRouter: MainActivityRouter

    /**
     * Assigned in onCreateView; the WebView callbacks read it, so they depend on the view having
     * been inflated.
     */
    private lateinit var binding: FragmentAddBankCardWebConfirmationBinding

    /**
     * First read in onDestroy, so a missing argument throws at that point rather than at creation.
     */
    private val argumentRequestCode: String by unsafeLazy {
        arguments?.getString(KEY_ARGUMENT_REQUEST_CODE)
            ?: throw IllegalArgumentException("AddBankCardWebViewFragment: argument request code isn't specified")
    }

    /**
     * First read by the loadUrl call at the end of setupWebView; a missing argument throws there.
     */
    private val argumentUrl: String by unsafeLazy {
        arguments?.getString(KEY_ARGUMENT_URL)
            ?: throw IllegalArgumentException("AddBankCardWebViewFragment: argument url isn't specified")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddBankCardWebConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        // setupWebView installs the client before calling loadUrl, so the first page already goes
        // through these callbacks.
        setupWebView()
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
    }

    private fun setupWebView() {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView?, url: String?) {
                // Once hidden, the bar is never shown again, even when the user follows links to
                // later pages.
                binding.progressBar.isGone = true
            }

            override fun onPageStarted(webView: WebView?, url: String, favicon: Bitmap?) {}

            override fun onReceivedSslError(
                webView: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // cancel stops the load instead of continuing past the certificate error.
                handler?.cancel()
                binding.progressBar.isGone = true
                mainActivityRouter.showSnackBar(
                    view = binding.root,
                    text = "SSL Error: ${error?.primaryError}"
                )
            }

            // Links containing "bank=" are handed to an external app
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request or URL returns false, and the WebView loads it as usual.
                val url = request?.url?.toString() ?: return false
                if (url.contains("bank=")) {
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // Clearing the component and selector and adding BROWSABLE means the intent
                    // can only resolve to activities that accept browsable links, not to a named
                    // target.
                    intent.component = null
                    intent.selector = null
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        binding.webView.context.startActivity(intent)
                        // Returning true keeps the WebView from also loading the URL.
                        return true
                    } catch (_: Throwable) {
                        mainActivityRouter.showSnackBar(
                            view = binding.root,
                            text = "No app found to open the link"
                        )
                        // Also true, so a link no app could open is not loaded in the WebView
                        // either.
                        return true
                    }
                }
                return false
            }
        }
        binding.webView.loadUrl(argumentUrl)
    }

    override fun onDestroy() {
        // Posted on every destroy with isSuccess set to true, whatever the page did.
        setFragmentResult(
            requestKey = argumentRequestCode,
            result = bundleOf(KEY_RESULT_IS_SUCCESS to true)
        )
        super.onDestroy()
    }

    companion object {
        private const val KEY_ARGUMENT_REQUEST_CODE =
            "ADD_BANK_CARD_WEB_CONFIRMATION_ARGUMENT_REQUEST_CODE"
        private const val KEY_ARGUMENT_URL = "ADD_BANK_CARD_WEB_CONFIRMATION_ARGUMENT_URL"

        /**
         * Public so the listener for the request key can read the flag from the result bundle.
         */
        const val KEY_RESULT_IS_SUCCESS = "ADD_BANK_CARD_WEB_CONFIRMATION_RESULT_IS_SUCCESS"
    }
}
