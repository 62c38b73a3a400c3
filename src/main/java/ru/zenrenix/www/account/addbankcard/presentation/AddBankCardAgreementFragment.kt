/*
 * Shows the bank card agreement as HTML in a WebView, and the toolbar's back button leaves through
 * the router. The HTML comes from the fragment arguments. The binding is inflated in onCreateView
 * and is used in onViewCreated, so it must exist before then.
 */
package ru.zenrenix.www.account.addbankcard.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import androidx.fragment.app.Fragment
import javax.inject.Inject
import ru.zenrenix.www.account.databinding.FragmentAddBankCardAgreementBinding
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

@AndroidEntryPoint(Fragment::class)
class AddBankCardAgreementFragment : Hilt_AddBankCardAgreementFragment() {

    private lateinit var binding: FragmentAddBankCardAgreementBinding

    @Inject lateinit var mainActivityRouter: MainActivityRouter

    /**
     * The first access reads the text from the arguments and throws IllegalArgumentException if
     * there is no arguments bundle or no such key, so this fragment must be created with that
     * argument.
     */
    private val argumentAgreementText: String by unsafeLazy {
        arguments?.getString("ADD_BANK_CARD_AGREEMENT_ARGUMENT_AGREEMENT_TEXT")
            ?: throw IllegalArgumentException("AddBankCardAgreementFragment: argument agreementText isn't specified")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        binding = FragmentAddBankCardAgreementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
        // With a null base URL and a null history URL, the string is loaded directly as UTF-8
        // HTML, and relative links in it have no base to resolve against.
        binding.webView.loadDataWithBaseURL(
            null,
            argumentAgreementText,
            "text/html",
            "UTF-8",
            null
        )
    }
}
