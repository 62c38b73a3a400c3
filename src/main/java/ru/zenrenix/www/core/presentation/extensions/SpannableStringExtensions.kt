/*
 * Attaches a ClickableSpan to every regex match, and each span passes its matched text to the
 * callback. The second overload also draws the drawable in place of each match. Clicks reach the
 * spans only when the TextView uses a movement method such as LinkMovementMethod.
 */
package ru.zenrenix.www.core.presentation.extensions

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import java.util.regex.Pattern

fun SpannableString.setClickableSpan(pattern: Pattern, onClickListener: ((String) -> Unit)) {
	val matcher = pattern.matcher(this)
	while (matcher.find()) {
		val clickableSpan = object : ClickableSpan() {

			lateinit var text: String

			override fun onClick(widget: View) {
				onClickListener.invoke(text)
			}
		}.apply {
			// The text is captured now, because the next find() moves the matcher on.
			text = matcher.group()!!
		}

		setSpan(
			clickableSpan,
			matcher.start(),
			matcher.end(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		)
	}

}

fun SpannableString.setClickableSpan(
	pattern: Pattern,
	drawable: Drawable,
	onClickListener: ((String) -> Unit)
) {
	val matcher = pattern.matcher(this)
	while (matcher.find()) {
		// Every match gets a new ImageSpan, but all of them share one drawable and its bounds.
		val iconImageSpan = ImageSpan(drawable)

		val clickableSpan = object : ClickableSpan() {

			lateinit var text: String

			override fun onClick(widget: View) {
				onClickListener.invoke(text)
			}
		}.apply {
			text = matcher.group()!!
		}

		setSpan(
			iconImageSpan,
			matcher.start(),
			matcher.end(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		)

		// Both spans cover the same range, so the icon shown in place of the text is itself
		// clickable.
		setSpan(
			clickableSpan,
			matcher.start(),
			matcher.end(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		)
	}
}
