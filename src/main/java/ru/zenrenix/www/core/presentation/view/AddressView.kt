/*
 * Builds a vertical route summary by inflating one row per address: an optional start row, then
 * stops, then an optional finish row. Both updateAddress overloads clear every child first. Each
 * call therefore rebuilds from fresh views, and no alpha, enabled state or click listener survives
 * from an earlier call. The count overload collapses stops into one numbered group row. The list
 * overload gives each stop its own row, with passed dimming, connecting lines and a button.
 */
package ru.zenrenix.www.core.presentation.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.databinding.AddressViewFinishBinding
import ru.zenrenix.www.core.databinding.AddressViewStartBinding
import ru.zenrenix.www.core.databinding.AddressViewStopBinding
import ru.zenrenix.www.core.databinding.AddressViewStopGroupBinding

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * created from code or inflated from XML.
 */
class AddressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * These colors are resolved once, at construction, from the view's context.
     */
    private val addressIconColor = ContextCompat.getColor(context, R.color.uikit_green0_green1)
    private val addressTitleColor = ContextCompat.getColor(context, R.color.uikit_title)
    private val addressTextColor = ContextCompat.getColor(context, R.color.uikit_blue1_yellow1)
    private val addressCityColor = ContextCompat.getColor(context, R.color.uikit_gray3_gray4)
    private val transparentColor = ContextCompat.getColor(context, android.R.color.transparent)


    init {
        // Defaults to full width and content height; a parent that adds the view with its own
        // layout params replaces these.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // Rows stack top to bottom in the order they are added: start, stops, finish.
        orientation = VERTICAL

    }


    /**
     * Compact form: stops appear only as a count, and rows get no pass dimming, icon or color
     * overrides.
     */
    fun updateAddress(
        startAddress: AddressViewItem?,
        stopAddressCount: Int,
        finishAddress: AddressViewItem?
    ) {
        removeAllViews()

        // The bottom line links the start row to whatever follows it. It turns transparent only
        // when nothing is below, e.g. stopAddressCount 0 and finishAddress null.
        startAddress?.let { start ->
            val binding = AddressViewStartBinding.inflate(layoutInflater, this, true)


            /* BottomLine */
            binding.bottomLine.setBackgroundColor(
                if (stopAddressCount <= 0 && finishAddress == null) transparentColor
                else addressIconColor
            )

            /* TextTitle */
            binding.textTitle.isVisible = !start.addressTitle.isNullOrEmpty()
            binding.textTitle.text = start.addressTitle

            /* TextAddress */
            binding.textAddress.text = start.address

            /* TextAddressCity */
            binding.textAddressCity.isVisible = !start.addressCity.isNullOrEmpty()
            binding.textAddressCity.text = start.addressCity

            /* Button */
            binding.button.isVisible = start.buttonClickListener != null
            // Button visibility depends only on whether a listener is set; isButtonVisible and
            // isButtonEnabled are not read in this overload.
            binding.button.text = start.buttonText
            binding.button.setOnClickListener(start.buttonClickListener)
        }

        // A count of zero or below adds no group row.
        if (stopAddressCount > 0) {
            val binding =
                AddressViewStopGroupBinding.inflate(layoutInflater, this, true)


            // The count is appended after the localized label with a space, e.g. a count of 3
            // gives the label followed by " 3".
            binding.textStopGroup.text = context.getString(R.string.order_str_stops) + " $stopAddressCount"
        }

        // The top line of this finish row is not touched, so it keeps its layout default whatever
        // precedes it.
        finishAddress?.let { finish ->
            val binding = AddressViewFinishBinding.inflate(layoutInflater, this, true)

            /* TextTitle */
            binding.textTitle.isVisible = !finish.addressTitle.isNullOrEmpty()
            binding.textTitle.text = finish.addressTitle

            /* TextAddress */
            binding.textAddress.text = finish.address

            /* TextAddressCity */
            binding.textAddressCity.isVisible = !finish.addressCity.isNullOrEmpty()
            binding.textAddressCity.text = finish.addressCity

            /* Button */
            binding.button.isVisible = finish.buttonClickListener != null
            binding.button.text = finish.buttonText
            binding.button.setOnClickListener(finish.buttonClickListener)
        }
    }

    /**
     * Detailed form: every stop gets its own row. Each row carries passed dimming, an icon,
     * explicit text colors and an optional button that disables itself when tapped. Lines between
     * rows are drawn only where a neighbouring row exists.
     */
    fun updateAddress(
        startAddress: AddressViewItem?,
        stopAddress: List<AddressViewItem>,
        finishAddress: AddressViewItem?
    ) {
        removeAllViews()

        startAddress?.let { start ->
            val binding = AddressViewStartBinding.inflate(layoutInflater, this, true)

            // With a visible button only the texts are dimmed, so the button stays fully opaque
            if (start.isFinishOfPart && start.isButtonVisible) {
                // Alpha multiplies down the view tree, so here the 0.4 goes onto the three text
                // views instead of the root.
                binding.root.alpha = 1f
                (if (start.isPassed) 0.4f else 1f).let {
                    binding.textTitle.alpha = it
                    binding.textAddress.alpha = it
                    binding.textAddressCity.alpha = it
                }
            } else {
                // Otherwise the whole row, button included, fades to 0.4 when passed.
                binding.root.alpha = if (start.isPassed) 0.4f else 1f
            }

            /* ImageView */
            binding.imageView.setImageResource(R.drawable.ic_address_start)

            /* BottomLine */
            binding.bottomLine.setBackgroundColor(
                if (stopAddress.isEmpty() && finishAddress == null) transparentColor
                else addressIconColor
            )

            /* TextTitle */
            binding.textTitle.isVisible = !start.addressTitle.isNullOrEmpty()
            binding.textTitle.text = start.addressTitle
            binding.textTitle.setTextColor(addressTitleColor)


            /* TextAddress */
            binding.textAddress.text = start.address
            binding.textAddress.setTextColor(addressTextColor)

            /* TextAddressCity */
            binding.textAddressCity.isVisible = !start.addressCity.isNullOrEmpty()
            binding.textAddressCity.text = start.addressCity
            binding.textAddressCity.setTextColor(addressCityColor)

            /* Button */
            binding.button.isVisible = start.isButtonVisible
            binding.button.isEnabled = start.isButtonEnabled
            binding.button.text = start.buttonText
            // The button disables itself before calling the item's listener, even when that
            // listener is null. Further taps are then ignored until the next updateAddress
            // inflates a new button.
            binding.button.setOnClickListener {
                binding.button.isEnabled = false
                start.buttonClickListener?.onClick(it)
            }
        }

        stopAddress.forEachIndexed { index, addressViewItem ->
            val binding = AddressViewStopBinding.inflate(layoutInflater, this, true)

            // Stops have no text-only dimming case, so a passed stop fades entirely, button
            // included.
            binding.root.alpha = if (addressViewItem.isPassed) 0.4f else 1f

            /* TopLine */
            binding.topLine.backgroundTintList =
                ColorStateList.valueOf(addressIconColor)
            // Shown when something is above: index 0 without a start row hides it, and any later
            // index shows it.
            binding.topLine.isVisible =
                index > 0 || startAddress != null

            /* ImageView */
            binding.imageView.setImageResource(R.drawable.ic_address_stop)

            /* BottomLine */
            binding.bottomLine.backgroundTintList =
                ColorStateList.valueOf(addressIconColor)
            // Shown when something is below: with three stops and no finish, lastIndex is 2, so
            // only the third stop hides it.
            binding.bottomLine.isVisible =
                index < stopAddress.lastIndex || finishAddress != null

            /* TextTitle */
            binding.textTitle.isVisible = !addressViewItem.addressTitle.isNullOrEmpty()
            binding.textTitle.text = addressViewItem.addressTitle
            binding.textTitle.setTextColor(addressTitleColor)

            /* TextAddress */
            binding.textAddress.text = addressViewItem.address
            binding.textAddress.setTextColor(addressTextColor)

            /* TextAddressCity */
            binding.textAddressCity.isVisible = !addressViewItem.addressCity.isNullOrEmpty()
            binding.textAddressCity.text = addressViewItem.addressCity
            binding.textAddressCity.setTextColor(addressCityColor)

            /* Button */
            binding.button.isVisible = addressViewItem.isButtonVisible
            binding.button.isEnabled = addressViewItem.isButtonEnabled
            binding.button.text = addressViewItem.buttonText
            binding.button.setOnClickListener {
                binding.button.isEnabled = false
                addressViewItem.buttonClickListener?.onClick(it)
            }
        }

        finishAddress?.let { finish ->
            val binding = AddressViewFinishBinding.inflate(layoutInflater, this, true)

            // With a visible button only the texts are dimmed, so the button stays fully opaque
            if (finish.isButtonVisible) {
                // Unlike the start row, isFinishOfPart is not checked here; a visible button alone
                // selects text-only dimming.
                binding.root.alpha = 1f
                (if (finish.isPassed) 0.4f else 1f).let {
                    binding.textTitle.alpha = it
                    binding.textAddress.alpha = it
                    binding.textAddressCity.alpha = it
                }
            } else {
                binding.root.alpha = if (finish.isPassed) 0.4f else 1f
            }

            /* TopLine */
            binding.topLine.backgroundTintList =
                ColorStateList.valueOf(addressIconColor)
            // Shown when any start or stop row precedes the finish, so a lone finish row has no
            // line above it.
            binding.topLine.isVisible =
                startAddress != null || stopAddress.isNotEmpty()

            /* ImageView */
            binding.imageView.setImageResource(R.drawable.ic_address_finish)

            /* TextTitle */
            binding.textTitle.isVisible = !finish.addressTitle.isNullOrEmpty()
            binding.textTitle.text = finish.addressTitle
            binding.textTitle.setTextColor(addressTitleColor)

            /* TextAddress */
            binding.textAddress.text = finish.address
            binding.textAddress.setTextColor(addressTextColor)

            /* TextAddressCity */
            binding.textAddressCity.isVisible = !finish.addressCity.isNullOrEmpty()
            binding.textAddressCity.text = finish.addressCity
            binding.textAddressCity.setTextColor(addressCityColor)

            /* Button */
            binding.button.isVisible = finish.isButtonVisible
            binding.button.isEnabled = finish.isButtonEnabled
            binding.button.text = finish.buttonText
            binding.button.setOnClickListener {
                // The same one-shot disabling as the start and stop buttons.
                binding.button.isEnabled = false
                finish.buttonClickListener?.onClick(it)
            }
        }
    }
}
