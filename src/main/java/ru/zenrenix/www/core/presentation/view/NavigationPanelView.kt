/*
 * Builds a row or column of navigation entries from NavigationPanelViewItem values. It tracks one
 * selected entry and a number badge for each entry, and reports taps to a listener by item id.
 * Each setter updates its state and then redraws through drawItems, drawSelectedItem and
 * drawBadges. These find the inflated views through menuItemsBinding, which is keyed by item id,
 * so drawItems must run before the other two whenever the list changes. A tap only notifies the
 * listener; the caller moves the highlight with setSelectItem. Items, selection and badges are
 * saved into a Bundle and restored from it.
 */
package ru.zenrenix.www.core.presentation.view

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.databinding.ItemNavigationPanelViewBinding

class NavigationPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var listener: NavigationPanelViewClickListener? = null
    private var selectedItem: NavigationPanelViewItem? = null

    private val defaultColor = ContextCompat.getColor(context, R.color.uikit_gray4_gray3)
    private val selectedColor = ContextCompat.getColor(context, R.color.uikit_green3_gray6)

    private val defaultBackgroundColor = ContextCompat.getColor(context, R.color.surface)
    private val selectedBackgroundColor = ContextCompat.getColor(context, R.color.uikit_green5_green1)

    private var menuItems: MutableList<NavigationPanelViewItem> = mutableListOf()
    private val badgeValues = mutableSetOf<NavigationPanelViewBadge>()

    /**
     * drawItems rebuilds this map. If two items share an id, only the last view with that id stays
     * in the map and gets recoloured.
     */
    private val menuItemsBinding = mutableMapOf<Int, ItemNavigationPanelViewBinding>()

    init {
        // In portrait the entries run left to right across the full width; in any other
        // orientation they stack down the full height.
        val isPortrait = (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)

        if (isPortrait) {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            orientation = HORIZONTAL
        } else {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            orientation = VERTICAL
        }

        setBackgroundColor(ContextCompat.getColor(context, R.color.surface))
    }

    override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            putParcelable(SUPER_STATE, super.onSaveInstanceState())
            putParcelableArray(MENU_ITEMS_STATE, menuItems.toTypedArray())
            putInt(SELECT_ITEM_ID_STATE, selectedItem?.id ?: 0)
            putParcelableArray(BADGE_VALUES_STATE, badgeValues.toTypedArray())
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val navigationPanelViewState = state as? Bundle ?: return

        super.onRestoreInstanceState(navigationPanelViewState.getParcelable(SUPER_STATE))

        // The list is cleared in place, so a list obtained earlier from getMenuItems also shows
        // the restored items.
        menuItems.clear()
        val menuItemsState = navigationPanelViewState.getParcelableArray(MENU_ITEMS_STATE)
        if (menuItemsState != null) {
            for (item in menuItemsState) {
                if (item is NavigationPanelViewItem) {
                    menuItems.add(item)
                }
            }
        }
        drawItems()

        selectedItem = menuItems.firstOrNull { it.id == navigationPanelViewState.getInt(SELECT_ITEM_ID_STATE) }
        drawSelectedItem()

        badgeValues.clear()
        val badgeValuesState = navigationPanelViewState.getParcelableArray(BADGE_VALUES_STATE)
        if (badgeValuesState != null) {
            for (item in badgeValuesState) {
                if (item is NavigationPanelViewBadge) {
                    badgeValues.add(item)
                }
            }
        }
        drawBadges()
    }

    fun setItemClickListener(listener: NavigationPanelViewClickListener) {
        this.listener = listener
    }

    /**
     * Returns the backing list without copying it. setItems swaps in a new list, while restoring
     * state refills this one.
     */
    fun getMenuItems(): List<NavigationPanelViewItem> = menuItems

    fun getMenuItem(itemId: Int) = menuItems.firstOrNull { it.id == itemId }

    fun setItems(items: List<NavigationPanelViewItem>) {
        menuItems = items.toMutableList()

        drawItems()

        // An existing selection is kept and matched by id against the new items. The first item is
        // chosen only when nothing was selected, and an empty list leaves the selection null.
        if (selectedItem == null) selectedItem = menuItems.firstOrNull()
        drawSelectedItem()

        drawBadges()
    }

    fun setSelectItem(itemId: Int) {
        selectedItem = menuItems.firstOrNull { it.id == itemId }
        drawSelectedItem()
    }

    /**
     * Returns -1 when nothing is selected, for example after setSelectItem with an id that is not
     * in the list.
     */
    fun getSelectItemId() = selectedItem?.id ?: -1

    fun setBadgeValue(itemId: Int, value: Int) {
        // The old badge is removed first, so the set keeps at most one badge per id. Setting 5 and
        // then 0 for the same item hides its badge.
        badgeValues.firstOrNull { it.id == itemId }?.let { badge -> badgeValues.remove(badge) }
        badgeValues.add(NavigationPanelViewBadge(itemId, value))
        drawBadges()
    }

    private fun drawItems() {
        menuItemsBinding.clear()

        removeAllViews()

        for (item in menuItems) {
            // The view is inflated without a parent, so its layout params are set by hand below.
            val binding = ItemNavigationPanelViewBinding.inflate(LayoutInflater.from(context))

            // A size of zero along the panel's axis with weight 1 gives every entry an equal share
            // of the panel; with four items, each gets a quarter.
            binding.root.layoutParams =
                when (resources.configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> {
                        LayoutParams(0, LayoutParams.MATCH_PARENT, 1F)
                    }
                    else -> {
                        LayoutParams(LayoutParams.MATCH_PARENT, 0, 1F)
                    }
                }

            // The tag carries the item, so the shared clickListener can tell which entry was
            // tapped.
            binding.root.tag = item
            binding.root.setOnClickListener(clickListener)

            binding.imageIcon.setImageResource(item.icon)

            binding.textTitle.apply {
                visibility = if (item.textRes == null) View.GONE else View.VISIBLE
                text = item.textRes?.let { context.getString(it) } ?: ""
            }

            menuItemsBinding[item.id] = binding

            addView(binding.root)
        }
    }

    private fun drawSelectedItem() {
        for (item in menuItems) {
            // Items are compared by id, so a selected item that is no longer in the list leaves
            // every entry uncoloured.
            val (color, backgroundColor) = if (selectedItem != null && item.id == selectedItem!!.id) {
                selectedColor to selectedBackgroundColor
            } else {
                defaultColor to defaultBackgroundColor
            }

            menuItemsBinding[item.id]?.let { binding ->
                binding.root.setBackgroundColor(backgroundColor)
                binding.imageIcon.setColorFilter(color)
                binding.textTitle.setTextColor(color)
            }
        }
    }

    private fun drawBadges() {
        for (item in menuItems) {
            val value = badgeValues.firstOrNull { it.id == item.id }?.value ?: 0

            menuItemsBinding[item.id]?.let { binding ->
                binding.textBadge.let {
                    it.visibility = if (value > 0) View.VISIBLE else View.GONE
                    // Values from 1 to 999 show as they are, and larger ones show as 999+; for
                    // example, 1500 shows as 999+. Zero or a negative value hides the badge.
                    it.text = if (value > 999) "999+" else value.toString()
                }
            }
        }
    }

    /**
     * This is set up after the init block, so if drawItems ran from init the entries would get a
     * null click listener.
     */
    private val clickListener = OnClickListener { view ->
        val item = (view.tag as? NavigationPanelViewItem) ?: return@OnClickListener
        listener?.onItemClick(item.id)
    }

    private companion object {
        const val SUPER_STATE = "NAVIGATION_PANEL_VIEW_SUPER_STATE"
        const val MENU_ITEMS_STATE = "NAVIGATION_PANEL_VIEW_MENU_ITEMS"
        const val SELECT_ITEM_ID_STATE = "NAVIGATION_PANEL_VIEW_SELECT_ITEM_ID"
        const val BADGE_VALUES_STATE = "NAVIGATION_PANEL_VIEW_BADGE_VALUES"
    }
}
