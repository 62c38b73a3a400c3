/*
 * Keeps an ordered list of tariff buttons with one selected index and a changed flag that edits
 * raise. The per-button setters change only the selected button. Adding a button or selecting one
 * by code moves that selection.
 */
package ru.zenrenix.www.misc

import android.content.Context

class TariffButtons : ArrayList<TariffButton>() {
	var changed: Boolean = false
	var indexLastSelectButton = -1

	/**
	 * Adding three buttons in a row leaves index 2 selected.
	 */
	override fun add(element: TariffButton): Boolean {
		if (super.add(element)) {
			// the newly added button becomes the selected one
			indexLastSelectButton = size - 1
			changed = true
			return true
		}

		return false
	}

	override fun clear() {
		super.clear()
		indexLastSelectButton = -1
		changed = true
	}

	val visible: Boolean
		get() {
			for (button in this) if (button.isVisible)
				return true
			return false
		}

	val select: TariffButton?
		get() = if (isSelect) get(indexLastSelectButton) else null

	/**
	 * The code is matched case-insensitively and the first match wins. No match leaves -1, so
	 * every setter below does nothing. This call does not raise changed.
	 */
	fun select(code: String) {
		indexLastSelectButton = -1
		for (i in 0 until size) {
			val button = get(i)
			if (button.code.equals(code, ignoreCase = true)) {
				indexLastSelectButton = i
				break
			}
		}
	}

	/**
	 * Returns an empty string when nothing is selected.
	 */
	fun selectCode(): String = if (isSelect) get(indexLastSelectButton).code else ""

	/**
	 * False for an out-of-range index and for hidden or disabled buttons.
	 */
	fun isCanOnClick(index: Int): Boolean {
		if (index in 0 until size) {
			val button = get(index)
			if (button.isVisible && button.isEnabled)
				return true
		}

		return false
	}

	fun setTextForSelectButton(text: String) {
		if (isSelect) {
			select?.text = text
			changed = true
		}
	}

	fun setIconNameForSelectButton(iconName: String) {
		if (isSelect) {
			select?.iconName = iconName
			changed = true
		}
	}

	fun setEnableForSelectButton(enabled: Boolean) {
		if (isSelect) {
			select?.isEnabled = enabled
			changed = true
		}
	}

	fun setVisibleForSelectButton(visible: Boolean) {
		if (isSelect) {
			select?.isVisible = visible
			changed = true
		}
	}

	fun setLongClickForSelectButton(longClick: Boolean) {
		if (isSelect) {
			select?.isLongClick = longClick
			changed = true
		}
	}

	/**
	 * The range check keeps -1, or any index at or past size, from reaching get.
	 */
	private val isSelect: Boolean
		get() = indexLastSelectButton in 0 until size

	fun getListItems(context: Context, onClick: (Int) -> Int): ArrayList<TMDriverClasses.ListItem> {
		val list = ArrayList<TMDriverClasses.ListItem>()
		for (i in 0 until size) {
			val button = get(i)
            // Hidden buttons are skipped but each item keeps its list index. With button 1 hidden,
            // the items report 0 and 2.
            if (button.isVisible)
                list.add(button.convertToListItem(context, i, onClick))
        }
        return list
    }
}
