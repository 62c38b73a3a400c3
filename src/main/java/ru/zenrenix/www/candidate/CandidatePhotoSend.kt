package ru.zenrenix.www.candidate

import com.google.gson.annotations.SerializedName

/** One photo of the photo inspection: the picture in Base64 and the photo view it shows. */
data class CandidatePhotoSend(
    @SerializedName("attributes")
    val attributes: CandidateSendAttributes,
    @SerializedName("relationships")
    val relationships: CandidateSendRelationShips
)

data class CandidateSendAttributes(
    @SerializedName("photo")
    val photo: String
)

data class CandidateSendRelationShips(
    @SerializedName("photo_view")
    val photoView: Data<CandidateSendRelationShipsPhotoView>
)

data class CandidateSendRelationShipsPhotoView(
    @SerializedName("id")
    val id: Int = 0
)
