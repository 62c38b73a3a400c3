package ru.zenrenix.www.account.operations.data

import ru.zenrenix.www.account.operations.domain.Operation
import ru.zenrenix.www.account.operations.domain.OperationType
import ru.zenrenix.www.account.operations.domain.OperationsSettings
import ru.zenrenix.www.core.data.network.account.AccountOperationResponse
import ru.zenrenix.www.core.data.network.account.AccountOperationTypeResponse
import ru.zenrenix.www.core.data.network.account.AccountOperationsSettingsResponse

/**
 * Maps a server operation to the domain model. The access flags come from the caller, not the
 * response. The date is moved by crewGroupOffset hours, so 10:00 with offset 3 becomes 13:00, and
 * a negative offset moves it back.
 */
internal fun AccountOperationResponse.toAccountOperation(
    isAccessToOrderIdEnabled: Boolean,
    isAccessToOrderInformationEnabled: Boolean,
    crewGroupOffset: Long
): Operation {
    return Operation(
        id = id.toLong(),
        date = date.plusHours(crewGroupOffset),
        type = type.toAccountOperationType(),
        name = name,
        sum = sum.toDouble(),
        isCash = isCash,
        orderId = orderId.toLong(),
        isAccessToOrderIdEnabled = isAccessToOrderIdEnabled,
        isAccessToOrderInformationEnabled = isAccessToOrderInformationEnabled,
        comment = comment
    )
}

/**
 * The when has no else branch, so a new response type will not compile until it is mapped here.
 */
private fun AccountOperationTypeResponse.toAccountOperationType(): OperationType {
    return when (this) {
        AccountOperationTypeResponse.REPLENISH -> OperationType.REPLENISH
        AccountOperationTypeResponse.WITHDRAWAL -> OperationType.WITHDRAWAL
    }
}

internal fun AccountOperationsSettingsResponse.toOperationsSettings(): OperationsSettings {
    return OperationsSettings(minDate)
}
