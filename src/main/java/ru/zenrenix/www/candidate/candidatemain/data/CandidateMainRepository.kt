package ru.zenrenix.www.candidate.candidatemain.data

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import ru.zenrenix.www.candidate.CandidateData
import ru.zenrenix.www.candidate.CandidateItem
import ru.zenrenix.www.candidate.CardState
import ru.zenrenix.www.candidate.candidatemain.domain.CandidateState
import ru.zenrenix.www.candidate.candidatemain.domain.CandidateWorksheet

/** The worksheet as a whole: its sheets, the stored candidate and its sending to the service. */
interface CandidateMainRepository {

    val isTablet: Boolean

    fun isWorksheet(destination: Int): Boolean

    val hasPhotoViews: Boolean

    val photoViewsCount: Int

    val useReferralSystem: Boolean

    val candidateState: Observable<CandidateState>

    fun setIsResumedPhotoSending(resume: Boolean)

    val settings: Completable

    fun getCandidateRemoteDataObservable(token: String, remoteCandidateId: Int): Observable<CandidateState>

    fun getWorksheetIsDone(data: CandidateData): Boolean

    fun getCardState(data: CandidateData, item: CandidateItem): CardState

    /** The created candidate's remote id and auth token. */
    fun sendCandidate(crewGroup: Int, candidateData: CandidateData): Single<Pair<Int, String>>

    fun sendPhotoInspections(token: String): Completable

    fun getSheets(): List<CandidateWorksheet>

    fun getCandidateData(): Observable<CandidateData>

    /** Photos taken (with files still there) to photo views asked for. */
    fun getPhotoObservable(): Observable<Pair<Int, Int>>

    fun setCandidateStartedWork(value: Boolean)
}
