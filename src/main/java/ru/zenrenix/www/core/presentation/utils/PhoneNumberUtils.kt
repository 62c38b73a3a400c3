/*
 * Validates and reformats phone numbers, using libphonenumber for parsing and a prefix mode to
 * decide how a number is prepared for dialling.
 */
package ru.zenrenix.www.core.presentation.utils

import com.google.i18n.phonenumbers.PhoneNumberUtil

import java.util.Locale

import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.enums.PhonePrefixEnum
import ru.zenrenix.www.core.presentation.extensions.toPhonePrefix

/**
 * Minimum length, counted in characters including any '+', below which getTmdPhoneForCalling
 * returns the number unchanged.
 */
const val MIN_PHONE_NUMBER = 11

fun isPhoneNumberValid(phone: String, locale: Locale): Boolean {
    val phoneUtil = PhoneNumberUtil.getInstance()
    return try {
        // The locale's language code, uppercased, is passed as the default region; any parse error
        // is logged and reported as invalid.
        val phoneNumber = phoneUtil.parse(phone, locale.language.uppercase())
        phoneUtil.isValidNumber(phoneNumber)
    } catch (th: Throwable) {
        LogUtils.error(th)
        false
    }
}

fun getCountryNationalPhoneNumber(phone: String, locale: String): String {
    val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
    return try {
        val phoneNumber = phoneUtil.parse(phone, locale.uppercase())
        // Digits only, with no '+': "+7 912 345-67-89" gives "79123456789". On a parse failure the
        // input is returned as it was.
        phoneNumber.countryCode.toString() + phoneNumber.nationalNumber
    } catch (th: Throwable) {
        LogUtils.error(th)
        phone
    }
}

fun getTmdPhoneForCalling(phone: String, prefixType: Int, locale: String): String {
    var phone = phone

    if (phone.length >= MIN_PHONE_NUMBER) {
        when (prefixType.toPhonePrefix()) {
            // "79123456789" becomes "+79123456789", while numbers starting with '8' or '+' are
            // kept as they are.
            PhonePrefixEnum.USE_PLUS_INSTEAD_EIGHT -> if (phone[0] != '8' && phone[0] != '+') phone =
                "+$phone"
            PhonePrefixEnum.USE_PLUS_FOR_ALL -> if (phone[0] != '+') return "+$phone"
            PhonePrefixEnum.CUT_PLUS -> if (phone[0] == '+') return phone.substring(1)
            PhonePrefixEnum.USE_COUNTRY_CODE -> return getCountryNationalPhoneNumber(phone, locale)
            else -> {
            }
        }
    }
    return phone
}
