/*
 * Models push-notification payloads as a closed set of Parcelable variants, each carrying a title
 * and text, with the client and news variants adding extra fields. Each variant writes its fields
 * to a Parcel in a fixed order, and its CREATOR companion reads them back in that same order, so
 * the two methods must always change together. The parcel contract is implemented by hand in every
 * variant, with describeContents returning 0 because no file descriptors are written.
 */
package ru.zenrenix.www.core.presentation.notification.fcm

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

/**
 * Being sealed, a when over NotificationFcm can be exhaustive without an else branch, so adding a
 * variant forces every such when to handle it.
 */
sealed class NotificationFcm : Parcelable {
    abstract val title: String
    abstract val text: String

    data class NotificationFcmUnknown(override val title: String, override val text: String) :
        NotificationFcm() {

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that the Android
         * Parcelable machinery looks up when it rebuilds this class.
         */
        companion object CREATOR : Parcelable.Creator<NotificationFcmUnknown> {
            /**
             * Reads the two strings in the order writeToParcel wrote them; the !! throws if a slot
             * holds a null string instead of the expected value.
             */
            override fun createFromParcel(source: Parcel): NotificationFcmUnknown =
                NotificationFcmUnknown(source.readString()!!, source.readString()!!)

            override fun newArray(size: Int): Array<NotificationFcmUnknown?> =
                arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        /**
         * Title must precede text here, matching the read order in createFromParcel, or the two
         * values come back swapped.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(text)
        }
    }

    data class NotificationFcmOrder(override val title: String, override val text: String) :
        NotificationFcm() {

        companion object CREATOR : Parcelable.Creator<NotificationFcmOrder> {
            override fun createFromParcel(source: Parcel): NotificationFcmOrder =
                NotificationFcmOrder(source.readString()!!, source.readString()!!)

            override fun newArray(size: Int): Array<NotificationFcmOrder?> =
                arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(text)
        }
    }

    data class NotificationFcmPoll(override val title: String, override val text: String) :
        NotificationFcm() {

        companion object CREATOR : Parcelable.Creator<NotificationFcmPoll> {
            override fun createFromParcel(source: Parcel): NotificationFcmPoll =
                NotificationFcmPoll(source.readString()!!, source.readString()!!)

            override fun newArray(size: Int): Array<NotificationFcmPoll?> =
                arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(text)
        }
    }

    /**
     * The only variant with a numeric field, orderId, which is parceled after the two strings.
     */
    data class NotificationFcmClient(
        override val title: String,
        override val text: String,
        val orderId: Int,
    ) : NotificationFcm() {

        companion object CREATOR : Parcelable.Creator<NotificationFcmClient> {
            /**
             * The int is read after both strings; moving writeInt in writeToParcel without moving
             * this read would misread the data.
             */
            override fun createFromParcel(source: Parcel): NotificationFcmClient =
                NotificationFcmClient(source.readString()!!, source.readString()!!, source.readInt())

            override fun newArray(size: Int): Array<NotificationFcmClient?> =
                arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(text)
            dest.writeInt(orderId)
        }
    }

    data class NotificationFcmSystem(override val title: String, override val text: String) :
        NotificationFcm() {

        companion object CREATOR : Parcelable.Creator<NotificationFcmSystem> {
            override fun createFromParcel(source: Parcel): NotificationFcmSystem =
                NotificationFcmSystem(source.readString()!!, source.readString()!!)

            override fun newArray(size: Int): Array<NotificationFcmSystem?> =
                arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(text)
        }
    }

    data class NotificationFcmOperatorDriver(
        override val title: String,
        override val text: String,
    ) : NotificationFcm() {

        companion object CREATOR : Parcelable.Creator<NotificationFcmOperatorDriver> {
            override fun createFromParcel(source: Parcel): NotificationFcmOperatorDriver =
                NotificationFcmOperatorDriver(source.readString()!!, source.readString()!!)

            override fun newArray(size: Int): Array<NotificationFcmOperatorDriver?> =
                arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(text)
        }
    }

    data class NotificationFcmNews(
        override val title: String,
        override val text: String,
        val newsTitle: String,
        val newsDate: LocalDateTime,
        val newsIsImportant: Boolean,
    ) : NotificationFcm() {

        companion object CREATOR : Parcelable.Creator<NotificationFcmNews> {
            /**
             * Fields come back in the write order: title, text, newsTitle, newsDate, then the
             * importance flag.
             */
            override fun createFromParcel(source: Parcel): NotificationFcmNews =
                NotificationFcmNews(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readSerializable() as LocalDateTime,
                    source.readInt() != 0,
                )

            override fun newArray(size: Int): Array<NotificationFcmNews?> =
                arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(text)
            dest.writeString(newsTitle)
            // LocalDateTime is Serializable, so it can be written this way without a custom
            // format.
            dest.writeSerializable(newsDate)
            // Parcel has no boolean slot here, so the flag is stored as an int: true writes 1,
            // false writes 0.
            dest.writeInt(if (newsIsImportant) 1 else 0)
        }
    }
}
