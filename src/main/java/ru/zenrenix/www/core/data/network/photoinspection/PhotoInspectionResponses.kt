package ru.zenrenix.www.core.data.network.photoinspection

/**
 * A camera angle the server asks to photograph: its id, its name with translations by language
 * code, and the placeholder drawn for it.
 */
data class CameraAngleResponse(
    val id: Int,
    val name: String,
    val translations: Map<String, String>,
    val kind: PhotoTemplateKindResponse
)

enum class PhotoTemplateKindResponse { UNKNOWN, FORWARD, BEHIND, LEFT, RIGHT, DRIVER }

/**
 * The inspections the server holds for the driver; type 0 is a plan inspection, 1 an express one.
 */
data class PhotoInspectionsResponse(val photoInspections: List<PhotoInspectionInfoResponse> = emptyList())

data class PhotoInspectionInfoResponse(val type: Int, val action: Int, val result: Int)

/**
 * What an inspection that is not passed does to the driver.
 */
enum class PhotoInspectionActionEnums {
    None, Notify, BlockFunction;

    fun intValue() = ordinal
}

/**
 * An inspection's state on the server: Mustbe while photos are still owed.
 */
enum class PhotoInspectionResultStateEnums {
    Passed, Mustbe, Verification, Rejected;

    fun intValue() = ordinal
}

/**
 * The server has kept sendParts parts of the upload guid and waits for the rest.
 */
data class SendPhotoContinueResponse(val guid: String, val sendParts: Long)
