package ru.zenrenix.www.core.data.network.candidate

import io.reactivex.Observable

interface CandidateNetwork {

    /**
     * True once a candidate driver has logged in to the server.
     */
    fun observeSuccessAuthorization(): Observable<Boolean>

    fun resetAuthorization()

    fun receiveSuccessAuthorization(isSuccess: Boolean)
}
