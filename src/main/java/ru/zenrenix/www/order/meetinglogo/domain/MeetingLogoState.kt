/*
 * Immutable snapshot of the screen: logo and attribute start empty and the saved image URI stays
 * null until a save succeeds.
 */
package ru.zenrenix.www.order.meetinglogo.domain

import android.net.Uri

import java.util.Optional

import ru.zenrenix.www.core.domain.attributes.Attribute

data class MeetingLogoState(
    val orderId: Int,
    val meetingLogo: Optional<MeetingLogo> = Optional.empty(),
    val meetingAttribute: Optional<Attribute> = Optional.empty(),
    val savedImageUri: Uri? = null
)
