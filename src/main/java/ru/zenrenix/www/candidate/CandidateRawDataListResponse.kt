package ru.zenrenix.www.candidate

import com.google.gson.annotations.SerializedName

/** A list of car colours, marks or models as the server sends it. */
data class CandidateRawDataListResponse(
    @SerializedName("data")
    val data: List<CandidateRawData> = emptyList()
)

data class CandidateRawData(
    @SerializedName("attributes")
    val attributeRecord: CandidateRawRecord = CandidateRawRecord(),
    /** Set on the entries of a mark's model list. */
    @SerializedName("models")
    val models: CandidateRawDataListResponse = CandidateRawDataListResponse()
)

data class CandidateRawRecord(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("display_name")
    val displayName: String = "",
    @SerializedName("text")
    val text: String = ""
)
