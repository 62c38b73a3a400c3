/*
 * Serializable list of GlobalAttribute items that can be looked up by id or by position.
 */
package ru.zenrenix.www.core.presentation.taximeter

import java.io.Serializable

class GlobalAttributes : ArrayList<GlobalAttribute>(), Serializable {

    /**
     * Linear scan that returns the first item with a matching id, or null if none matches.
     */
    fun getById(id: Int): GlobalAttribute? {
        for (item in this)
            if (item.id == id)
                return item
        return null
    }

    /**
     * An index past the last element returns 0 instead of throwing.
     */
    fun getIdByIndex(ind: Int): Int {
        if (ind <= (this.size - 1))
            return this[ind].id

        return 0
    }
}
