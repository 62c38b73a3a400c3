package ru.zenrenix.www.candidate.candidatepersonaldata.data

import ru.zenrenix.www.candidate.candidatepersonaldata.domain.CandidatePersonalData
import ru.zenrenix.www.core.data.database.entity.candidate.CandidatePersonalDataEntity

/** The stored personal data with the birthdate already formatted for the screen. */
internal fun CandidatePersonalDataEntity.toCandidatePersonalData(birthdate: String, isMale: Boolean) =
    CandidatePersonalData(
        driverId = id,
        name = name,
        city = city,
        phone = phone,
        email = email,
        address = address,
        birthdate = birthdate,
        isMale = isMale,
        unixBirthdate = unixBirthdate,
        inn = inn,
        insuranceNumber = insuranceNumber
    )
