package ru.zenrenix.www.Storage.Cars

import android.text.SpannableString

/** A row of the car list: the number and name can carry the search highlight. */
class CarItem(
    number: String,
    name: String,
    val period: String,
    val periodColor: Int,
    val carId: Int
) {
    val number = SpannableString(number)
    val name = SpannableString(name)
}
