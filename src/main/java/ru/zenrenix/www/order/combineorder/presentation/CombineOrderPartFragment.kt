/*
 * Shows one part of a combined order: it hosts an info child fragment and a menu child fragment,
 * and draws a status top panel, a row of personal menu items and a slider action button. Data
 * comes from four LiveData streams on a view model owned by the parent fragment, and each render
 * method turns one emission into view state. Info and menu data reach the child fragments as
 * fragment results on this fragment's child manager, not by direct calls. View access is valid
 * only between onCreateView and onDestroyView, which is why observers are bound to the view
 * lifecycle.
 */
package ru.zenrenix.www.order.combineorder.presentation

import android.content.res.Configuration
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoTypeMenuItem
import ru.zenrenix.www.order.core.presentation.toOrderInfoCategoryParcelable
import ru.zenrenix.www.order.core.presentation.orderinfo.OrderInfoFragment
import ru.zenrenix.www.order.core.presentation.orderinfomenu.OrderInfoMenuFragment
import ru.zenrenix.www.order.databinding.FragmentCombineOrderPartBinding
import ru.zenrenix.www.order.databinding.OrderInfoMenuItemBinding
import kotlin.math.abs

class CombineOrderPartFragment : Fragment() {

    companion object {

        fun newInstance(): CombineOrderPartFragment {
            return CombineOrderPartFragment()
        }
    }

    /**
     * The owner is the parent fragment, so this fragment uses the parent's CombineOrderViewModel
     * instance rather than creating its own, and click callbacks go to that shared instance.
     */
    private val viewModel by viewModels<CombineOrderViewModel>(ownerProducer = { requireParentFragment() })

    /**
     * Durations under 3600 seconds use the minute pattern, so 125 s prints "02:05" and 4000 s
     * prints "01:06:40".
     */
    private val timeHourFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")
    private val timeMinuteFormatter = DateTimeFormatter.ofPattern("mm:ss")

    /**
     * Colors are resolved on first access because requireContext throws before the fragment is
     * attached.
     */
    private val colorRed: Int by unsafeLazy { ContextCompat.getColor(requireContext(), R.color.Red_2) }
    private val colorWhite: Int by unsafeLazy { ContextCompat.getColor(requireContext(), R.color.white) }
    private val colorText: Int by unsafeLazy { ContextCompat.getColor(requireContext(), R.color.uikit_text) }
    private val colorGray: Int by unsafeLazy { ContextCompat.getColor(requireContext(), R.color.order_icon_background) }

    private var _binding: FragmentCombineOrderPartBinding? = null
    /**
     * Reading the binding before onCreateView or after onDestroyView throws instead of touching a
     * stale view.
     */
    private val binding: FragmentCombineOrderPartBinding
        get() = _binding ?: throw IllegalArgumentException("This property is only valid between onCreateView and onDestroyView")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCombineOrderPartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment, which can outlive its view, from holding
        // the destroyed view tree.
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Children are added only on first creation, because after recreation the child manager
        // restores them, and adding them again would stack duplicates in the same containers.
        if (savedInstanceState == null) {
            childFragmentManager.commit {
                add(R.id.combine_order_part_fragment_container_view, OrderInfoFragment.newInstance())
                add(R.id.combine_order_part_fragment_container_menu, OrderInfoMenuFragment.newInstance())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding observers to viewLifecycleOwner stops delivery once the view is destroyed, so
        // render methods never see a null binding.
        viewModel.uiOrderPartTopPanel.observe(viewLifecycleOwner, ::renderTopPanel)
        viewModel.uiOrderPart.observe(viewLifecycleOwner, ::renderOrderInfo)
        viewModel.uiOrderPartMenu.observe(viewLifecycleOwner, ::renderOrderInfoMenu)
        viewModel.uiOrderPartAccentButton.observe(viewLifecycleOwner, ::renderAccentButton)
    }

    /**
     * Maps the panel status to text, background color and a leading icon. imageId 0 means no icon,
     * and any status not listed hides the panel while keeping the default gray.
     */
    private fun renderTopPanel(panelItem: CombineOrderPartTopPanelItem) {
        val text: CharSequence?
        var color = R.color.Gray_2
        var panelVisible = true
        var imageId = 0
        when (panelItem.orderStatus) {
            CombineOrderPartTopPanelStatus.IN_WAY -> {
                panelVisible = true
                text = getString(R.string.in_way)
                imageId = R.drawable.ic_clock_2
            }
            CombineOrderPartTopPanelStatus.IN_GET -> {
                panelVisible = true
                val stringDefault = getString(R.string.order_str_feed)
                // With a known time the text is a colored countdown; without it a fixed string is
                // shown.
                text = if (panelItem.getTime != null) getTimeBeforeSourceSpannable(panelItem.getTime) else stringDefault
                color = R.color.Blue_1
                imageId = R.drawable.ic_clock_2
            }
            CombineOrderPartTopPanelStatus.IN_WAIT -> {
                panelVisible = true
                color = R.color.Orange_1
                imageId = R.drawable.ic_clock_2
                if (panelItem.waitTime != null) {
                    // The sign is dropped before formatting, so -90 and 90 both print "01:30".
                    // From 86400 seconds up, ofSecondOfDay throws, runCatching yields null and the
                    // time shows as an empty string.
                    val timeFormatter = if (abs(panelItem.waitTime) < 3600) timeMinuteFormatter else timeHourFormatter
                    text = if (panelItem.isPayWaiting) {
                        val payWaitTime = runCatching { LocalTime.ofSecondOfDay(abs(panelItem.waitTime)).format(timeFormatter) }.getOrNull().orEmpty()
                        // Paid waiting overrides the orange background with red.
                        color = R.color.Red_2
                        getString(R.string.pay_wait_time, payWaitTime)
                    } else {
                        val waitTime = runCatching { LocalTime.ofSecondOfDay(abs(panelItem.waitTime)).format(timeFormatter) }.getOrNull().orEmpty()
                        color = R.color.Orange_1
                        getString(R.string.wait_time, waitTime)
                    }
                } else {
                    text = getString(R.string.wait)
                }
            }
            CombineOrderPartTopPanelStatus.FINISHED -> {
                panelVisible = true
                text = getString(R.string.order_finished)
                color = R.color.Green_2
            }
            else -> {
                text = null
                panelVisible = false
            }
        }

        binding.textView.isVisible = panelVisible
        binding.orderTopPanel.isVisible = panelVisible
        binding.orderTopPanel.setBackgroundColor(ContextCompat.getColor(binding.root.context, color))

        // The tag holds the last icon id, so the drawable is reset only when it changes. In
        // landscape no icon is set, but the tag is still updated below.
        if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE && binding.textView.tag != imageId) {
            binding.textView.setCompoundDrawablesWithIntrinsicBounds(imageId, 0, 0, 0)
        }
        binding.textView.tag = imageId
        binding.textView.text = text

        // Both views are made non-focusable on every render.
        binding.root.isFocusable = false
        binding.textView.isFocusable = false
    }

    /**
     * Publishes the identifiers and info types under the info request key on the child manager,
     * where a listener registered for that key receives the bundle.
     */
    private fun renderOrderInfo(partItem: CombineOrderPartItem) {
        childFragmentManager.setFragmentResult(
            "ORDER_INFO_FRAGMENT_REQUEST_CODE",
            bundleOf(
                "ARGUMENT_ORDER_ID" to partItem.orderId,
                "ARGUMENT_COMBINE_ORDER_PART_ID" to partItem.orderPartId,
                "ARGUMENT_ORDER_CATEGORY" to partItem.orderCategory.toOrderInfoCategoryParcelable(),
                "ARGUMENT_ORDER_INFO_TYPES" to partItem.orderInfoTypes
            )
        )
    }

    private fun renderOrderInfoMenu(partMenu: CombineOrderPartMenu) {
        val orderMenu = binding.orderMenu
        // The row is cleared and rebuilt on each emission so repeated updates do not append
        // duplicate items.
        orderMenu.removeAllViews()

        for (item in partMenu.personalMenuItems) {
            // Only TAXIMETER items get a row here; every other personal item is skipped.
            if (item == OrderInfoTypeMenuItem.TAXIMETER) {
                OrderInfoMenuItemBinding.inflate(layoutInflater).apply {
                    textView.text = root.context.getString(R.string.btn_taxometr)
                    textView.setTextColor(colorText)
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_taximeter_2, 0, R.drawable.ic_navigate_next, 0)
                    // Index 0 is the left drawable, the taximeter icon set just above; only that
                    // icon is tinted gray, not the trailing arrow.
                    textView.compoundDrawables[0].setTint(colorGray)

                    root.setOnClickListener {
                        viewModel.onPersonalMainMenuItemClick(item)
                    }

                    orderMenu.addView(root)
                }
            }
        }

        // The full menu item list goes to the menu child under its own request key, separate from
        // the personal rows built above.
        childFragmentManager.setFragmentResult(
            "ORDER_INFO_MENU_FRAGMENT_REQUEST_CODE",
            bundleOf(
                "ARGUMENT_ORDER_ID" to partMenu.orderId,
                "ARGUMENT_COMBINE_ORDER_PART_ID" to partMenu.orderPartId,
                "ARGUMENT_ORDER_CATEGORY" to partMenu.orderCategory.toOrderInfoCategoryParcelable(),
                "ARGUMENT_MENU_ITEMS" to partMenu.menuItems
            )
        )
    }

    /**
     * Maps the part status to the slider title, click action and colors. A null title hides the
     * slider. ACCEPTED shows the at-place action only while moving to the address is not enabled,
     * and CLIENT_INSIDE keeps the default green and accent colors.
     */
    private fun renderAccentButton(partItem: CombineOrderPartAccentButtonItem) {
        val title: String?
        val listener: View.OnClickListener?
        var primaryColor = R.color.Green_0
        var secondaryColor = R.color.accent

        when (partItem.orderPartStatus) {
            OrderStatus.ACCEPTED -> if (!partItem.isMoveToAddressEnabled) {
                title = getString(R.string.s_im_here)
                listener = View.OnClickListener { viewModel.onOrderPartAtPlaceClick(orderPartId = partItem.orderPartId) }
                primaryColor = R.color.Blue_1
                secondaryColor = R.color.Orange_1
            } else {
                title = null
                listener = null
            }
            OrderStatus.MOVE_TO_ADDRESS -> {
                title = getString(R.string.s_im_here)
                listener = View.OnClickListener { viewModel.onOrderPartAtPlaceClick(orderPartId = partItem.orderPartId) }
                primaryColor = R.color.Blue_1
                secondaryColor = R.color.Orange_1
            }
            OrderStatus.AT_PLACE, OrderStatus.CLIENT_NOT_OUT -> {
                title = getString(R.string.s_customer_in_car)
                listener = View.OnClickListener { viewModel.onOrderPartClientInsideClick(orderPartId = partItem.orderPartId) }
                primaryColor = R.color.Orange_1
                secondaryColor = R.color.accent
            }
            OrderStatus.CLIENT_INSIDE -> {
                title = getString(R.string.btn_finish)
                listener = View.OnClickListener { viewModel.onOrderPartFinish(orderPartId = partItem.orderPartId) }
            }
            else -> {
                title = null
                listener = null
            }
        }

        // The button is still configured when hidden, so its enabled state, text and a null
        // listener are always refreshed.
        binding.layoutButtonSlider.isVisible = title != null
        binding.buttonSlider.apply {
            isEnabled = partItem.isEnabled
            this.title = title
            // The end text shows the part number next to a user icon.
            setEndText(partItem.orderPartNumber.toString(), R.drawable.ic_user)
            setBackgroundColor(ContextCompat.getColor(context, primaryColor))
            setProgressColor(ContextCompat.getColor(context, secondaryColor))
            setOnClickListener(listener)

            isFocusable = false
        }
    }

    /**
     * Builds the countdown text. Negative seconds mean overdue: -75 gives "-01:15" in red, while
     * 4000 gives "01:06:40" in white. Magnitudes of 86400 or more give an empty time string.
     */
    private fun getTimeBeforeSourceSpannable(seconds: Long): Spannable {
        val timeFormatter = if (abs(seconds) < 3600) timeMinuteFormatter else timeHourFormatter
        val colorSpan = if (seconds < 0) colorRed else colorWhite

        val timeString = if (seconds < 0) {
            val time = runCatching { LocalTime.ofSecondOfDay(abs(seconds)) }.getOrNull()
            if (time != null) "-${time.format(timeFormatter)}" else ""
        } else {
            runCatching { LocalTime.ofSecondOfDay(seconds) }.getOrNull()?.format(timeFormatter).orEmpty()
        }

        val source = getString(R.string.start_address_time, timeString)
        // If the text has no colon, indexOf returns -1, so the span starts at 0 and colors the
        // whole string. The exclusive flags keep text inserted at either edge uncolored.
        val combined = SpannableString.valueOf(source) as Spannable
        // Colour only the time part after the first colon
        combined.setSpan(
            ForegroundColorSpan(colorSpan),
            combined.indexOf(":") + 1,
            combined.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return combined
    }
}
