package ru.zenrenix.www.candidate.candidatedriverattribute.domain

import ru.zenrenix.www.core.domain.attributes.Attribute

/** router is a one-shot signal: the model sets it once the attributes are stored, then clears it. */
data class DriverAttributesState(
    val attributes: List<Attribute> = emptyList(),
    val router: DriverAttributeRouter? = null
)
