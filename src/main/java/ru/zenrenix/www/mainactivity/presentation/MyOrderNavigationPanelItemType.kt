/*
 * Maps an order panel position to its tab, returning BACK for any index outside 0 to 3.
 */
package ru.zenrenix.www.mainactivity.presentation

enum class MyOrderNavigationPanelItemType(val id: Int) {
    BACK(0),
    MY_CURRENT(1),
    MY_QUEUE(2),
    MY_PRE(3);

    companion object {
        fun valueOf(index: Int): MyOrderNavigationPanelItemType {
            return values().getOrNull(index) ?: BACK
        }
    }
}
