/*
 * Defines the parcelable category carried with order info and converts it to the domain
 * OrderInfoCategory. Six singleton subtypes each write one placeholder int and read it back on
 * restore, returning the same object, while the parking subtype writes and reads its parkingId.
 * Each subtype exposes a static CREATOR that Android uses to rebuild it from a Parcel, so
 * writeToParcel and createFromParcel must stay in step: whatever one writes, the other must read
 * in the same order.
 */
package ru.zenrenix.www.order.core.presentation.orderinfo

import android.os.Parcel
import android.os.Parcelable
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoCategory

/**
 * Sealed, so the when in toOrderInfoCategory covers every subtype without an else.
 */
sealed class OrderInfoCategoryParcelable : Parcelable {

    /**
     * Maps each singleton to its domain object and rebuilds parking with the same id, e.g.
     * CategoryParkingParcelable(12) becomes OrderInfoCategory.CategoryParking(12).
     */
    fun toOrderInfoCategory(): OrderInfoCategory =
        when (this) {
            CategoryCurrentParcelable -> OrderInfoCategory.CategoryCurrent
            CategoryFreeParcelable -> OrderInfoCategory.CategoryFree
            CategoryFreePreParcelable -> OrderInfoCategory.CategoryFreePre
            CategoryMyPreParcelable -> OrderInfoCategory.CategoryMyPre
            CategoryMyQueueParcelable -> OrderInfoCategory.CategoryMyQueue
            CategoryAuctionParcelable -> OrderInfoCategory.CategoryAuction
            is CategoryParkingParcelable -> OrderInfoCategory.CategoryParking(parkingId)
        }

    object CategoryCurrentParcelable : OrderInfoCategoryParcelable() {
        override fun describeContents() = 0

        /**
         * Writes the constant 1 as the only payload; every singleton writes this same value, so
         * the int does not identify which subtype was stored.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryCurrentParcelable> {
            override fun createFromParcel(source: Parcel): CategoryCurrentParcelable {
                // Consumes the placeholder so the read position matches what writeToParcel
                // advanced past; the value is discarded and the existing object returned.
                source.readInt()
                return CategoryCurrentParcelable
            }

            override fun newArray(size: Int): Array<CategoryCurrentParcelable?> = arrayOfNulls(size)
        }
    }

    object CategoryFreeParcelable : OrderInfoCategoryParcelable() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryFreeParcelable> {
            override fun createFromParcel(source: Parcel): CategoryFreeParcelable {
                source.readInt()
                return CategoryFreeParcelable
            }

            override fun newArray(size: Int): Array<CategoryFreeParcelable?> = arrayOfNulls(size)
        }
    }

    object CategoryFreePreParcelable : OrderInfoCategoryParcelable() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryFreePreParcelable> {
            override fun createFromParcel(source: Parcel): CategoryFreePreParcelable {
                source.readInt()
                return CategoryFreePreParcelable
            }

            override fun newArray(size: Int): Array<CategoryFreePreParcelable?> = arrayOfNulls(size)
        }
    }

    object CategoryMyPreParcelable : OrderInfoCategoryParcelable() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryMyPreParcelable> {
            override fun createFromParcel(source: Parcel): CategoryMyPreParcelable {
                source.readInt()
                return CategoryMyPreParcelable
            }

            override fun newArray(size: Int): Array<CategoryMyPreParcelable?> = arrayOfNulls(size)
        }
    }

    object CategoryMyQueueParcelable : OrderInfoCategoryParcelable() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryMyQueueParcelable> {
            override fun createFromParcel(source: Parcel): CategoryMyQueueParcelable {
                source.readInt()
                return CategoryMyQueueParcelable
            }

            override fun newArray(size: Int): Array<CategoryMyQueueParcelable?> = arrayOfNulls(size)
        }
    }

    /**
     * No branch of toOrderInfoCategoryParcelable in OrderCategoryMapping produces this subtype.
     */
    object CategoryAuctionParcelable : OrderInfoCategoryParcelable() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryAuctionParcelable> {
            override fun createFromParcel(source: Parcel): CategoryAuctionParcelable {
                source.readInt()
                return CategoryAuctionParcelable
            }

            override fun newArray(size: Int): Array<CategoryAuctionParcelable?> = arrayOfNulls(size)
        }
    }

    /**
     * The only subtype carrying data; as a data class, two instances with the same parkingId are
     * equal.
     */
    data class CategoryParkingParcelable(val parkingId: Int) : OrderInfoCategoryParcelable() {
        override fun describeContents() = 0

        /**
         * parkingId replaces the singletons' placeholder as the whole payload, so it must be read
         * back exactly once.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(parkingId)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CategoryParkingParcelable> {
                override fun createFromParcel(source: Parcel): CategoryParkingParcelable {
                    // Round trip: parkingId 12 is written, 12 is read, and a new equal instance is
                    // returned.
                    return CategoryParkingParcelable(source.readInt())
                }

                override fun newArray(size: Int): Array<CategoryParkingParcelable?> = arrayOfNulls(size)
            }
        }
    }
}
