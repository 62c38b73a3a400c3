/*
 * Turns the server's binary account replies into typed responses, publishes them as Rx streams,
 * and sends account requests through Network. The request methods send a command. The matching
 * receive method later parses the reply's byte array at a running offset, guards each count and
 * length with checkCount and checkLength, and pushes the result into a subject. The observe
 * methods expose those subjects, mostly with repeated values filtered out. observeAccounts and
 * observeMainAccountBalance also merge the account list with the balance list. Replenish settings
 * are built from two receive methods, and each one copies the subject's current value so the
 * other's fields are kept.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import javax.inject.Inject
import kotlin.math.abs
import ru.zenrenix.www.Core
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.account.AccountBalanceResponse
import ru.zenrenix.www.core.data.network.account.AccountConfirmationPaymentResponse
import ru.zenrenix.www.core.data.network.account.AccountFullResponse
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.data.network.account.AccountOperationResponse
import ru.zenrenix.www.core.data.network.account.AccountOperationTypeResponse
import ru.zenrenix.www.core.data.network.account.AccountOperationsSettingsResponse
import ru.zenrenix.www.core.data.network.account.AccountReplenishSettingsResponse
import ru.zenrenix.www.core.data.network.account.AccountResponse
import ru.zenrenix.www.core.data.network.account.AccountWithdrawalSettingsResponse
import ru.zenrenix.www.core.data.network.account.AccountWithdrawalSumResponse
import ru.zenrenix.www.core.data.network.account.LifePayPaymentRequest
import ru.zenrenix.www.core.data.network.account.TerminalAccountResponse
import ru.zenrenix.www.core.data.network.account.VirtualAccountSettingsResponse
import ru.zenrenix.www.core.presentation.extensions.epochMilliToLocalDateTime
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDateTime
import ru.zenrenix.www.core.presentation.extensions.toEpochSecond
import ru.zenrenix.www.misc.PaymentInfo
import ru.zenrenix.www.utils.Utils

class AccountNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), AccountNetwork {

    /**
     * Filled by receiveAccountsBalance and read by both observeAccounts and
     * observeMainAccountBalance, so one balance reply updates both streams.
     */
    private val accountsBalanceSubject = NetworkSubject(emptyList<AccountBalanceResponse>())
    private val accountsSubject = NetworkSubject(emptyList<AccountResponse>())
    /**
     * Filled by receiveMainAccountBalance; observeMainAccountBalance uses it only while the
     * balance list is empty.
     */
    private val mainAccountBalanceSubject = NetworkSubject(0f)
    private val withdrawalSettingsSubject = NetworkSubject(AccountWithdrawalSettingsResponse())
    private val withdrawalSumSubject = NetworkSubject(AccountWithdrawalSumResponse())
    private val replenishSettingsSubject = NetworkSubject(AccountReplenishSettingsResponse())
    private val terminalAccountsSubject = NetworkSubject(emptyList<TerminalAccountResponse>())
    /**
     * A plain PublishSubject, unlike the NetworkSubject fields, so a subscriber receives only
     * operation lists emitted after it subscribes.
     */
    private val accountOperationsSubject = PublishSubject.create<List<AccountOperationResponse>>()
    private val accountOperationsSettingsSubject =
        NetworkSubject(AccountOperationsSettingsResponse())
    private val virtualAccountSettingsSubject =
        NetworkSubject(VirtualAccountSettingsResponse())
    private val confirmationPaymentSubject =
        NetworkSubject(AccountConfirmationPaymentResponse())
    /**
     * Set by receiveMarketCrewId and read synchronously by getMarketCrewId instead of being
     * observed.
     */
    private val marketCrewIdSubject =
        NetworkSubject("")

    /**
     * combineLatest waits until both subjects have emitted, then rebuilds the whole list on every
     * change to either. The first entry is always a synthetic one with id 0 and the third argument
     * true, carrying the sum of the balance marked isMain. It is followed by one entry per
     * account, in server order. Example: accounts [(5,"A")] with balances [(0,100),(5,20)] give
     * [(0,100,true,""),(5,20,false,"A")]. An account with no balance record shows 0.
     */
    override fun observeAccounts(): Observable<List<AccountFullResponse>> {
        return Observable.combineLatest(accountsSubject.observeValue(),
            accountsBalanceSubject.observeValue(),
            BiFunction { accounts: List<AccountResponse>,
                         accountsBalance: List<AccountBalanceResponse> ->

                val fullAccounts = mutableListOf<AccountFullResponse>()
                fullAccounts.add(
                    AccountFullResponse(
                        0,
                        accountsBalance.find { it.isMain }?.sum ?: 0f,
                        true,
                        ""
                    )
                )
                fullAccounts.addAll(accounts.map { account ->
                    AccountFullResponse(account.id,
                        accountsBalance.find { it.id == account.id }?.sum ?: 0f,
                        false,
                        account.name)
                })
                fullAccounts
            })
    }

    /**
     * While the balance list is empty, the value comes from the separate main-balance reply. Once
     * the list has entries, the value is the sum of the isMain entry, or 0 if no entry is marked
     * main. distinctUntilChanged on the main balance drops repeated equal floats before they are
     * combined.
     */
    override fun observeMainAccountBalance(): Observable<Float> {
        return Observable.combineLatest(accountsBalanceSubject.observeValue(),
            mainAccountBalanceSubject.observeValue().distinctUntilChanged(),
            BiFunction { balances: List<AccountBalanceResponse>,
                         mainBalance: Float ->
                if (balances.isEmpty()) {
                    mainBalance
                } else {
                    balances.find { it.isMain }?.sum ?: 0f
                }
            })
    }

    override fun observeWithdrawalSettings(): Observable<AccountWithdrawalSettingsResponse> {
        return withdrawalSettingsSubject.observeValue().distinctUntilChanged()
    }

    override fun observeWithdrawalSum(): Observable<AccountWithdrawalSumResponse> {
        return withdrawalSumSubject.observeValue().distinctUntilChanged()
    }

    override fun observeReplenishSettings(): Observable<AccountReplenishSettingsResponse> {
        return replenishSettingsSubject.observeValue().distinctUntilChanged()
    }

    override fun observeTerminalAccounts(): Observable<List<TerminalAccountResponse>> {
        return terminalAccountsSubject.observeValue()
    }

    override fun observeAccountOperations(): Observable<List<AccountOperationResponse>> {
        // Consecutive equal operation lists are suppressed, so a repeated identical reply does not
        // notify subscribers again.
        return accountOperationsSubject.distinctUntilChanged()
    }

    override fun observeAccountOperationsSettings(): Observable<AccountOperationsSettingsResponse> {
        return accountOperationsSettingsSubject.observeValue().distinctUntilChanged()
    }

    override fun observeVirtualAccountSettings(): Observable<VirtualAccountSettingsResponse> {
        return virtualAccountSettingsSubject.observeValue().distinctUntilChanged()
    }

    override fun observeConfirmationPayment(): Observable<AccountConfirmationPaymentResponse> {
        return confirmationPaymentSubject.observeValue().distinctUntilChanged()
    }

    override fun getMarketCrewId(): String {
        return marketCrewIdSubject.notNullValue
    }

    override fun getServerTime(): LocalDateTime {
        return Core.getServerCurrentTimeMillis().epochMilliToLocalDateTime()
    }

    override fun requestAccounts() {
        network.sendGetAccounts()
    }

    override fun requestWithdrawalSum(bankCardId: String, sum: Float) {
        network.requestWithdrawalSum(bankCardId, sum)
    }

    /**
     * For today's date the server gets 0. For any other day it gets the last instant of that day
     * (LocalTime.MAX), converted by the toEpochSecond extension and narrowed to Int. accountId is
     * also narrowed with toInt, so ids above Int.MAX_VALUE wrap.
     */
    override fun requestAccountOperations(accountId: Long, date: LocalDate, orderId: Int) {
        val operationsDate = if (date.isEqual(LocalDate.now())) {
            0
        } else {
            val dateTime = LocalDateTime.of(date, LocalTime.MAX)
            dateTime.toEpochSecond().toInt()
        }
        network.sendGetOperations(accountId.toInt(), operationsDate, orderId)
    }

    override fun requestMainAccountBalance() {
        network.sendMainAccountBalance()
    }

    override fun replenishBalanceByLifePay(lifePayPaymentRequest: LifePayPaymentRequest) {
        // Copies the LifePay request into the PaymentInfo fields; kind, paySystemType, currency
        // and phone are fixed here and do not come from the request.
        val paymentInfo = PaymentInfo().apply {
            payment = lifePayPaymentRequest.id
            pan = lifePayPaymentRequest.pan
            kind = 1
            paySystemType = 1
            description = lifePayPaymentRequest.description
            date = lifePayPaymentRequest.date
            amount = lifePayPaymentRequest.sum
            currency = 643
            phone = ""
        }
        network.sendPaymentInfo(0, paymentInfo)
    }

    /**
     * The reply is a single float at offset 0 with no prefix, and it is forwarded unchanged.
     */
    override fun receiveMainAccountBalance(inBuffer: ByteArray) {
        val data = inBuffer
        var pos = 0
        val balance = Utils.ByteaToFloat(data, pos)

        mainAccountBalanceSubject.onNext(balance)
    }

    /**
     * Layout: a float, an int count, then count pairs of int id and float sum, 8 bytes each.
     * checkCount runs before the loop so an oversized count fails before any reads. Example: a
     * 24-byte buffer with count 2 passes (16 bytes left / 8), but count 3 throws. A count of 0 or
     * less skips the loop and emits an empty list.
     */
    override fun receiveAccountsBalance(inBuffer: ByteArray) {
        val data = inBuffer
        var pos = 0

        val commonBalance = Utils.ByteaToFloat(data, pos)
        pos += Float.SIZE_BYTES
        val accountsCount = Utils.ByteaToInt(data, pos)
        pos += Int.SIZE_BYTES
        checkCount(data, pos, accountsCount, Int.SIZE_BYTES + Float.SIZE_BYTES)

        val accountsBalance = mutableListOf<AccountBalanceResponse>()
        for (counter in 1..accountsCount) {
            val accountId = Utils.ByteaToInt(data, pos)
            pos += Int.SIZE_BYTES
            val sum = Utils.ByteaToFloat(data, pos)
            pos += Float.SIZE_BYTES

            // The entry whose id is 0 is marked main; observeAccounts and
            // observeMainAccountBalance look up that flag.
            accountsBalance.add(AccountBalanceResponse(accountId, sum, accountId == 0))
        }

        accountsBalanceSubject.onNext(accountsBalance)
    }

    /**
     * Layout: int error code, a one-byte flag, then a list only when the flag is 1. With any other
     * flag nothing is emitted, and observers keep the previous account list.
     */
    override fun receiveAccounts(inBuffer: ByteArray) {
        val data = inBuffer
        var pos = 0

        val errCode = Utils.ByteaToInt(data, pos)
        pos += Int.SIZE_BYTES
        val onLine = data[pos]
        pos += Byte.SIZE_BYTES

        if (onLine == 1.toByte()) {
            val accountsCount = Utils.ByteaToInt(data, pos)
            pos += Int.SIZE_BYTES
            // The minimum item size is 8 because a name may be empty, leaving just the id and the
            // length prefix.
            checkCount(data, pos, accountsCount, Int.SIZE_BYTES + Int.SIZE_BYTES)

            val accounts = mutableListOf<AccountResponse>()
            for (counter in 1..accountsCount) {
                val id = Utils.ByteaToInt(data, pos)
                pos += Int.SIZE_BYTES
                val bytesLength = Utils.ByteaToInt(data, pos)
                pos += Int.SIZE_BYTES
                checkLength(data, pos, bytesLength)

                val name = Utils.ByteaToString(data, pos, bytesLength, network.charsetName)
                pos += bytesLength
                // A record with id 0 or less, or an empty name, is dropped only after its bytes
                // are consumed, so the offset stays aligned for the following records.
                if (id > 0 && name.isNotEmpty()) {
                    accounts.add(AccountResponse(id, name))
                }
            }

            accountsSubject.onNext(accounts)
        }
    }

    /**
     * The reply is one length-prefixed string in the network charset.
     */
    override fun receiveMarketCrewId(inBuffer: ByteArray) {
        val data = inBuffer
        var pos = 0
        val prefixLength = Utils.ByteaToInt(data, pos)
        pos += Int.SIZE_BYTES
        checkLength(data, pos, prefixLength)
        val prefix = Utils.ByteaToString(data, pos, prefixLength, network.charsetName)

        marketCrewIdSubject.onNext(prefix)
    }

    /**
     * Unlike the other receive methods, this starts at a caller-supplied offset and returns the
     * offset just past its block, so the caller can keep parsing the same buffer. Layout: byte
     * flag, float minimum, float sum, int length, string. Example: pos 10 with a 6-byte message
     * returns 10+1+4+4+4+6 = 29.
     */
    override fun receiveWithdrawalSettings(inBuffer: ByteArray, pos: Int): Int {
        val data = inBuffer
        var newPos = pos

        val isAvailable = data[newPos] == 1.toByte()
        newPos += Byte.SIZE_BYTES
        val minSum = Utils.ByteaToFloat(data, newPos)
        newPos += Float.SIZE_BYTES
        val sum = Utils.ByteaToFloat(data, newPos)
        newPos += Float.SIZE_BYTES
        val bytesLength = Utils.ByteaToInt(data, newPos)
        newPos += Int.SIZE_BYTES
        checkLength(data, newPos, bytesLength)

        val message = Utils.ByteaToString(data, newPos, bytesLength, network.charsetName)
        withdrawalSettingsSubject.onNext(
            AccountWithdrawalSettingsResponse(
                isAvailable,
                minSum,
                sum,
                message
            )
        )

        return newPos + bytesLength
    }

    override fun receiveWithdrawalSum(inBuffer: ByteArray) {
        val data = inBuffer
        var pos = 0

        // The first int is epoch seconds; only the date part is kept.
        val orderDate = Utils.ByteaToInt(data, pos).epochSecondToLocalDateTime().toLocalDate()
        pos += Int.SIZE_BYTES
        val sum = Utils.ByteaToFloat(data, pos)

        withdrawalSumSubject.onNext(
            AccountWithdrawalSumResponse(
                orderDate,
                sum
            )
        )
    }

    /**
     * dataSize is the count of meaningful bytes, and fields after the flag are optional. dataSize
     * 1 gives only the flag, with sum 0 and an empty text. dataSize 5 adds the sum. Anything
     * larger also reads the length-prefixed message. The second check runs against the offset
     * after the sum, so a message is read only when bytes remain beyond it.
     */
    override fun receiveReplenishSettings(inBuffer: ByteArray, dataSize: Int) {
        val data = inBuffer
        var pos = 0

        val isAvailable = data[pos] == 1.toByte()
        pos += Byte.SIZE_BYTES
        val sum = if (dataSize > pos) {
            Utils.ByteaToFloat(data, pos).also {
                pos += Float.SIZE_BYTES
            }
        } else {
            0f
        }
        val message = if (dataSize > pos) {
            val bytesLength = Utils.ByteaToInt(data, pos)
            pos += Int.SIZE_BYTES
            checkLength(data, pos, bytesLength)
            Utils.ByteaToString(data, pos, bytesLength, network.charsetName)
        } else {
            ""
        }

        // copy of the current value keeps isLifePayEnabled, which receiveLifePayReplenishSettings
        // sets separately.
        replenishSettingsSubject.onNext(
            replenishSettingsSubject.notNullValue.copy(
                isEnabled = isAvailable,
                sum = sum,
                text = message
            )
        )
    }

    override fun receiveLifePayReplenishSettings(isLifePayReplenishEnabled: Boolean) {
        // Changes only the LifePay flag and keeps the fields from the last binary replenish reply.
        replenishSettingsSubject.onNext(
            replenishSettingsSubject.notNullValue.copy(
                isLifePayEnabled = isLifePayReplenishEnabled
            )
        )
    }

    /**
     * Layout: int count, then per item two length-prefixed strings (bank name, then account). The
     * minimum item size is 8, which covers two empty strings.
     */
    override fun receiveTerminalAccounts(inBuffer: ByteArray) {
        val data = inBuffer
        var pos = 0

        val accountsCount = Utils.ByteaToInt(data, pos)
        pos += Int.SIZE_BYTES
        checkCount(data, pos, accountsCount, Int.SIZE_BYTES + Int.SIZE_BYTES)

        val terminalAccounts = mutableListOf<TerminalAccountResponse>()
        for (counter in 1..accountsCount) {
            val bankNameLength = Utils.ByteaToInt(data, pos)
            pos += Int.SIZE_BYTES
            checkLength(data, pos, bankNameLength)
            val bankName =
                Utils.ByteaToString(data, pos, bankNameLength, network.charsetName)
            pos += bankNameLength

            val bankAccountLength = Utils.ByteaToInt(data, pos)
            pos += Int.SIZE_BYTES
            checkLength(data, pos, bankAccountLength)
            val bankAccount =
                Utils.ByteaToString(data, pos, bankAccountLength, network.charsetName)
            pos += bankAccountLength

            // An item is dropped only when both strings are empty; one non-empty string is enough
            // to keep it.
            if (bankName.isNotEmpty() || bankAccount.isNotEmpty()) {
                terminalAccounts.add(
                    TerminalAccountResponse(
                        bankName,
                        bankAccount
                    )
                )
            }
        }

        terminalAccountsSubject.onNext(terminalAccounts)
    }

    /**
     * Layout: byte flag, then an int day count.
     */
    override fun receiveAccountOperationsSettings(inBuffer: ByteArray) {
        val data = inBuffer
        var pos = 0

        val isActive = data[pos] == 1.toByte()
        pos += Byte.SIZE_BYTES
        val fromDays = Utils.ByteaToInt(data, pos)

        // 0 maps to 1970-01-01. Any other n maps to today minus n-1 days, so the range counts
        // today as its first day. Example: n=1 gives today, and n=7 gives six days ago.
        val fromDate = when (fromDays) {
            0 -> LocalDate.of(1970, 1, 1)
            else -> LocalDate.now().minusDays(fromDays - 1L)
        }

        accountOperationsSettingsSubject.onNext(
            AccountOperationsSettingsResponse(
                isActive,
                fromDate
            )
        )
    }

    /**
     * Each record holds id, date, kind, a length-prefixed text, a length-prefixed state, a float
     * sum, a float, an int order id, a byte route flag and two more ints. The fixed part is ten
     * 4-byte fields plus one byte, 41 bytes, which is the minimum item size given to checkCount.
     */
    override fun receiveAccountOperations(inBuffer: ByteArray) {
        val data = inBuffer
        var pos = 0

        val errCode = Utils.ByteaToInt(data, pos)
        pos += Int.SIZE_BYTES
        val operationsCount = Utils.ByteaToInt(data, pos)
        pos += Int.SIZE_BYTES
        checkCount(
            data,
            pos,
            operationsCount,
            10 * Int.SIZE_BYTES + Byte.SIZE_BYTES
        )

        val operations = mutableListOf<AccountOperationResponse>()
        for (counter in 1..operationsCount) {
            val operationId = Utils.ByteaToInt(data, pos)
            pos += Int.SIZE_BYTES
            val operationDate = Utils.ByteaToInt(data, pos)
            pos += Int.SIZE_BYTES
            val operationKind = Utils.ByteaToInt(data, pos)
            pos += Int.SIZE_BYTES
            val operationTextLength = Utils.ByteaToInt(data, pos)
            pos += Int.SIZE_BYTES
            checkLength(data, pos, operationTextLength)
            val operationText =
                Utils.ByteaToString(data, pos, operationTextLength, network.charsetName)
            pos += operationTextLength
            val orderStateLength = Utils.ByteaToInt(data, pos)
            pos += Int.SIZE_BYTES
            checkLength(data, pos, orderStateLength)
            val orderState =
                Utils.ByteaToString(data, pos, orderStateLength, network.charsetName)
            pos += orderStateLength
            val operationSum = Utils.ByteaToFloat(data, pos)
            pos += Float.SIZE_BYTES
            @Suppress("UNUSED_VARIABLE") val longKoef =
                Utils.ByteaToFloat(data, pos)
            pos += Float.SIZE_BYTES
            val orderId = Utils.ByteaToInt(data, pos)
            pos += Int.SIZE_BYTES
            val onRoute = data[pos] == 1.toByte()
            pos += Byte.SIZE_BYTES
            @Suppress("UNUSED_VARIABLE") val paymentId = Utils.ByteaToInt(
                data,
                pos
            )
            pos += Int.SIZE_BYTES
            @Suppress("UNUSED_VARIABLE") val rrn =
                Utils.ByteaToInt(data, pos)
            pos += Int.SIZE_BYTES

            // Every field of a record is read before this filter, so skipping a record still
            // leaves pos at the start of the next one. Records are dropped when the id is not
            // positive, the kind is not 0 or 1, the text is empty or the sum is exactly zero.
            if (operationId <= 0 ||
                operationKind < 0 ||
                operationKind > 1 ||
                operationText.isEmpty() ||
                operationSum == 0f
            ) {
                continue
            }

            val operationDateTime = operationDate.epochSecondToLocalDateTime()
            // The type depends on both the kind and the sign of the sum. Kind 1 reverses the
            // meaning of the sign. Example: kind 0 with sum 30 is REPLENISH, and kind 1 with sum
            // -50 is also REPLENISH, stored as 50 by abs. A NaN sum passes the earlier filter but
            // fails every comparison, so it reaches the throw.
            val operationType = when {
                operationKind == 0 && operationSum > 0f ||
                        operationKind == 1 && operationSum < 0f -> AccountOperationTypeResponse.REPLENISH
                operationKind == 1 && operationSum > 0f ||
                        operationKind == 0 && operationSum < 0f -> AccountOperationTypeResponse.WITHDRAWAL
                else -> throw IllegalStateException("Undefined operation type")
            }

            operations.add(
                AccountOperationResponse(
                    operationId,
                    operationDateTime,
                    operationType,
                    operationText,
                    abs(operationSum),
                    onRoute,
                    if (orderId >= 0) orderId else 0,
                    orderState
                )
            )
        }

        accountOperationsSubject.onNext(operations)
    }

    /**
     * The reply is a single flag byte.
     */
    override fun receiveVirtualAccountSettings(inBuffer: ByteArray) {
        val data = inBuffer
        val pos = 0

        val isAvailable = data[pos] == 1.toByte()

        virtualAccountSettingsSubject.onNext(VirtualAccountSettingsResponse(isAvailable))
    }

    /**
     * Layout: int length, then the URL string. A blank URL causes no emission, so subscribers see
     * only non-blank URLs.
     */
    override fun receiveReplenishBalanceConfirmation(inBuffer: ByteArray) {
        val data = inBuffer
        var pos = 0

        val paymentUrlLength = Utils.ByteaToInt(data, pos)
        pos += Int.SIZE_BYTES
        checkLength(data, pos, paymentUrlLength)
        val paymentUrl = Utils.ByteaToString(data, pos, paymentUrlLength, network.charsetName)

        if (paymentUrl.isNotBlank()) {
            confirmationPaymentSubject.onNext(
                AccountConfirmationPaymentResponse(
                    paymentUrl
                )
            )
        }
    }

    /**
     * Ensures that length bytes starting at pos fit inside the array. Comparing against data.size
     * - pos avoids the Int overflow that pos + length could cause. Example: size 20 at pos 8
     * accepts length 12 and throws for 13.
     */
    private fun checkLength(data: ByteArray, pos: Int, length: Int) {
        if (length < 0 || pos < 0 || length > data.size - pos) {
            throw IllegalArgumentException("Invalid data length $length at position $pos")
        }
    }

    /**
     * A count of 0 or less always passes, and the callers' loops then do nothing. A positive count
     * must fit the remaining bytes divided by minItemSize, using integer division, so no
     * multiplication can overflow. Example: 100 bytes left with a 41-byte minimum allow at most 2
     * items.
     */
    private fun checkCount(data: ByteArray, pos: Int, count: Int, minItemSize: Int) {
        if (count > 0 && (pos < 0 || count > (data.size - pos) / minItemSize)) {
            throw IllegalArgumentException("Invalid item count $count at position $pos")
        }
    }
}
