/*
 * Single-value enum whose ordinal is the view type of order filter holders.
 */
package ru.zenrenix.www.menu.mainmenu.presentation.adapter

enum class OrderFilterItemType { ORDER }
