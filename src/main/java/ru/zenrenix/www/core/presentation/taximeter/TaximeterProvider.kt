package ru.zenrenix.www.core.presentation.taximeter

/**
 * Gives the running taximeter to the parts of the app that need it.
 */
interface TaximeterProvider {

    /**
     * The taximeter of this part of a combined order, or the main one when the part has none (or
     * orderPartId is 0); null when no taximeter runs.
     */
    fun getTaximeter(orderPartId: Int): TaximeterDataSource?
}
