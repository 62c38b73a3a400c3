/*
 * Keeps the local photo inspection table in step with a list of PhotoInspectionSyncDto items by
 * supplying the hooks that BaseSync calls. It provides the current user's stored rows, a rule for
 * pairing a row with an item, and a rule for spotting changed fields. It also builds new and
 * updated rows, and passes the resulting lists to the DAO for insert, update and delete.
 */
package ru.zenrenix.www.photoinspection.controller

import javax.inject.Inject
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoType
import ru.zenrenix.www.core.data.database.dao.PhotoInspectionDao
import ru.zenrenix.www.core.data.database.entity.photoinspection.PhotoInspectionEntity
import ru.zenrenix.www.core.data.database.sync.BaseSync
import ru.zenrenix.www.core.data.usersource.UserSource

class PhotoInspectionSync @Inject constructor(
    private val userSource: UserSource,
    private val photoInspectionDao: PhotoInspectionDao,
) : BaseSync<PhotoInspectionEntity, PhotoInspectionSyncDto>() {

    override fun getTableName(): String = "PhotoInspection"

    /**
     * Reads only the signed-in user's rows, so other users' rows are not among the rows offered
     * for matching here.
     */
    override fun getEntityList(): List<PhotoInspectionEntity> =
        photoInspectionDao.getPhotoInspections(userSource.user.id)

    /**
     * A row and an item pair up only when all four fields match: type, cameraAngleRemoteId, userId
     * and photoPlaceholderKind. An item with the same remote id but another placeholder kind
     * counts as a different row.
     */
    override fun getFindPredicate(entityItem: PhotoInspectionEntity, listItem: PhotoInspectionSyncDto): Boolean =
        entityItem.type == listItem.type &&
        entityItem.cameraAngleRemoteId == listItem.cameraAngleRemoteId &&
        entityItem.userId == listItem.userId &&
        entityItem.photoPlaceholderKind == listItem.photoPlaceholderKind

    /**
     * True when cameraAngle, the translation map (compared by content) or isNeed differ. Status is
     * not compared, so a status change alone gives false.
     */
    override fun getDiffPredicate(entityItem: PhotoInspectionEntity, listItem: PhotoInspectionSyncDto): Boolean =
            entityItem.cameraAngle != listItem.cameraAngle ||
            entityItem.cameraAngleTranslations != listItem.cameraAngleTranslations ||
            entityItem.isNeed != listItem.isNeed

    /**
     * The owner comes from the current user rather than the item's userId. photoType is fixed to
     * PHOTO_INSPECTION, which is the value doDelete filters on.
     */
    override fun getMapper(listItem: PhotoInspectionSyncDto): PhotoInspectionEntity =
        PhotoInspectionEntity(
            type = listItem.type,
            cameraAngle = listItem.cameraAngle,
            cameraAngleRemoteId = listItem.cameraAngleRemoteId,
            userId = userSource.user.id,
            status = listItem.status,
            isNeed = listItem.isNeed,
            photoType = DBPhotoType.PHOTO_INSPECTION,
            photoPlaceholderKind = listItem.photoPlaceholderKind,
            cameraAngleTranslations = listItem.cameraAngleTranslations,
        )

    /**
     * Every other field of the stored row, status included, is kept. photoPlaceholderKind is
     * rewritten, but getFindPredicate has already made it equal.
     */
    override fun getCopy(entityItem: PhotoInspectionEntity, item: PhotoInspectionSyncDto): PhotoInspectionEntity =
        entityItem.copy(
            cameraAngle = item.cameraAngle,
            isNeed = item.isNeed,
            photoPlaceholderKind = item.photoPlaceholderKind,
            cameraAngleTranslations = item.cameraAngleTranslations,
        )

    override fun doInsert(entityList: List<PhotoInspectionEntity>) = photoInspectionDao.insert(entityList)

    override fun doUpdate(entityList: List<PhotoInspectionEntity>) = photoInspectionDao.update(entityList)

    // Only rows that belong to the photo inspection are removed
    override fun doDelete(entityList: List<PhotoInspectionEntity>) = photoInspectionDao.delete(entityList.filter { it.photoType == DBPhotoType.PHOTO_INSPECTION })

}
