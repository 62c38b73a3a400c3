/*
 * Response data object that holds only the settings attributes.
 */
package ru.zenrenix.www.account.core.data

data class GetPayGateSettingsDataResponse(
    val attributes: GetPayGateSettingsAttributesResponse
)
