package ru.zenrenix.www.candidate

import com.google.gson.annotations.SerializedName
import ru.zenrenix.www.candidate.candidatereferralcode.domain.CandidateReferralSystemSettings

/** The worksheet's settings after the attributes of the driver and car scopes are sorted out. */
data class CandidateSettingsResponse(
    val driverSettings: List<CandidateAttribute>,
    val carSettings: List<CandidateAttribute>,
    val commonAttributes: List<CandidateAttribute>,
    val requiredFields: List<String>,
    val cities: List<CandidateAttribute>,
    val condition: String?,
    val maxSizeForPhoto: Float,
    val hasDriverSettings: Boolean,
    val hasCarSettings: Boolean,
    val referralSystemSettings: CandidateReferralSystemSettings,
    val hasPhotoViews: Boolean,
    val views: List<CandidateSendRelationShipsPhotoView>
)

/** The settings as the server sends them: the attributes in use and the common settings. */
data class CandidateRawSettings(
    @SerializedName("attributes")
    val attributes: List<CandidateAttribute> = emptyList(),
    @SerializedName("common_settings")
    val commonSettings: CandidateCommonSettings = CandidateCommonSettings()
)

data class CandidateCommonSettings(
    @SerializedName("attributes")
    val attributes: List<CandidateAttribute> = emptyList(),
    @SerializedName("required_fields")
    val requiredFields: List<String> = emptyList(),
    @SerializedName("cities")
    val cities: List<CandidateAttribute> = emptyList(),
    /** The conditions of work shown to the candidate; null when there are none. */
    @SerializedName("condition")
    val condition: String? = null,
    @SerializedName("max_photo_size")
    val maxSizeForPhoto: Float = 0f,
    @SerializedName("has_driver_settings")
    val hasDriverSettings: Boolean = false,
    @SerializedName("has_car_settings")
    val hasCarSettings: Boolean = false,
    @SerializedName("referral_system")
    val referralSystemSettings: CandidateReferralSystemSettings? = null,
    @SerializedName("has_photo_views")
    val hasPhotoViews: Boolean = false,
    @SerializedName("photo_views")
    val views: List<CandidateSendRelationShipsPhotoView> = emptyList(),
    /** The partners (parks) the candidate may choose to work with; none hides the choice. */
    @SerializedName("partners")
    val partners: List<CandidatePartnerResponse> = emptyList()
)

data class CandidatePartnerResponse(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = ""
)
