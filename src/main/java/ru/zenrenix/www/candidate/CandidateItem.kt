package ru.zenrenix.www.candidate

/** A card of the worksheet whose required fields are checked together. */
enum class CandidateItem {
    Driver,
    Car
}

/** The worksheet keys (as in required_fields) filled on the driver's card. */
internal val driverFields = listOf(
    "name", "city", "phone", "email", "address", "birthday", "gender", "passport",
    "driver_license", "driver_license_type", "driver_license_expire_date", "inn", "insurance_number"
)

/** The worksheet keys filled on the car's card. */
internal val carFields = listOf("brand", "model", "color", "plate", "production_year")
