/*
 * Takes fiscal operation info as raw bytes with a size and exposes it as a stream of Optional
 * FiscalOperationResponse.
 */
package ru.zenrenix.www.core.data.network.fiscalinfo

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.data.network.taximeter.FiscalOperationResponse

interface FiscalInfoNetwork {

    fun receiveFiscalOperationInfo(inBuffer: ByteArray, size: Int)

    fun observeFiscalOperation(): Observable<Optional<FiscalOperationResponse>>
}
