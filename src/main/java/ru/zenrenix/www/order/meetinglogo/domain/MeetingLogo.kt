package ru.zenrenix.www.order.meetinglogo.domain

/** The picture the driver shows the passenger at the meeting: the image file's bytes. */
data class MeetingLogo(val image: ByteArray) {
    override fun equals(other: Any?): Boolean = other is MeetingLogo && image.contentEquals(other.image)
    override fun hashCode(): Int = image.contentHashCode()
}
