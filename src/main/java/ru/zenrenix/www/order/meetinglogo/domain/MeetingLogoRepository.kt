package ru.zenrenix.www.order.meetinglogo.domain

import android.graphics.Bitmap
import android.net.Uri
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional
import ru.zenrenix.www.core.domain.attributes.Attribute

interface MeetingLogoRepository {

    /** The order's meeting picture, empty while there is none. */
    fun observeLogo(orderId: Int): Observable<Optional<MeetingLogo>>

    /** The order's meeting attribute (what the sign says), empty while the order has none. */
    fun observeAttribute(orderId: Int): Observable<Optional<Attribute>>

    /** Saves the sign as a picture in the gallery and gives its address. */
    fun saveLogo(logo: Bitmap): Single<Uri>
}
