/*
 * Single-value enum whose ordinal is the view type of distribution filter holders.
 */
package ru.zenrenix.www.menu.mainmenu.presentation.adapter

enum class DistribFilterItemType { DISTRIB }
