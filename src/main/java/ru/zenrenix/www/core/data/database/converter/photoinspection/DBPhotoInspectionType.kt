/*
 * A photo inspection is either PLAN or EXPRESS.
 */
package ru.zenrenix.www.core.data.database.converter.photoinspection

enum class DBPhotoInspectionType {
    PLAN,
    EXPRESS
}
