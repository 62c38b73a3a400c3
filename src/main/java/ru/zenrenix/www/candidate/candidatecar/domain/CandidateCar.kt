/*
 * Car details of a candidate; every field has a default, so an instance can be built with no
 * arguments.
 */
package ru.zenrenix.www.candidate.candidatecar.domain

data class CandidateCar(
    val carId: Long = 0,
    val mark: String = "",
    val model: String = "",
    val number: String = "",
    val year: String = "",
    val color: String = ""
)
