/*
 * Backs the meeting-sign screen with three sources. The picture comes from `Orders.getCurrentLogo`
 * and the meeting attribute from the current order's stored attributes. Saving writes a bitmap as
 * a JPEG into the device's shared images through `MediaStore`. The attribute stream follows the
 * current order row and its attributes, while the picture is read once per subscription.
 */
package ru.zenrenix.www.order.meetinglogo.data

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.Orders
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.core.data.LocaleSource
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderAttributeDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.order.meetinglogo.domain.MeetingLogo
import ru.zenrenix.www.order.meetinglogo.domain.MeetingLogoRepository

class MeetingLogoRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    userSource: UserSource,
    private val currentOrderDao: CurrentOrderDao,
    private val currentOrderAttributeDao: CurrentOrderAttributeDao,
    private val localeSource: LocaleSource
) : MeetingLogoRepository {

    /**
     * Captured at construction, like the other repositories, so the current order is always looked
     * up for this user.
     */
    private val userId: Long = userSource.user.id

    /** The order's logo wins over the driver's (Orders.getCurrentLogo); an empty picture counts as none. */
    override fun observeLogo(orderId: Int): Observable<Optional<MeetingLogo>> =
        Observable.fromCallable {
            // `fromCallable` reads the logo once per subscription, emits one value and completes,
            // so later logo changes are not seen. A null logo, null data or zero bytes all give an
            // empty Optional.
            Optional.ofNullable(Orders.getCurrentLogo()?.data?.takeIf { it.isNotEmpty() }?.let { MeetingLogo(it) })
        }

    /** The current order's attribute that the server names as the meeting attribute. */
    override fun observeAttribute(orderId: Int): Observable<Optional<Attribute>> =
        currentOrderDao.observeCurrentOrder(userId).switchMap { optOrder ->
            val order = optOrder.orElse(null)
            // The current order is matched by its server id. A screen opened for any other order,
            // or no current order, gets empty.
            if (order == null || order.remoteId != orderId) {
                Observable.just(Optional.empty())
            } else {
                // Attributes are looked up by the order's local row id. The language is read on
                // each emission, and so is `ServerSettings.getMeetingAttribute()`. The first
                // attribute whose remote id equals that value wins, and no match gives empty.
                currentOrderAttributeDao.observeCurrentOrderAttributes(order.id).map { relations ->
                    Optional.ofNullable(
                        relations.map { it.toAttribute(localeSource.currentLocale.language) }
                            .firstOrNull { it.remoteId == ServerSettings.getMeetingAttribute() }
                    )
                }
            }
        }

    /**
     * Runs on whichever scheduler the caller subscribes on, and any thrown exception becomes the
     * Single's error.
     */
    override fun saveLogo(logo: Bitmap): Single<Uri> = Single.fromCallable {
        val values = ContentValues().apply {
            // The millisecond timestamp gives each saved sign its own display name.
            put(MediaStore.Images.Media.DISPLAY_NAME, "meeting_logo_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val resolver = context.contentResolver
        // A null row from `insert` fails the Single with `IllegalStateException`("Image not
        // saved").
        val uri = checkNotNull(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)) { "Image not saved" }
        // `use` closes the output stream even when compression throws. Quality 100 is the JPEG
        // maximum, matching the MIME type set above.
        checkNotNull(resolver.openOutputStream(uri)).use { logo.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // The content URI of the new image row is the Single's value.
        uri
    }
}
