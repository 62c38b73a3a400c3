/*
 * Shows each CrewStateItem as a row in a popup list. getView reuses or inflates the row layout and
 * binds it. It then draws the icon, the name and the distribution block, in that order, and last
 * picks the row's click action. A row whose distribution filter is editable but not fully filled,
 * or is invalid, is drawn at half opacity and sends clicks to onDistribItemEditClick. Every other
 * row sends clicks to onItemClick. The settings gear appears only on the row flagged
 * isFirstDistribState and calls onDistribListClick.
 */
package ru.zenrenix.www.menu.mainmenu.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import ru.zenrenix.www.core.data.network.crewstate.CrewSystemState
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.menu.R
import ru.zenrenix.www.menu.databinding.ItemPopupCrewStateBinding

/**
 * Адаптер для списка возможных состояний экипажа,
 * отображаемого в popup-окне на главном экране приложения.
 */
class CrewStatePopupAdapter(
    private val list: List<CrewStateItem>,
    private val onItemClick: (CrewStateItem) -> Unit,
    private val onDistribListClick: (CrewStateItem) -> Unit,
    private val onDistribItemEditClick: (CrewStateItem) -> Unit
) : BaseAdapter() {

    override fun getCount(): Int = list.size

    /**
     * Returns the state's name string, not the CrewStateItem, so code that needs the whole item
     * has to read it from the list.
     */
    override fun getItem(position: Int): String = list[position].crewState.name

    /**
     * The stop-shift entry uses id -1, so item ids can be negative.
     */
    override fun getItemId(position: Int): Long = list[position].crewState.id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)

        // A recycled convertView is reused as it is. Every helper below therefore sets each
        // visibility, alpha, text and colour on both branches, so no state from an earlier row is
        // left behind.
        val rootView = convertView
            ?: inflater.inflate(R.layout.item_popup_crew_state, null)

        val binding = ItemPopupCrewStateBinding.bind(rootView)

        val item = list[position]

        val context = parent.context

        renderCrewStateIcon(item, binding, context)
        renderCrewStateName(item, binding, context)
        renderDistrib(item, binding, context)

        val distribFilter = item.crewState.distribFilter
        LogUtils.debug("filter.valid == ${distribFilter?.valid}")
        // Edit routing applies when a filter exists and is either invalid, or editable with some
        // editable fields unfilled. Example: isCanEdit=true, allEditableFiltersAreFilled=false,
        // valid=true goes to edit. isCanEdit=false, valid=true goes to onItemClick. This test must
        // stay identical to isNeedTransparent in renderDistrib.
        if (distribFilter != null &&
            (distribFilter.isCanEdit && !distribFilter.allEditableFiltersAreFilled || !distribFilter.valid)
        )
            binding.root.setThrottleClickListener {
                onDistribItemEditClick(item)
            }
        else {
            binding.root.setThrottleClickListener {
                onItemClick(item)
            }
        }

        return rootView
    }

    private fun renderCrewStateIcon(
        listItem: CrewStateItem,
        binding: ItemPopupCrewStateBinding,
        context: Context
    ) {
        val distribFilter = listItem.crewState.distribFilter

        // Picks the base icon from the system state. Any state not listed, including online, gets
        // the online icon.
        @DrawableRes
        val stateIcon = when (listItem.crewState.systemState) {
            CrewSystemState.SYSTEM_STATE_ON_ORDER -> R.drawable.ic_crew_state_on_order
            CrewSystemState.SYSTEM_STATE_ON_BREAK -> R.drawable.ic_crew_state_on_break
            CrewSystemState.SYSTEM_STATE_NOT_AVAIL -> R.drawable.ic_crew_state_offline
            else -> R.drawable.ic_crew_state_online
        }

        // The first matching branch wins. Example: an active SYSTEM filter with
        // hasDestinationAddress gets the home icon, not the active-filter icon. A DISABLED filter
        // gets the off icon whatever its other flags are.
        val iconRes =
            when {
                distribFilter == null -> stateIcon
                distribFilter.filterType == CollectionType.DISABLED -> R.drawable.ic_menu_distrib_off
                distribFilter.hasDestinationAddress && distribFilter.filterType.isSystem() -> R.drawable.ic_distrib_home_active
                distribFilter.isActive && distribFilter.filterType.isUserOrSystem() -> R.drawable.ic_distrib_filter_active
                else -> R.drawable.ic_distrib_filter
            }

        binding.imageCrewState.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                iconRes
            )
        )
    }

    private fun renderCrewStateName(
        listItem: CrewStateItem,
        binding: ItemPopupCrewStateBinding,
        context: Context
    ) {
        val crewState = listItem.crewState

        val distribFilter = crewState.distribFilter

        // A filter's name takes priority, so a row with a filter never shows the stop-shift label.
        binding.textStateName.text = when {
            distribFilter != null -> distribFilter.name

            // -1 — пункт завершения смены
            crewState.id == -1 -> context.getString(R.string.menu_stop_shift)

            else -> crewState.name
        }

        // The name text is hidden whenever a filter exists, so the filter-name branch above is
        // never shown. textShiftName is always hidden.
        binding.textStateName.isVisible = distribFilter == null
        binding.textShiftName.isVisible = false
    }

    private fun renderDistrib(
        listItem: CrewStateItem,
        binding: ItemPopupCrewStateBinding,
        context: Context
    ) {
        val distribFilter = listItem.crewState.distribFilter
        LogUtils.debug("distribFilter == ${distribFilter?.filterType} ${distribFilter?.name}, canEdit = ${distribFilter?.isCanEdit}, allEditableFiltersAreFilled = ${distribFilter?.allEditableFiltersAreFilled}")
        val isNeedTransparent =
            distribFilter != null &&
                    (distribFilter.isCanEdit && !distribFilter.allEditableFiltersAreFilled || !distribFilter.valid)

        binding.imageCrewState.alpha = if (isNeedTransparent) 0.5f else 1f
        binding.textDistribName.alpha = if (isNeedTransparent) 0.5f else 1f
        binding.textDistribValue.alpha = if (isNeedTransparent) 0.5f else 1f
        binding.textDistribOffName.alpha = if (isNeedTransparent) 0.5f else 1f
        binding.imageEdit.alpha = if (isNeedTransparent) 0.5f else 1f
        binding.textStateName.alpha = if (isNeedTransparent) 0.5f else 1f
        // This is the exact negation of isNeedTransparent, so every half-transparent row is
        // non-clickable and every opaque row is clickable.
        binding.root.isClickable =
            distribFilter == null ||
                    (!distribFilter.isCanEdit || distribFilter.allEditableFiltersAreFilled) && distribFilter.valid
        LogUtils.debug("distribFilter  root.isClickable ${distribFilter?.name}== ${binding.root.isClickable}")
        // Only the row flagged as the first distribution state shows the settings block with the
        // gear button.
        binding.layoutDistribSettings.root.isVisible = listItem.isFirstDistribState
        binding.divider.isVisible = false

        // An active filter gets the highlighted card background. A missing or inactive filter gets
        // the plain one.
        val backgroundResId = if (distribFilter?.isActive == true) {
            R.drawable.selector_active_card_view
        } else {
            R.drawable.selector_card_view
        }

        binding.layoutPopupCrewState.background =
            ContextCompat.getDrawable(context, backgroundResId)

        // Holds the "off" label for a missing or DISABLED filter and the "default" label for
        // DEFAULT. For other types it is null, so the texts below fall back to the filter name.
        val textDistribOff = when {
            distribFilter == null ||
                    distribFilter.filterType.isDisabled() -> context.getString(R.string.s_off)

            distribFilter.filterType.isDefault() -> context.getString(R.string.s_default)

            else -> null
        }
        LogUtils.debug("")
        // The off label is visible only for a DISABLED filter. With no filter its text is "off",
        // but the view stays hidden.
        binding.textDistribOffName.isVisible =
            distribFilter?.filterType?.isDisabled() == true

        binding.textDistribOffName.text = textDistribOff ?: distribFilter?.name ?: ""
        binding.textDistribOffName.setTextColor(ContextCompat.getColor(context, R.color.uikit_distrib_off))

        binding.textDistribName.isVisible =
            distribFilter != null && !distribFilter.filterType.isDisabled()

        // Order matters. An inactive filter takes the title colour before the disabled check, so
        // the off colour applies only to a DISABLED filter that is also active.
        val nameColorId = when {
            distribFilter == null || !distribFilter.isActive -> R.color.title
            distribFilter.filterType.isDisabled() -> R.color.uikit_distrib_off

            distribFilter.hasDestinationAddress -> R.color.uikit_distrib_is_home
            distribFilter.filterType.isUserOrSystem() -> R.color.uikit_distrib_is_user_or_system

            else -> R.color.uikit_primary
        }

        // A DEFAULT filter shows the "enabled" string here, not the "default" label held in
        // textDistribOff.
        binding.textDistribName.text =
            if (distribFilter?.filterType?.isDefault() == true)
                context.getString(R.string.order_filter_state_enabled)
            else
                textDistribOff ?: distribFilter?.name ?: ""

        binding.textDistribName.setTextColor(ContextCompat.getColor(context, nameColorId))

        // Marks the value as empty when a SYSTEM filter is either editable but unfilled, or has
        // contentParams of at most 2 characters. Any invalid filter is forced empty on the next
        // line.
        var isEmpty =
            distribFilter != null &&
                    (distribFilter.filterType.isSystem() && distribFilter.isCanEdit && !distribFilter.allEditableFiltersAreFilled ||
                            distribFilter.filterType.isSystem() && distribFilter.contentParams.length <= 2)

        if (distribFilter?.valid == false) isEmpty = true

        // The colour uses only the editable-but-unfilled SYSTEM test, not isEmpty. An invalid
        // filter, or a SYSTEM filter with short contentParams, therefore shows the empty text in
        // the normal colour.
        val valueColorId = when {
            distribFilter == null ||
                    distribFilter.filterType.isSystem() && distribFilter.isCanEdit && !distribFilter.allEditableFiltersAreFilled -> R.color.uikit_distrib_is_empty
            else -> R.color.title_2
        }

        binding.textDistribValue.isVisible =
            distribFilter != null && (!distribFilter.filterType.isDisabled())

        binding.textDistribValue.setTextColor(
            ContextCompat.getColor(
                context,
                valueColorId
            )
        )

        // Priority order: no filter shows empty; then an active filter with an address shows the
        // address, and an active DEFAULT filter shows its name; then isEmpty; then a label by
        // type. Example: an inactive USER filter that is not empty shows the user-type label.
        binding.textDistribValue.text =
            when {
                distribFilter == null -> context.getString(R.string.filter_is_empty)
                distribFilter.isActive && (distribFilter.hasDestinationAddress || distribFilter.filterType.isDefault()) -> {
                    if (distribFilter.hasDestinationAddress) distribFilter.address
                    else distribFilter.name
                }

                isEmpty -> context.getString(R.string.filter_is_empty)

                else -> when (distribFilter.filterType) {
                    CollectionType.SYSTEM -> {
                        if (distribFilter.hasDestinationAddress) {
                            // A null or zero-length address falls back to the system-type label.
                            distribFilter.address.let {
                                if ((it?.length ?: 0) > 0) it else null
                            } ?: context.getString(R.string.order_filter_type_system)
                        } else {
                            context.getString(R.string.order_filter_type_system)
                        }
                    }

                    CollectionType.DEFAULT -> context.getString(R.string.s_default)
                    CollectionType.USER -> context.getString(R.string.order_filter_type_user)
                    else -> distribFilter.address
                }
            }

        // The edit drawable is set only for SYSTEM and USER filter types. Every other type gets
        // null.
        val drawableEdit =
            if (((distribFilter?.filterType == CollectionType.SYSTEM) or (distribFilter?.filterType == CollectionType.USER)) &&
                !(distribFilter?.filterType?.isDefault() == true) &&
                distribFilter?.filterType?.isDisabled() != true
            )
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_edit
                )
            else null

        // Visible for any filter, so for types without the drawable the view is shown with no
        // image.
        binding.imageEdit.isVisible = distribFilter != null
        binding.imageEdit.setImageDrawable(drawableEdit)

        // Attached for every row, whatever the filter type, and passes the whole item to the edit
        // callback.
        binding.imageEdit.setOnClickListener { onDistribItemEditClick.invoke(listItem) }

        binding.layoutDistribSettings.imageSettings.setOnClickListener {
            onDistribListClick(
                listItem
            )
        }
    }
}
