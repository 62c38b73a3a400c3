/*
 * Builds a pager whose page count follows the view model's part list, and links the tabs to it.
 * Each LiveData of the view model becomes a view change, a dialog, a toast or a router call.
 * Arguments reach the view model in onCreate, before any page exists. The binding lives only
 * between onCreateView and onDestroyView, so delayed work checks it before acting.
 */
package ru.zenrenix.www.order.combineorder.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.clientrating.presentation.ClientRatingDialogFragment
import ru.zenrenix.www.order.core.presentation.toOrderCategory
import ru.zenrenix.www.order.databinding.FragmentCombineOrderBinding

/**
 * The combined order, opened by MainActivityRouter.showCombineOrder with the order's id and
 * category: the whole order on the first page, one page per part after it. The pages share this
 * fragment's CombineOrderViewModel; what leaves the pages (refuse, taximeter, bill, rating,
 * navigator, closing) is handled here.
 */
@AndroidEntryPoint(Fragment::class)
class CombineOrderFragment : Hilt_CombineOrderFragment() {

    /**
     * Set by Hilt injection; every screen change leaves this fragment through it.
     */
    @Inject
    lateinit var mainActivityRouter: MainActivityRouter

    /**
     * viewModels() scopes the view model to this fragment, and it outlives configuration changes.
     */
    private val viewModel: CombineOrderViewModel by viewModels()

    /**
     * Null outside the view's lifetime, where binding would throw.
     */
    private var _binding: FragmentCombineOrderBinding? = null
    private val binding get() = _binding!!

    /**
     * Part labels from uiPartIndexList. The adapter and the tab titles both read this list, so it
     * is set before notifyDataSetChanged.
     */
    private var parts: List<Int> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing category throws IllegalArgumentException with this message. The order id has
        // no such check and reads 0 when absent.
        val orderCategory = requireNotNull(requireArguments().getParcelable<OrderCategoryParcelable>("ARGUMENT_ORDER_CATEGORY")) {
            "Order category is null"
        }
        // Runs again after recreation, handing the same arguments to the view model that has
        // outlived the fragment.
        viewModel.setArguments(requireArguments().getInt("ARGUMENT_ORDER_ID"), orderCategory.toOrderCategory())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCombineOrderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Page 0 is the main page and each later page is a part page. For example, two parts give
        // three pages.
        val adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = parts.size + 1
            override fun createFragment(position: Int): Fragment =
                if (position == 0) CombineOrderMainFragment.newInstance() else CombineOrderPartFragment.newInstance()
        }
        binding.combineOrderPager.adapter = adapter
        binding.combineOrderPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Every page change reports its position to the view model, including position 0.
            override fun onPageSelected(position: Int) = viewModel.onPageChanged(position)
        })
        // Position 0 gets the order title and later positions get their part label. For example,
        // with parts [12, 15], position 2 shows 15; a missing entry falls back to the position
        // number.
        TabLayoutMediator(binding.combineOrderTabs, binding.combineOrderPager) { tab, position ->
            tab.text = if (position == 0) getString(R.string.s_taximeter_order)
            else getString(R.string.combine_order_part_tab, parts.getOrNull(position - 1) ?: position)
        }.attach()
        binding.buttonRefuse.setOnClickListener { viewModel.onRefuseClick() }

        // Registered on parentFragmentManager under this key. Only a true DIALOG_RESULT reaches
        // the view model; any other result is ignored.
        parentFragmentManager.setFragmentResultListener(CLIENT_RATING_REQUEST_CODE, viewLifecycleOwner) { _, result ->
            if (result.getBoolean(ClientRatingDialogFragment.DIALOG_RESULT)) viewModel.onClientRatingDialogOk()
        }

        // The second part of the pair is unused. With no parts, the tabs hide and only the main
        // page remains.
        viewModel.uiPartIndexList.observe(viewLifecycleOwner) { (partIndexes, _) ->
            parts = partIndexes
            binding.combineOrderTabs.isVisible = partIndexes.isNotEmpty()
            // A full refresh, since the adapter cannot tell which pages changed.
            adapter.notifyDataSetChanged()
        }
        // If this changes the page, onPageSelected reports it back to the view model.
        viewModel.uiLastPartIndex.observe(viewLifecycleOwner) { binding.combineOrderPager.currentItem = it }
        viewModel.uiRefuseButton.observe(viewLifecycleOwner) {
            // A totalTime of 0 or less means no limit. Otherwise the button hides once currentTime
            // reaches totalTime; for example, with a total of 60, 59 shows it and 60 hides it.
            binding.buttonRefuse.isVisible = it.isVisible && (it.totalTime <= 0L || it.currentTime < it.totalTime)
        }
        viewModel.uiProgressDialog.observe(viewLifecycleOwner) { binding.combineOrderProgress.isVisible = it.isShowProgress }
        viewModel.uiMessageDialogRefuseOrder.observe(viewLifecycleOwner) {
            // A new dialog opens for each event; only OK refuses, and Cancel just closes it.
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.combine_order_refuse_question)
                .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.onRefuseDialogResultOk() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
        // Route points are converted to their parcelable form for the navigator.
        viewModel.uiNavigator.observe(viewLifecycleOwner) { route ->
            mainActivityRouter.showTmNavigator(route.map { RoutePointParcelable.from(it) })
        }
        // A null client name becomes an empty string.
        viewModel.uiTaximeter.observe(viewLifecycleOwner) { (clientId, partNumber, clientName) ->
            mainActivityRouter.showCombineOrderTaximeter(clientId, partNumber, clientName ?: "")
        }
        viewModel.uiHandSum.observe(viewLifecycleOwner) { mainActivityRouter.showHandSum(it) }
        // This when has no else branch, so it must list every CombineOrderMessageItem; a new item
        // needs its text here.
        viewModel.uiMessage.observe(viewLifecycleOwner) { message ->
            val text = when (message) {
                CombineOrderMessageItem.MESSAGE_IN_ACCESS_ORDER_MODE -> R.string.combine_order_message_access_mode
                CombineOrderMessageItem.MESSAGE_IN_VIEW_ORDER_MODE -> R.string.combine_order_message_view_mode
                CombineOrderMessageItem.MESSAGE_DOUBLE_CHECK_AMOUNT -> R.string.combine_order_message_double_check_amount
                CombineOrderMessageItem.COMBINE_ORDER_HAS_FINISHED_AUTOMATICALLY -> R.string.combine_order_message_finished_automatically
            }
            Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
        }
        viewModel.uiFinish.observe(viewLifecycleOwner) { mainActivityRouter.back() }
        viewModel.uiShowTaximeter.observe(viewLifecycleOwner) {
            // The event's flag picks the taximeter or the hand-sum screen.
            if (it.isUsedTaximeter) mainActivityRouter.showTaximeter() else mainActivityRouter.showHandSum()
        }
        viewModel.uiShowBill.observe(viewLifecycleOwner) { mainActivityRouter.showBill(it) }
        // The rating dialog opens after the given delay. The _binding check stops it from opening
        // once the view has been destroyed.
        viewModel.uiShowSetRating.observe(viewLifecycleOwner) { (orderPartId, delayMillis) ->
            view.postDelayed({
                if (_binding != null) mainActivityRouter.showClientRatingDialog(CLIENT_RATING_REQUEST_CODE, orderPartId, false, null)
            }, delayMillis)
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwarded after the base call, so the view model hears of resume only after the fragment
        // has resumed.
        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree while the fragment may live on.
        _binding = null
    }

    private companion object {
        /**
         * The same key is used for the result listener and for the rating dialog opened here; they
         * must match.
         */
        const val CLIENT_RATING_REQUEST_CODE = "COMBINE_ORDER_CLIENT_RATING"
    }
}
