/*
 * Four creators, one for each kind of attribute row. Each pairs a layout with a holder class and
 * hands its click callbacks to every holder it creates. The type passed to the constructor becomes
 * typeId, the view type under which a screen registers the creator.
 */
package ru.zenrenix.www.core.presentation.listadapter.attribute

import android.view.View
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

/**
 * Creators of the attribute rows, each registered under the view type its screen gives it.
 */
@Deprecated("Use ru.zenrenix.www.core.presentation.attributes")
class AttributeEditTextViewHolderCreator(
    type: Int,
    private val stringItemClickListener: (AttributeEditTextItem) -> Unit,
    private val floatItemClickListener: (AttributeEditTextItem) -> Unit
) : BaseViewHolderCreator<AttributeEditTextItem, AttributeEditTextViewHolder>(type, R.layout.car_attribute_string_item) {

    /**
     * Both callbacks go to each text holder, and the holder decides which one an item triggers.
     */
    override fun createViewHolder(itemView: View) =
        AttributeEditTextViewHolder(itemView, stringItemClickListener, floatItemClickListener)
}

/**
 * The switch callback gets the item together with a Boolean, and it is passed to the holder
 * unchanged.
 */
@Deprecated("Use ru.zenrenix.www.core.presentation.attributes")
class AttributeSwitchViewHolderCreator(
    type: Int,
    private val switchItemClickListener: (AttributeBoolItem, Boolean) -> Unit
) : BaseViewHolderCreator<AttributeBoolItem, AttributeSwitchItemViewHolder>(type, R.layout.car_attribute_switch_item) {

    override fun createViewHolder(itemView: View) = AttributeSwitchItemViewHolder(itemView, switchItemClickListener)
}

/**
 * Unlike the other creators, this one passes a callback that takes an Int and a String rather than
 * the item.
 */
@Deprecated("Use ru.zenrenix.www.core.presentation.attributes")
class AttributeEnumViewHolderCreator(
    type: Int,
    private val enumClickListener: (Int, String) -> Unit
) : BaseViewHolderCreator<AttributeEnumItem, AttributeEnumViewHolder>(type, R.layout.car_attribute_spinner_item) {

    override fun createViewHolder(itemView: View) = AttributeEnumViewHolder(itemView, enumClickListener)
}

/**
 * Shares car_attribute_string_item with the text creator, but it creates its own holder with a
 * date callback.
 */
@Deprecated("Use ru.zenrenix.www.core.presentation.attributes")
class AttributeDateViewHolderCreator(
    type: Int,
    private val onItemClick: (AttributeDateItem) -> Unit
) : BaseViewHolderCreator<AttributeDateItem, AttributeDateViewHolder>(type, R.layout.car_attribute_string_item) {

    override fun createViewHolder(itemView: View) = AttributeDateViewHolder(itemView, onItemClick)
}
