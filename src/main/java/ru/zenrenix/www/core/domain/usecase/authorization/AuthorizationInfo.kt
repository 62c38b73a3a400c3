/*
 * Authorization outcome: success flag, network-layer result type, plus text and comment strings.
 */
package ru.zenrenix.www.core.domain.usecase.authorization

import ru.zenrenix.www.core.data.network.authorization.CommonAuthorizationResult

data class AuthorizationInfo(
    val isAuthorized: Boolean,
    val errorType: CommonAuthorizationResult,
    val text: String,
    val comment: String
)
