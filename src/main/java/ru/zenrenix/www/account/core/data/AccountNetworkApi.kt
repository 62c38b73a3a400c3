/*
 * Retrofit endpoints of the pay gate, each scoped by a market crew id in the path. They cover
 * settings and agreement text per operation type, bound bank cards and SBP accounts, card
 * replenishment payments with their confirmation, and payment accounts. Reads return a Single of a
 * response model, while updates and deletions return Completable, so only success or failure
 * reaches the caller. Paths are relative and resolve against the base URL of the pay gate
 * Retrofit.
 */
package ru.zenrenix.www.account.core.data

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The pay gate's REST API, per market crew.
 */
interface AccountNetworkApi {

    /**
     * operation_type is the numeric BankCardOperationType.value, as BalanceRepositoryImpl sends
     * it.
     */
    @GET("market_crews/{marketCrewId}/settings")
    fun getPayGateSettings(
        @Path("marketCrewId") marketCrewId: String,
        @Query("operation_type") operationType: Int
    ): Single<GetPayGateSettingsResponse>

    /**
     * Uses the same operation_type numbering as the settings call; a missing text ends up as an
     * empty string in toAgreementText.
     */
    @GET("market_crews/{marketCrewId}/agreement")
    fun getAgreementText(
        @Path("marketCrewId") marketCrewId: String,
        @Query("operation_type") operationType: Int
    ): Single<AgreementTextResponse>

    /**
     * actual_operation is sent as a true or false query value.
     */
    @GET("market_crews/{marketCrewId}/bank_cards")
    fun getBankCards(
        @Path("marketCrewId") marketCrewId: String,
        @Query("actual_operation") isActualOperation: Boolean
    ): Single<GetBankCardsResponse>

    /**
     * Same response shape and query as getBankCards, under the after_adding path.
     */
    @GET("market_crews/{marketCrewId}/bank_cards/after_adding")
    fun getBankCardsAfterAdding(
        @Path("marketCrewId") marketCrewId: String,
        @Query("actual_operation") isActualOperation: Boolean
    ): Single<GetBankCardsResponse>

    /**
     * Answers with the new card's id and how it must be confirmed; CreateBankCardResponse maps
     * this to the domain result.
     */
    @POST("market_crews/{marketCrewId}/bank_cards")
    fun createBankCard(
        @Path("marketCrewId") marketCrewId: String,
        @Body request: CreateBankCardRequest
    ): Single<CreateBankCardResponse>

    /**
     * An SBP account comes back in the same response model as a card.
     */
    @POST("market_crews/{marketCrewId}/sbp_accounts")
    fun createSbpAccount(
        @Path("marketCrewId") marketCrewId: String,
        @Body request: CreateSbpAccountRequest
    ): Single<CreateBankCardResponse>

    /**
     * Continues a card's binding by the card's id and answers with the same result model as
     * creation.
     */
    @POST("market_crews/{marketCrewId}/bank_cards/{bankCardId}/finish")
    fun finishCreateBankCard(
        @Path("marketCrewId") marketCrewId: String,
        @Path("bankCardId") bankCardId: String,
        @Body request: FinishCreateBankCardRequest
    ): Single<CreateBankCardResponse>

    /**
     * A PATCH on the card that marks it as the current safe-deal card; no body comes back.
     */
    @PATCH("market_crews/{marketCrewId}/bank_cards/{bankCardId}")
    fun setCurrentSafeDealBankCard(
        @Path("marketCrewId") marketCrewId: String,
        @Path("bankCardId") bankCardId: String,
        @Body request: SetCurrentSafeDealBankCardRequest
    ): Completable

    @DELETE("market_crews/{marketCrewId}/bank_cards/{bankCardId}")
    fun removeBankCard(
        @Path("marketCrewId") marketCrewId: String,
        @Path("bankCardId") bankCardId: String
    ): Completable

    /**
     * Starts a replenishment from a bound card; the calls below address a payment by its
     * paymentId.
     */
    @POST("market_crews/{marketCrewId}/bank_cards/{bankCardId}/payments")
    fun replenishAccount(
        @Path("marketCrewId") marketCrewId: String,
        @Path("bankCardId") bankCardId: String,
        @Body request: ReplenishAccountRequest
    ): Single<ReplenishAccountResponse>

    /**
     * Reads a payment again, in the same model that replenishAccount returns.
     */
    @GET("market_crews/{marketCrewId}/payments/{paymentId}")
    fun getReplenishAccountResult(
        @Path("marketCrewId") marketCrewId: String,
        @Path("paymentId") paymentId: String
    ): Single<ReplenishAccountResponse>

    /**
     * The confirmation data goes in the body; only success or failure comes back.
     */
    @POST("market_crews/{marketCrewId}/payments/{paymentId}/confirm")
    fun confirmReplenishAccount(
        @Path("marketCrewId") marketCrewId: String,
        @Path("paymentId") paymentId: String,
        @Body request: ReplenishAccountConfirmationRequest
    ): Completable

    @DELETE("market_crews/{marketCrewId}/payments/{paymentId}")
    fun removeReplenishAccount(
        @Path("marketCrewId") marketCrewId: String,
        @Path("paymentId") paymentId: String
    ): Completable

    @GET("market_crews/{marketCrewId}/payment_accounts")
    fun getPaymentAccounts(
        @Path("marketCrewId") marketCrewId: String
    ): Single<GetPaymentAccountsResponse>

    /**
     * Reuses the SBP account request as the body of a new payment account.
     */
    @POST("market_crews/{marketCrewId}/payment_accounts")
    fun createPaymentAccount(
        @Path("marketCrewId") marketCrewId: String,
        @Body request: CreateSbpAccountRequest
    ): Single<PaymentAccountResponse>

    /**
     * Changes a payment account in place; only success or failure comes back.
     */
    @PATCH("market_crews/{marketCrewId}/payment_accounts/{accountId}")
    fun editPaymentAccount(
        @Path("marketCrewId") marketCrewId: String,
        @Path("accountId") accountId: String,
        @Body request: EditPaymentAccountRequest
    ): Completable

    @DELETE("market_crews/{marketCrewId}/payment_accounts/{accountId}")
    fun removePaymentAccount(
        @Path("marketCrewId") marketCrewId: String,
        @Path("accountId") accountId: String
    ): Completable
}
