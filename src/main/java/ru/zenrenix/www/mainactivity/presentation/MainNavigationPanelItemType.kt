/*
 * Maps a navigation panel position to its item, returning MAIN for any index outside 0 to 3.
 */
package ru.zenrenix.www.mainactivity.presentation

enum class MainNavigationPanelItemType(val id: Int) {
    MAIN(0),
    MY_ORDER(1),
    MESSAGES(2),
    MENU(3);


    companion object {
        fun valueOf(index: Int): MainNavigationPanelItemType {
            return values().getOrNull(index) ?: MAIN
        }
    }
}
