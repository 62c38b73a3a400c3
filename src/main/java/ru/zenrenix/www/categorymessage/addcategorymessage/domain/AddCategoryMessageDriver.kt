/*
 * A driver's database id and name, as returned by getDriver.
 */
package ru.zenrenix.www.categorymessage.addcategorymessage.domain

data class AddCategoryMessageDriver(val id: Long, val name: String)
