/*
 * Top-level functions that delegate to the responses' own conversion extensions, giving each
 * conversion a function value that can be passed as a reference.
 */
package ru.zenrenix.www.account.safedeal.data

import ru.zenrenix.www.account.core.data.AgreementTextResponse
import ru.zenrenix.www.account.core.data.CreateBankCardResponse
import ru.zenrenix.www.account.core.data.GetPayGateSettingsResponse
import ru.zenrenix.www.account.core.domain.CreateBankCardResult
import ru.zenrenix.www.account.core.domain.PayGateSettings

fun payGateSettingsMapper(response: GetPayGateSettingsResponse): PayGateSettings = response.toPayGateSettings()

fun createBankCardResultMapper(response: CreateBankCardResponse): CreateBankCardResult = response.toCreateBankCardResult()

/**
 * Reduces the agreement response to a String through toAgreementText.
 */
fun agreementTextMapper(response: AgreementTextResponse): String = response.toAgreementText()
