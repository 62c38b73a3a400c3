/*
 * Wraps a MapKit placemark as a MapMarker. A tap on it goes to the set click listener, or if none
 * is set, shows a text balloon drawn above the marker. The marker image and the balloon are two
 * named layers of one composite icon, so each can be set or removed without touching the other.
 * Texts are only stored by their setters and read when a balloon is built on tap. The balloon's
 * lift depends on the icon height recorded by setIcon, so without setIcon the balloon sits right
 * on the placemark point.
 */
package ru.zenrenix.www.map.core.presentation.yandex

import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import com.yandex.mapkit.map.CompositeIcon
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.runtime.image.ImageProvider
import ru.zenrenix.www.core.databinding.MapMarkerBalloonBinding
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.extensions.toBitmap
import ru.zenrenix.www.core.presentation.view.mapview.AnchorHorizontal
import ru.zenrenix.www.core.presentation.view.mapview.AnchorVertical
import ru.zenrenix.www.core.presentation.view.mapview.MapMarker
import ru.zenrenix.www.core.presentation.view.mapview.MapMarkerClickListener
import ru.zenrenix.www.core.presentation.view.mapview.MapMarkerLongClickListener

/**
 * Layer names used with the composite icon; removeBalloon drops only the layer stored under the
 * balloon name.
 */
private const val MARKER_ICON = "MARKER_ICON"
private const val BALLOON_ICON = "BALLOON_ICON"

/**
 * Реализация маркера для Яндекс карт
 *
 * @property placeMarkMapObject представление маркера на карте
 * @property onMapMarkerClick слушатель нажатий на маркер
 */
class YandexMapMarker(
    private val context: Context,
    private val id: String,
    private val placeMarkMapObject: PlacemarkMapObject,
    private val onMapMarkerClick: View.OnClickListener
) : MapMarker {

    /**
     * Read once from the placemark geometry at construction, so later changes to that geometry are
     * not reflected here.
     */
    override val latitude: Double = placeMarkMapObject.geometry.latitude

    override val longitude: Double = placeMarkMapObject.geometry.longitude

    /**
     * Inflated once and reused; each showBalloon refills this same view and renders it into a new
     * bitmap.
     */
    private val balloonBinding = MapMarkerBalloonBinding.inflate(LayoutInflater.from(context))
    /**
     * Balloon texts; a null or blank one is hidden in the balloon rather than shown empty.
     */
    private var textFirst: String? = null
    private var textSecond: String? = null
    private var textThird: String? = null

    private var clickListener: MapMarkerClickListener? = null
    private var longClickListener: MapMarkerLongClickListener? = null

    /**
     * The outer click callback runs first on every tap, whether or not a click listener is set.
     */
    private val tapListener = MapObjectTapListener { mapObject, _ ->
        onMapMarkerClick.onClick(null)
        // With no click listener the balloon is shown, and its true result becomes the value this
        // tap listener returns to MapKit.
        clickListener?.onMarkerClick(mapObject.userData) ?: showBalloon()
    }

    private val compositeIcon = placeMarkMapObject.useCompositeIcon()
    /**
     * Pixel height of the last icon bitmap; it stays 0 until setIcon, which makes the balloon
     * anchor y exactly 1.
     */
    private var compositeIconHeight = 0

    init {
        placeMarkMapObject.addTapListener(tapListener)
    }

    override fun setTextFirst(text: String) {
        textFirst = text
    }

    override fun setTextSecond(text: String) {
        textSecond = text
    }

    override fun setTextThird(text: String) {
        textThird = text
    }

    /**
     * Records the bitmap height so a later balloon can be lifted clear of this icon.
     */
    override fun setIcon(drawable: Drawable) {
        val bitmap = drawable.toBitmap()
        compositeIcon.setIcon(MARKER_ICON, ImageProvider.fromBitmap(bitmap), IconStyle())
        compositeIconHeight = bitmap.height
    }

    override fun setUserData(userData: Any) {
        placeMarkMapObject.userData = userData
    }

    override fun setClickListener(listener: MapMarkerClickListener?) {
        clickListener = listener
    }

    override fun setLongClickListener(listener: MapMarkerLongClickListener?) {
        longClickListener = listener
    }

    override fun removeBalloon() {
        compositeIcon.removeIcon(BALLOON_ICON)
    }

    /**
     * Maps each enum to a fraction of the icon size, e.g. CENTER horizontally and BOTTOM
     * vertically give the point (0.5, 1).
     */
    override fun setAnchor(vertical: AnchorVertical, horizontal: AnchorHorizontal) {
        val anchorYValue = when (vertical) {
            AnchorVertical.TOP -> 0f
            AnchorVertical.BOTTOM -> 1f
            AnchorVertical.CENTER -> 0.5f
        }
        val anchorXValue = when (horizontal) {
            AnchorHorizontal.START -> 0f
            AnchorHorizontal.END -> 1f
            AnchorHorizontal.CENTER -> 0.5f
        }
        // A failure while setting the icon style is only logged and not rethrown.
        try {
            placeMarkMapObject.setIconStyle(IconStyle().setAnchor(PointF(anchorXValue, anchorYValue)))
        } catch (e: Throwable) {
            LogUtils.debug("Yandex map error: ${e.localizedMessage}")
        }
    }

    /**
     * Rebuilds the balloon from the current texts on each call, so texts set after a balloon is
     * shown appear only on the next tap.
     */
    private fun showBalloon(): Boolean {
        balloonBinding.textFirst.visibility = if (textFirst.isNullOrBlank()) View.GONE else View.VISIBLE
        balloonBinding.textFirst.text = textFirst
        balloonBinding.textSecond.visibility = if (textSecond.isNullOrBlank()) View.GONE else View.VISIBLE
        balloonBinding.textSecond.text = textSecond
        balloonBinding.textThird.visibility = if (textThird.isNullOrBlank()) View.GONE else View.VISIBLE
        balloonBinding.textThird.text = textThird
        val view = balloonBinding.root

        val bitmap = view.toBitmap()
        val imageProvider = ImageProvider.fromBitmap(bitmap)

        // Anchor y of 1 + iconHeight / balloonHeight puts the balloon's bottom edge iconHeight
        // pixels above the placemark point: a 48 px icon and a 120 px balloon give y = 1.4, i.e.
        // 48 px below the balloon.
        compositeIcon.setIcon(
            BALLOON_ICON,
            imageProvider,
            IconStyle().setAnchor(PointF(0.5f, (1 + compositeIconHeight.toFloat() / bitmap.height)))
        )
        return true
    }
}
