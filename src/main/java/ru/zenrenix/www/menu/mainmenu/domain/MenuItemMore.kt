/*
 * Fixed set of extra menu entries. All but CallToOperator are singletons, and CallToOperator
 * carries an isEnabled flag. A when over them needs no else.
 */
package ru.zenrenix.www.menu.mainmenu.domain

sealed class MenuItemMore {
    object Settings : MenuItemMore()
    object About : MenuItemMore()
    object Instruction : MenuItemMore()
    object Feedback : MenuItemMore()
    data class CallToOperator(val isEnabled: Boolean) : MenuItemMore()
    object OnBoardComp : MenuItemMore()
    object Navigation : MenuItemMore()
    object ReferralSystem : MenuItemMore()
    object Reports : MenuItemMore()
    object ReturnHome : MenuItemMore()
    object PhotoInspection : MenuItemMore()
}
