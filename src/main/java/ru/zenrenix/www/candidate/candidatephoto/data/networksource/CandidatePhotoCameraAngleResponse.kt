package ru.zenrenix.www.candidate.candidatephoto.data.networksource

import com.google.gson.annotations.SerializedName
import ru.zenrenix.www.candidate.AttributeRecordTranslation
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhotoCameraAngle

/** A camera angle (photo view) the service knows, with its name and the name's translations. */
data class CandidatePhotoCameraAngleResponse(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("attributes")
    val attributes: CandidatePhotoCameraAngleAttributes = CandidatePhotoCameraAngleAttributes()
) {
    /** The name in langCode where a translation exists, else the plain name. */
    fun toCameraAngle(langCode: String): CandidatePhotoCameraAngle = CandidatePhotoCameraAngle(
        id = id,
        name = attributes.translations?.firstOrNull { it.langCode == langCode }?.name ?: attributes.name
    )
}

data class CandidatePhotoCameraAngleAttributes(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("translations")
    val translations: List<AttributeRecordTranslation>? = null
)
