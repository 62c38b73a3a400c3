/*
 * Shows a single driver report: the toolbar is titled from a fragment argument, and the screen has
 * a list of report lines, a status message, and copy and print buttons. The presenter calls the
 * render methods with values it derives from its state. The fragment sends copy and print taps
 * back to the presenter. When the presenter asks, the fragment puts the text on the clipboard or
 * passes print lines to the injected printer delegate.
 */
package ru.zenrenix.report.driverdetailreport.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.report.driverdetailreport.domain.DriverDetailReportState
import ru.zenrenix.report.driverdetailreport.presentation.adapter.DriverDetailReportDividerViewHolderCreator
import ru.zenrenix.report.driverdetailreport.presentation.adapter.DriverDetailReportViewHolderCreator
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.printer.PrintInfo
import ru.zenrenix.www.core.presentation.printer.PrintLine
import ru.zenrenix.www.core.presentation.printer.PrinterDelegate
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.report.R
import ru.zenrenix.www.report.databinding.FragmentDriverDetailReportBinding

@AndroidEntryPoint(BaseFragment::class)
class DriverDetailReportFragment :
    Hilt_DriverDetailReportFragment<
            FragmentDriverDetailReportBinding,
            DriverDetailReportState,
            DriverDetailReportStateParcelable,
            DriverDetailReportPresenter
            >(),
    DriverDetailReportView {

    companion object {

        /**
         * Bundle key for the toolbar title; argumentReportName throws if the fragment was created
         * without it.
         */
        const val ARGUMENT_REPORT_NAME = "ARGUMENT_REPORT_NAME"
        const val ARGUMENT_REPORT_ID = "ARGUMENT_REPORT_ID"
    }

    @Inject
    lateinit var appPreferences: AppPreference

    @Inject
    lateinit var printerDelegate: PrinterDelegate

    // Resolved lazily on first copy, so a context must be attached by then; it stays null if the
    // system service is unavailable, and then copying puts nothing on the clipboard.
    private val clipboardManager: ClipboardManager? by unsafeLazy {
        ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)
    }

    // First read in onViewCreated, so a missing argument fails as soon as the view is set up, with
    // the message "ReportName is null".
    private val argumentReportName: String by unsafeLazy {
        requireNotNull(arguments?.getString(ARGUMENT_REPORT_NAME)) { "ReportName is null" }
    }

    // One adapter per fragment instance, registered with both creators so the list can hold every
    // item kind the presenter builds: report parameter rows and the dividers between sections.
    private val paramsAdapter: MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>> by unsafeLazy {
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            registerViewHolderCreators(
                DriverDetailReportViewHolderCreator(),
                DriverDetailReportDividerViewHolderCreator()
            )
        }
    }

    override fun inflateBinding(container: ViewGroup?): FragmentDriverDetailReportBinding =
        FragmentDriverDetailReportBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbar.apply {
                title = argumentReportName
                // Back navigation goes through the activity router from the base fragment, not the
                // fragment back stack.
                setNavigationOnClickListener { mainActivityRouter.back() }
            }

            // The fragment only forwards the tap; the presenter ignores it while no report has
            // loaded successfully.
            imageCopy.setThrottleClickListener {
                presenter.onCopyClick()
            }

            recyclerView.apply {
                adapter = paramsAdapter
                // With no item animator, each new list the presenter submits replaces rows without
                // change animations.
                itemAnimator = null
            }

            buttonPrint.setThrottleClickListener {
                presenter.onPrintClick()
            }
        }
    }

    override fun renderProgress(isVisible: Boolean) {
        binding.progressBar.isVisible = isVisible
    }

    override fun renderReportParams(list: List<BaseListItem>) {
        // The presenter submits an empty list whenever the report is not loaded successfully,
        // which clears rows shown earlier.
        paramsAdapter.submitList(list)
    }

    override fun renderMessage(message: DriverDetailReportMessage?) {
        // Exhaustive over the enum plus null; null maps to an empty string so the check below
        // hides the view.
        val textMessage = when (message) {
            DriverDetailReportMessage.LOADING ->
                getString(R.string.please_wait_your_report_is_loading)

            DriverDetailReportMessage.NO_NETWORK_CONNECTION ->
                getString(R.string.fragment_screen_history_load_error_msg)

            DriverDetailReportMessage.GET_REPORT_ERROR ->
                getString(R.string.error)

            null -> ""
        }

        binding.textMessage.apply {
            // Visibility follows the text, so a null message from the presenter hides the message
            // view rather than showing an empty one.
            isVisible = textMessage.isNotBlank()
            text = textMessage
        }
    }

    // Enabled only while the presenter's report is in the Success state.
    override fun renderButtonPrint(isEnabled: Boolean) {
        binding.buttonPrint.isEnabled = isEnabled
    }

    override fun copyReportToClipboard(text: String) {
        val clipData = ClipData.newPlainText("DriverReport", text)
        // If the clipboard service was unavailable, the copy is skipped silently, but the toast
        // below can still appear.
        clipboardManager?.setPrimaryClip(clipData)

        // Compares the lowercased manufacturer, so "Xiaomi" and "XIAOMI" both match; on every
        // other manufacturer no toast is shown.
        val phoneModelLowerCased = Build.MANUFACTURER.lowercase()
        if (phoneModelLowerCased == "xiaomi" || phoneModelLowerCased == "huawei") {
            Toast.makeText(context, getString(R.string.s_text_was_copied), Toast.LENGTH_SHORT).show()
        }
    }

    // The encoding is read from preferences on each print, so a changed setting applies to the
    // next print without reopening the screen.
    override fun printReport(printLines: List<PrintLine>) {
        printerDelegate.print(
            PrintInfo.TextLines(printLines, appPreferences.encodingForReports)
        )
    }
}
