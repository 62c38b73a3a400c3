/*
 * Turns plain text in a TextView into tappable links: phone numbers open the dialer, emails open a
 * mail app, web addresses open a viewer, and coordinates send an in-app map broadcast. renderLinks
 * chains the four passes, and each pass after the first reads back the view's current text, so it
 * works on what the previous pass stored. renderLinkPart instead makes one known substring
 * clickable and hands its taps to a caller's listener. Failures to start an outside app are
 * logged, not thrown.
 */
package ru.zenrenix.www.core.presentation.extensions

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import dagger.hilt.android.EntryPointAccessors
import java.util.Locale
import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.AppProvider
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.core.presentation.textlink.renderEmailLinks
import ru.zenrenix.www.core.presentation.textlink.renderLocationLinks
import ru.zenrenix.www.core.presentation.textlink.renderPhoneLinks
import ru.zenrenix.www.core.presentation.textlink.renderWebLinks
import ru.zenrenix.www.core.presentation.utils.getTmdPhoneForCalling

/**
 * With isClickable false the links are still rendered, but tapping them does nothing.
 */
fun TextView.renderLinks(
  charSequence: CharSequence,
  isClickable: Boolean = true,
) {
  renderLinksPhone(charSequence, isClickable)
  // Reads text, not charSequence, so the result the phone pass just stored is the input here; the
  // order is phone, email, web, then location.
  renderLinksEmail(text, isClickable)
  renderLinksWeb(text, isClickable)
  renderLinksLocation(text, isClickable)
}

fun TextView.renderLinkPart(
  link: String,
  listener: View.OnClickListener,
  isMaterialTheme: Boolean = false,
) {
  // Built from the current text, so any spans already on it are copied over.
  val spannableString = SpannableString(text)

  val clickableSpan = object : ClickableSpan() {
    override fun updateDrawState(textPaint: TextPaint) {
      textPaint.isUnderlineText = true

      // Only the Material branch calls super, which applies the link color, so otherwise the link
      // keeps the text's own color and only gains an underline.
      if (isMaterialTheme) {
        textPaint.typeface = Typeface.DEFAULT_BOLD
        super.updateDrawState(textPaint)
      }
    }

    override fun onClick(view: View) {
      // Moving the selection to offset 0 clears LinkMovementMethod's highlight of the tapped link;
      // the view is redrawn before the tap is passed on.
      Selection.setSelection((view as TextView).text as Spannable, 0)
      view.invalidate()
      listener.onClick(view)
    }
  }

  // The search ignores case and finds only the first match; with no match the view is left
  // unchanged, e.g. link "Terms" in "see terms and TERMS" marks only "terms" at index 4.
  val start = text.toString().indexOf(link, 0, true)
  if (start < 0) return
  spannableString.setSpan(
    clickableSpan,
    start,
    start + link.length,
    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
  )

  // ClickableSpan taps reach onClick only through LinkMovementMethod, and the SPANNABLE buffer
  // keeps the text a Spannable, which the cast in onClick relies on.
  this.movementMethod = LinkMovementMethod.getInstance()
  this.setText(spannableString, TextView.BufferType.SPANNABLE)
}

fun TextView.renderLinksPhone(charSequence: CharSequence, isClickable: Boolean) {
  val spannableString = renderPhoneLinks(charSequence) { phoneNumber ->
    if (isClickable) {
      // Read on each tap; if the resource cannot be read, the error is logged and 0 is used.
      val plusPrefixUsing = try {
        this.resources.getInteger(R.integer.phone_plus_prefix_type)
      } catch (throwable: Exception) {
        LogUtils.error(throwable)

        // Без использования префиксов
        0
      }

      // The app language preference, upper-cased with Locale.ROOT so the device locale cannot
      // change it, is passed as the locale for formatting the number.
      val callingNumber = getTmdPhoneForCalling(
        phone = phoneNumber,
        prefixType = plusPrefixUsing,
        locale = EntryPointAccessors.fromApplication(
          context,
          AppProvider::class.java
        ).getAppPreference().lang.uppercase(Locale.ROOT)
      )

      val phoneIntent = Intent(Intent.ACTION_DIAL)
      phoneIntent.data = Uri.parse("tel:$callingNumber")
      // Lets the dialer start even when context is not an Activity.
      phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

      // startActivity throws when no app can handle the intent; the error is only logged.
      try {
        context.startActivity(phoneIntent)
      } catch (throwable: Throwable) {
        LogUtils.error(throwable)
      }
    }
  }

  text = spannableString
  movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.renderLinksWeb(charSequence: CharSequence, isClickable: Boolean) {
  val spannableString = renderWebLinks(charSequence) { webLink ->
    if (isClickable) {
      val url = if (!webLink.contains("http", true)) {
        "http://${webLink.trim()}"
      } else {
        webLink
      }

      val webIntent = Intent(Intent.ACTION_VIEW)
      webIntent.data = Uri.parse(url)

      try {
        context.startActivity(webIntent)
      } catch (throwable: Throwable) {
        LogUtils.error(throwable)
      }
    }
  }

  text = spannableString
  movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.renderLinksLocation(charSequence: CharSequence, isClickable: Boolean) {
  // Bounds are set explicitly because a drawable with empty bounds draws nothing inside text;
  // checkNotNull throws if the resource cannot be loaded.
  val bitmapIcon = checkNotNull(
    ContextCompat.getDrawable(
      context,
      R.drawable.ic_map_point_picker
    )
  ).let { drawable ->
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    drawable
  }

  val spannableString = renderLocationLinks(
    locationDrawable = bitmapIcon,
    originCharSequence = charSequence
  ) { latLng ->
    if (isClickable) {
      // The label joins the coordinates, e.g. 55.75 and 37.62 give "55.75, 37.62".
      val mapPoint = MapPointParcelable(
        "${latLng.latitude}, ${latLng.longitude}",
        latLng.latitude,
        latLng.longitude
      )
      // setPackage limits delivery to receivers in this app's own package.
      val mapIntent = Intent("BROADCAST_MAP_NAVIGATOR_ACTION").apply {
        putExtra("BROADCAST_MAP_NAVIGATOR_ARGUMENT", mapPoint)
        setPackage(context.packageName)
      }

      context.sendBroadcast(mapIntent, null)
    }
  }

  text = spannableString
}

fun TextView.renderLinksEmail(charSequence: CharSequence, isClickable: Boolean) {
  val spannableString = renderEmailLinks(charSequence) { emailLink ->
    if (isClickable) {
      val webIntent = Intent(Intent.ACTION_SENDTO)
      // The address is percent-encoded before it follows mailto:, and ACTION_SENDTO with a mailto
      // URI is handled by mail apps.
      webIntent.data = Uri.parse("mailto:${Uri.encode(emailLink)}")

      try {
        this.context.startActivity(webIntent)
      } catch (throwable: Throwable) {
        LogUtils.error(throwable)
      }
    }
  }

  text = spannableString
  movementMethod = LinkMovementMethod.getInstance()
}
