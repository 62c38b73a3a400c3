package ru.zenrenix.www.core.presentation.textlink

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.util.Patterns
import java.util.regex.Pattern
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.presentation.extensions.setClickableSpan

/**
 * Phone numbers of 7 digits or more, with an optional + and the usual separators.
 */
private val PHONE_PATTERN: Pattern = Pattern.compile("\\+?\\d[\\d\\-() ]{5,}\\d")

/**
 * A coordinate pair "latitude, longitude" written with decimal points, e.g. "55.7558, 37.6173".
 */
private val LOCATION_PATTERN: Pattern = Pattern.compile("-?\\d{1,2}\\.\\d+,\\s*-?\\d{1,3}\\.\\d+")

fun renderPhoneLinks(charSequence: CharSequence, onClick: (String) -> Unit): SpannableString =
    SpannableString(charSequence).apply { setClickableSpan(PHONE_PATTERN, onClick) }

fun renderWebLinks(charSequence: CharSequence, onClick: (String) -> Unit): SpannableString =
    SpannableString(charSequence).apply { setClickableSpan(Patterns.WEB_URL, onClick) }

fun renderEmailLinks(charSequence: CharSequence, onClick: (String) -> Unit): SpannableString =
    SpannableString(charSequence).apply { setClickableSpan(Patterns.EMAIL_ADDRESS, onClick) }

/**
 * Each coordinate pair is drawn as the location icon, and a tap gives its point.
 */
fun renderLocationLinks(
    locationDrawable: Drawable,
    originCharSequence: CharSequence,
    onClick: (LatLng) -> Unit
): SpannableString = SpannableString(originCharSequence).apply {
    setClickableSpan(LOCATION_PATTERN, locationDrawable) { text ->
        val (latitude, longitude) = text.split(",").map { it.trim().toDouble() }
        onClick(LatLng(latitude, longitude))
    }
}
