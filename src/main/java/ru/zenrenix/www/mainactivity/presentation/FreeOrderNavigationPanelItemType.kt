package ru.zenrenix.www.mainactivity.presentation

enum class FreeOrderNavigationPanelItemType(val id: Int) {
    HEAT_MAP(0),
    PARKING(1),
    FREE(2),
    FREE_PRE(3);

    companion object {
        /**
         * Looks up by position in declaration order, which is also the id; an out-of-range index
         * yields FREE.
         */
        fun valueOf(index: Int): FreeOrderNavigationPanelItemType {
            return values().getOrNull(index) ?: FREE
        }
    }
}
