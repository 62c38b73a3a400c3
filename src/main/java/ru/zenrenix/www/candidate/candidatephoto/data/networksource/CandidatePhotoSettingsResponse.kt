/*
 * Gson models for the photo inspection settings. Every field has a default, so a response missing
 * attributes or relationships still parses into a zero maximum size and an empty photo view list
 * rather than nulls.
 */
package ru.zenrenix.www.candidate.candidatephoto.data.networksource

import com.google.gson.annotations.SerializedName
import ru.zenrenix.www.candidate.CandidateSendRelationShipsPhotoView

/** The photo inspection's settings: the photos' maximum size and the camera angles asked for. */
data class CandidatePhotoSettingsResponse(
    @SerializedName("attributes")
    val attributes: CandidatePhotoSettingsAttributes = CandidatePhotoSettingsAttributes(),
    @SerializedName("relationships")
    val relationships: CandidatePhotoSettingsRelationships = CandidatePhotoSettingsRelationships()
)

data class CandidatePhotoSettingsAttributes(
    @SerializedName("max_photo_size")
    val maxPhotoSize: Float = 0f
)

/**
 * photo_views is wrapped in the same data envelope that the top-level responses use.
 */
data class CandidatePhotoSettingsRelationships(
    @SerializedName("photo_views")
    val photoViews: CandidatePhotoDataResponse<List<CandidateSendRelationShipsPhotoView>> =
        CandidatePhotoDataResponse(emptyList())
)
