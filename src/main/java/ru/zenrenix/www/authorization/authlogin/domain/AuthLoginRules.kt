package ru.zenrenix.www.authorization.authlogin.domain

import io.reactivex.Single
import java.util.Optional
import ru.zenrenix.www.core.data.network.authorization.CommonAuthorizationResult
import ru.zenrenix.www.core.domain.authorization.StartAuthWithConfirmCode
import ru.zenrenix.www.core.domain.authorization.StartAuthWithConfirmCodeResult
import ru.zenrenix.www.core.domain.usecase.driverblock.DriverBlockInfo

/**
 * Login with a code is done once a code is on its way: the screen moves on to the code entry.
 */
internal fun isStartAuthFinished(rec: Pair<StartAuthWithConfirmCode, DriverBlockInfo>): Boolean =
    rec.first.result == StartAuthWithConfirmCodeResult.SUCCESS_SEND_CODE ||
            rec.first.result == StartAuthWithConfirmCodeResult.WAIT_CODE

/**
 * The server answers a password login with a code sent to the driver when it asks for one.
 */
internal fun isSmsAuthSent(result: CommonAuthorizationResult): Boolean =
    result is CommonAuthorizationResult.CodeInProgress

internal fun isDuplicateDriver(loginData: Single<AuthLogin>, duplicateDriver: Optional<Boolean>): Boolean =
    duplicateDriver.orElse(false)
