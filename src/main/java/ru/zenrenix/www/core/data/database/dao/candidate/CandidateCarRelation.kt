/*
 * Pairs a candidate car with its attribute rows for Room relation queries.
 */
package ru.zenrenix.www.core.data.database.dao.candidate

import androidx.room.Embedded
import androidx.room.Relation
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateCarAttributeEntity
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateCarEntity

/**
 * Room fills the list with the attributes whose carId equals the car's id; the list is empty when
 * none match.
 */
data class CandidateCarRelation(
    @Embedded
    val candidateCarEntity: CandidateCarEntity,

    @Relation(parentColumn = "id", entityColumn = "carId")
    val candidateCarAttributes: List<CandidateCarAttributeEntity>
)
