/*
 * Pairs a candidate driver with its attribute rows for Room relation queries.
 */
package ru.zenrenix.www.core.data.database.dao.candidate

import androidx.room.Embedded
import androidx.room.Relation
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverAttributeEntity
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverEntity

/**
 * Room fills the list with the attributes whose driverId equals the driver's id; the list is empty
 * when none match.
 */
data class CandidateDriverRelation(
    @Embedded
    val candidateDriverEntity: CandidateDriverEntity,

    @Relation(parentColumn = "id", entityColumn = "driverId")
    val candidateDriverAttributes: List<CandidateDriverAttributeEntity>
)
