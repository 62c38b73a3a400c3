/*
 * Sealed set of three singleton route values: start, photo and worksheet.
 */
package ru.zenrenix.www.candidate.candidatecarattribute.domain

sealed class CarAttributeRouter {
    object StartRoute : CarAttributeRouter()

    object RouteToPhoto : CarAttributeRouter()

    object RouteToWorksheet : CarAttributeRouter()
}
