/*
 * Holds one tariff button's code, label and display flags, and turns it into a list item whose
 * click reports the button's index.
 */
package ru.zenrenix.www.misc

import android.content.Context
import android.text.TextUtils
import android.view.View

class TariffButton(code: String) {
    var code: String = code
    var text: String

    var isVisible = true
    var isEnabled = true
    var isLongClick = false

    /**
     * The label starts out equal to the code.
     */
    init {
        var s = ""
        if (code.length > 0)
            s = code
        text = s
    }

    var iconName: String? = null

    fun convertToListItem(context: Context, index: Int, onClick: (Int) -> Int): TMDriverClasses.ListItem {
        val item = TMDriverClasses.ListItem()

        item.name = text
        item.enabled = isEnabled

        // Icons are looked up only when a name is set. An unknown name gives resource id 0.
        if (!TextUtils.isEmpty(iconName))
            item.icon = context.resources.getIdentifier(iconName, "drawable", "taxi.id3530")

        item.longClicked = isLongClick
        // The index is passed back on click, so it must match the button's position in its owning
        // list.
        item.codeReturn = index.toString()
        item.listener = View.OnClickListener {
            onClick(index)
        }

        return item
    }
}
