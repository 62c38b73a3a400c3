/*
 * Renders one MenuViewItem as a menu row. Its MenuItemMore subtype picks both the label string and
 * the left icon, and the optional description is appended to that label. Only the call-to-operator
 * entry can be drawn disabled, which dims it to half opacity. A click passes the whole item back
 * to the owner through onItemClick.
 */
package ru.zenrenix.www.menu.mainmenu.presentation.adapter

import android.view.View

import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.menu.R
import ru.zenrenix.www.menu.databinding.ItemElementMenuBinding
import ru.zenrenix.www.menu.mainmenu.domain.MenuItemMore

class MenuViewHolder(
    itemView: View,
    private val onItemClick: (MenuViewItem) -> Unit
) : BaseViewHolder<MenuViewItem>(itemView) {

    private val binding = ItemElementMenuBinding.bind(itemView)

    override fun bind(listItem: MenuViewItem) {

        // This when is an expression with no else branch. A new MenuItemMore subtype therefore
        // needs a branch here and in the icon mapping below, or the code will not compile.
        val textRes = when (listItem.type) {
            is MenuItemMore.About -> R.string.menu_about_app
            is MenuItemMore.CallToOperator -> R.string.menu_disp_call
            is MenuItemMore.OnBoardComp -> R.string.on_board_computer
            is MenuItemMore.ReferralSystem -> R.string.referral_system
            is MenuItemMore.Instruction -> R.string.menu_instruction
            is MenuItemMore.Reports -> R.string.reports
            is MenuItemMore.PhotoInspection -> R.string.menu_photo_inspection
            is MenuItemMore.Settings -> R.string.menu_setting
            is MenuItemMore.Feedback -> R.string.menu_feedback
            is MenuItemMore.Navigation -> R.string.menu_navigation
            is MenuItemMore.ReturnHome -> R.string.s_menu_return
        }

        val iconRes = when (listItem.type) {
            is MenuItemMore.About -> R.drawable.ic_menu_about
            is MenuItemMore.CallToOperator -> R.drawable.ic_menu_call_to_dispatcher
            is MenuItemMore.OnBoardComp -> R.drawable.ic_menu_comp
            is MenuItemMore.ReferralSystem -> R.drawable.ic_invite_friend
            is MenuItemMore.Instruction -> R.drawable.ic_menu_instruction
            is MenuItemMore.Reports -> R.drawable.ic_reports
            is MenuItemMore.PhotoInspection -> R.drawable.ic_menu_photo_inspection
            is MenuItemMore.Settings -> R.drawable.ic_menu_settings
            is MenuItemMore.Feedback -> R.drawable.ic_menu_feedback
            is MenuItemMore.Navigation -> R.drawable.ic_menu_navigation
            is MenuItemMore.ReturnHome -> R.drawable.ic_menu_return_to_home
        }

        // Only CallToOperator carries its own isEnabled flag. The is check smart-casts type so
        // that the flag can be read, and every other type counts as enabled.
        val isEnabled = if (listItem.type is MenuItemMore.CallToOperator) listItem.type.isEnabled else true

        binding.textView.apply {
            this.isEnabled = isEnabled
            alpha = if (isEnabled) 1.0f else 0.5f
            // The description is joined with no separator, and trim only strips the outer
            // whitespace. For example, a label "Reports" with the description " 3" gives "Reports
            // 3", and the default empty description leaves just the label.
            text = (itemView.resources.getString(textRes) + listItem.description).trim()
            // The right slot always shows the next arrow, whatever the type.
            setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, R.drawable.ic_navigate_next, 0)

        }

        // The lambda captures this bind's listItem, so the callback receives the item the row now
        // shows.
        itemView.setThrottleClickListener { onItemClick(listItem) }
    }
}
