/*
 * Shows a cashbox Z-report as a vertical list of row views built at runtime, and lets the user
 * print it or copy it to the clipboard. The presenter drives the screen through the view
 * callbacks: renderReport rebuilds all rows from ZReportInfo items, updateReportString caches the
 * text used for copying, and the progress, button and error callbacks toggle widgets. Printing on
 * Android 12 and newer first goes through a Bluetooth permission request, then sends the
 * presenter's report lines to PrinterDelegate. Copying is wired only on API 23 and newer.
 */
package ru.zenrenix.www.cashbox.cashboxreport.presentation

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import javax.inject.Inject
import ru.zenrenix.www.cashbox.R
import ru.zenrenix.www.cashbox.cashboxreport.domain.CashboxReportState
import ru.zenrenix.www.cashbox.cashboxreport.domain.ZReportInfo
import ru.zenrenix.www.cashbox.databinding.FragmentCashboxReportBinding
import ru.zenrenix.www.cashbox.databinding.ItemReportCaptionBinding
import ru.zenrenix.www.cashbox.databinding.ItemReportHeaderCaptionBinding
import ru.zenrenix.www.cashbox.databinding.ItemReportPairBinding
import ru.zenrenix.www.cashbox.databinding.ItemReportTextBinding
import ru.zenrenix.www.core.presentation.printer.PrintInfo
import ru.zenrenix.www.core.presentation.printer.PrinterDelegate

@AndroidEntryPoint(BaseFragment::class)
class CashboxReportFragment : CashboxReportView,
    Hilt_CashboxReportFragment<FragmentCashboxReportBinding, CashboxReportState, CashboxReportParcelableState, CashboxReportPresenter>(){

    companion object {
        /**
         * Key string for the fragment argument; its value is the same text as its name.
         */
        const val ARGUMENT_CASHBOX_IS_OPENED = "ARGUMENT_CASHBOX_IS_OPENED"
    }

    @Inject
    lateinit var printerDelegate: PrinterDelegate

    /**
     * Text put on the clipboard by copyReport; it holds whatever updateReportString stored last.
     */
    private var reportString = ""

    override fun inflateBinding(container: ViewGroup?): FragmentCashboxReportBinding {
        return FragmentCashboxReportBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            mainActivityRouter.back()
        }

        binding.buttonPrint.setOnClickListener {
            printReport()
        }

        // copyReport uses getSystemService(Class), which needs API 23, so on older devices tapping
        // the image does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.imageContent.setOnClickListener {
                copyReport()
            }
        }
    }

    override fun renderReport(reportInfo: List<ZReportInfo>) {
        val mainLayout = binding.layoutParent
        // Clears earlier rows so that a repeated render does not append a second copy of the
        // report.
        mainLayout.removeAllViews()
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // These margins are raw pixels, not dp, and apply only to the divider rows added in this
        // method.
        params.topMargin = 16
        params.bottomMargin = 16

        // lastIndex is the count of distinct section indexes, not the largest index. For indexes
        // {0, 1, 2, 3}, lastIndex is 4, so the second divider rule targets section 3.
        val indexes = reportInfo.map { it.index }.toSet()
        val lastIndex = indexes.size

        // index of the previously rendered report item
        var previousIndex = 0
        reportInfo
            .forEach {
                // Puts a divider before the first item of section 1 when it follows section 0, or
                // when it is the very first item, because previousIndex starts at 0. Later items
                // of section 1 see previousIndex 1 and get no divider.
                if (it.index == 1 && previousIndex == 0) {
                    val view = getDivider(mainLayout)
                    mainLayout.addView(view, params)
                }

                // Puts a divider before the first item of section lastIndex - 1 when it directly
                // follows the section before it. Section 1 is excluded, so two dividers are never
                // stacked. With indexes {0, 1, 2}, only the first item with index 2 gets this
                // divider.
                if (it.index != 1 && it.index == lastIndex - 1 && previousIndex == it.index - 1) {
                    val view = getDivider(mainLayout)
                    mainLayout.addView(view, params)
                }

                // Items of section 0 are passed as headers. The header flag only matters when the
                // set has fewer than two entries.
                addRow(it.index == 0, it.isUniqueNumber, it.reportSet)
                // A QR bitmap is framed by blank rows above and below.
                it.qrCodeImage?.let { bitmap ->
                    addEmptyRow()
                    addQrCode(mainLayout, requireContext(), bitmap)
                    addEmptyRow()
                }
                previousIndex = it.index
            }

        // Trailing blank row after the last report item.
        addEmptyRow()
    }

    override fun updateReportString(reportString: String) {
        this.reportString = reportString
    }

    override fun renderProgressBar(enabled: Boolean) {
        binding.progressBar.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun renderButtonPrint(enabled: Boolean) {
        binding.buttonPrint.isEnabled = enabled
    }

    override fun showErrorMessage(errorMessage: String) {
        mainActivityRouter.showSnackBar(binding.root, text = errorMessage)
    }

    /**
     * An empty set falls through to the else branch of addRow, which adds a blank caption row.
     */
    private fun addEmptyRow() {
        addRow(false, false, emptySet())
    }

    private fun addRow(isHeader: Boolean, isUniqueNumber: Boolean, reportSet: Set<String>) {
        val mainLayout = binding.layoutParent
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )

        params.topMargin = 16

        // Branches are checked in order, so the size of the set wins over the flags. For example,
        // {"Cash", "2", "100"} becomes a triple row even for a header item, and entries past the
        // third are ignored.
        when {
            reportSet.size >= 3 -> {
                val view = getRowTriple(
                    reportSet.elementAt(0), reportSet.elementAt(1), reportSet.elementAt(2), mainLayout
                )
                mainLayout.addView(view, params)
            }
            reportSet.size >= 2 -> {
                // For a unique number, the first two entries are joined with a space into one text
                // row instead of a caption and sum pair.
                if (isUniqueNumber) {
                    val view = getRowText(
                        "${reportSet.elementAt(0)} ${reportSet.elementAt(1)}", mainLayout
                    )
                    mainLayout.addView(view, params)
                } else {
                    val view = getRow(reportSet.elementAt(0), reportSet.elementAt(1), mainLayout)
                    mainLayout.addView(view, params)
                }
            }
            isHeader -> {
                val view = getRowHeader(reportSet.elementAt(0), mainLayout)
                mainLayout.addView(view, params)
            }
            isUniqueNumber -> {
                val view = getRowText(reportSet.elementAt(0), mainLayout)
                mainLayout.addView(view, params)
            }
            reportSet.isNotEmpty() -> {
                val view = getRowSingle(reportSet.elementAt(0), mainLayout)
                mainLayout.addView(view, params)
            }
            else -> {
                val view = getRowSingle("", mainLayout)
                mainLayout.addView(view, params)
            }
        }
    }

    /**
     * The launcher is registered at field initialisation because the Activity Result API needs
     * registration before the fragment is started. Printing runs only if every requested
     * permission is granted; a denial just drops the request.
     */
    private val bluetoothPermissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        if (permissions.values.all { it }) {
            print()
        }
    }

    /**
     * Unlike the other row builders, this one looks up its views by id instead of using a
     * generated binding.
     */
    private fun getRowTriple(name: String, value: String, sum: String, mainLayout: LinearLayout): View {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.item_report_triple, mainLayout, false)

        val textCaption = rootView.findViewById<TextView>(R.id.text_caption)
        textCaption.text = name
        val textValue = rootView.findViewById<TextView>(R.id.text_value)
        textValue.text = value
        val guideline = rootView.findViewById<View>(R.id.guideline)
        // The guideline is hidden when the middle value is empty.
        guideline.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
        val textSum = rootView.findViewById<TextView>(R.id.text_sum)
        textSum.text = sum

        return rootView
    }

    private fun getRow(name: String, sum: String, mainLayout: LinearLayout): View {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.item_report_pair, mainLayout, false)

        with(ItemReportPairBinding.bind(rootView)) {
            textCaption.text = name
            textSum.text = sum
        }

        return rootView
    }

    private fun getRowSingle(name: String, mainLayout: LinearLayout): View {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.item_report_caption, mainLayout, false)

        with(ItemReportCaptionBinding.bind(rootView)) {
            textView.text = name
        }

        return rootView
    }

    private fun getRowText(name: String, mainLayout: LinearLayout): View {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.item_report_text, mainLayout, false)

        with(ItemReportTextBinding.bind(rootView)) {
            textView.text = name
        }

        return rootView
    }

    private fun getRowHeader(name: String, mainLayout: LinearLayout): View {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.item_report_header_caption, mainLayout, false)

        with(ItemReportHeaderCaptionBinding.bind(rootView)) {
            textView.text = name
        }

        return rootView
    }

    private fun getDivider(mainLayout: LinearLayout): View {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.item_report_divider, mainLayout, false)

        return rootView
    }

    private fun printReport() {
        // From Android 12, BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions, so print
        // is deferred to the launcher callback. Older versions print at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val permissions = arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
            )
            bluetoothPermissionLauncher.launch(permissions)
        } else {
            print()
        }
    }

    private fun print() {
        // Prints the lines from presenter.getReport(), not the cached reportString, and names
        // CP866 as the charset for the printer.
        printerDelegate.print(PrintInfo.TextLines(presenter.getReport(), "CP866"))
    }

    private fun addQrCode(mainLayout: LinearLayout, context: Context, bitmap: Bitmap) {
        // addView without params gives the image LinearLayout's default params, which for a
        // vertical layout are full width and wrap-content height.
        ImageView(context).apply {
            setImageBitmap(bitmap)
            mainLayout.addView(this)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun copyReport() {
        // Replaces the current clipboard contents with reportString as plain text.
        val clipboard = requireContext().getSystemService(ClipboardManager::class.java)
        val clip = ClipData.newPlainText("label", reportString)
        clipboard.setPrimaryClip(clip)

        // The snackbar is anchored to the toolbar. Its action has an empty label and shows a toast
        // with the same copied message.
        Snackbar.make(binding.root, getString(R.string.s_text_was_copied), Snackbar.LENGTH_LONG)
            .setAction(
                ""
            ) {
                Toast.makeText(
                    requireActivity(), R.string.s_text_was_copied, Toast.LENGTH_SHORT
                ).show()
            }
            .setAnchorView(binding.toolbar)
            .show()
    }
}
