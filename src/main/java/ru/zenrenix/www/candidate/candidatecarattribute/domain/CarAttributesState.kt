package ru.zenrenix.www.candidate.candidatecarattribute.domain

import ru.zenrenix.www.core.domain.attributes.Attribute

/** router is a one-shot signal: set once the attributes are stored, then back to StartRoute. */
data class CarAttributesState(
    val attributes: List<Attribute> = emptyList(),
    val router: CarAttributeRouter = CarAttributeRouter.StartRoute
)
