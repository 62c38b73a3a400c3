/*
 * Holds the worksheet screen's state and fills it from two streams. The stored candidate data sets
 * each card's fill state and whether the worksheet is done. The candidate's status sets the result
 * shown after sending. sendCandidate moves the result to progress and back to empty on failure;
 * later results come only from the status stream. Card clicks put a route in the state and reset
 * it at once.
 */
package ru.zenrenix.www.candidate.candidateworksheet.domain

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.zenrenix.www.candidate.CandidateItem
import ru.zenrenix.www.candidate.CardState
import ru.zenrenix.www.candidate.candidatemain.data.CandidateMainRepository
import ru.zenrenix.www.candidate.candidatemain.domain.CandidateState
import ru.zenrenix.www.candidate.candidatemain.domain.CandidateStatus
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain

/** How often a sent worksheet's status is asked for. */
private const val CANDIDATE_STATUS_PERIOD_SECONDS = 10L

class CandidateWorksheetModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: CandidateMainRepository
) : BaseModel<CandidateWorksheetState>(CandidateWorksheetState(), schedulers), CandidateWorksheetInteractor {

    /**
     * Every new candidate data recomputes all cards at once; the returned Completable ends only
     * when the data stream does.
     */
    override fun observeCandidateData(): Completable =
        repository.getCandidateData()
            .ioToMain(schedulers)
            .doOnNext { data ->
                updateState { s ->
                    s.copy(
                        candidate = data,
                        driverCardState = repository.getCardState(data, CandidateItem.Driver),
                        carCardState = repository.getCardState(data, CandidateItem.Car),
                        // Every photo view asked for must be photographed.
                        photoCardState = when (data.photoCount) {
                            // Branches are tried in order, so with 0 photo views and 0 photos the
                            // card is empty; with 4 views and 2 photos it is a warning.
                            0 -> CardState.EmptyState
                            repository.photoViewsCount -> CardState.CardDone
                            else -> CardState.CardWarning
                        },
                        photoViewsCardIsVisible = repository.hasPhotoViews,
                        worksheetIsDone = repository.getWorksheetIsDone(data),
                        useReferralSystem = repository.useReferralSystem
                    )
                }
            }.ignoreElements()

    override fun observeCandidateStatus(): Completable =
        repository.candidateState
            // A sent worksheet waits for the service's decision: it is asked again now and then,
            // and a changed answer is stored, which gives a new candidate state here.
            .switchMap { candidate ->
                if (candidate.status == CandidateStatus.New && candidate.token.isNotBlank())
                    // switchMap drops the previous poll when a new state arrives. The stored state
                    // is shown at once and the first request follows after 10 seconds. concatMap
                    // keeps requests one after another, and the answer's photo counts are replaced
                    // by the stored ones. A failed request ends the whole stream.
                    Observable.interval(CANDIDATE_STATUS_PERIOD_SECONDS, TimeUnit.SECONDS)
                        .concatMap { repository.getCandidateRemoteDataObservable(candidate.token, candidate.remoteId) }
                        .map { it.copy(waitingPhotoCount = candidate.waitingPhotoCount, errorPhotoCount = candidate.errorPhotoCount) }
                        .startWith(candidate)
                else Observable.just(candidate)
            }
            .ioToMain(schedulers)
            .doOnNext { candidate ->
                updateState { s -> s.copy(resultState = candidate.toCreationResultState(), isCandidateDeleted = candidate.isDeleted) }
            }.ignoreElements()

    /** The worksheet goes to the service, then the inspection photos with the token it gives. */
    override fun sendCandidate(): Completable =
        repository.sendCandidate(0, getState().candidate)
            .flatMapCompletable { (_, token) -> repository.sendPhotoInspections(token) }
            .ioToMain(schedulers)
            .doOnSubscribe { updateState { s -> s.copy(resultState = CreationResultState.ProgressState) } }
            .doOnError { updateState { s -> s.copy(resultState = CreationResultState.EmptyState) } }

    /**
     * The driver id comes from the candidate held in the state.
     */
    override fun onDriverCardClick() {
        // The route is acted on once, then reset like the other worksheet screens do.
        updateState { s -> s.copy(router = Router.RouteToDriver(s.candidate.driverId)) }
        updateState { s -> s.copy(router = Router.StartRoute) }
    }

    override fun onCarCardClick() {
        updateState { s -> s.copy(router = Router.RouteToCar) }
        updateState { s -> s.copy(router = Router.StartRoute) }
    }

    override fun onPhotoCardClick() {
        updateState { s -> s.copy(router = Router.RouteToPhoto) }
        updateState { s -> s.copy(router = Router.StartRoute) }
    }
}

/** A sent worksheet: the service's decision, or while it is new, how its photos are going. */
internal fun CandidateState.toCreationResultState(): CreationResultState = when {
    // Deletion is checked first, so it wins over any status.
    isDeleted || status == CandidateStatus.Deleted -> CreationResultState.DeletedState
    status == CandidateStatus.Confirmed -> CreationResultState.ConfirmedState
    status == CandidateStatus.Rejected -> CreationResultState.RejectedState(rejectionText)
    // Photo errors win over photos still waiting, e.g. 1 error and 3 waiting gives
    // ErrorPhotoState. Any status not listed gives EmptyState, which lets a done worksheet be
    // sent.
    status == CandidateStatus.New && errorPhotoCount > 0 -> CreationResultState.ErrorPhotoState
    status == CandidateStatus.New && waitingPhotoCount > 0 -> CreationResultState.ProgressPhotoState
    status == CandidateStatus.New -> CreationResultState.LoadedState
    else -> CreationResultState.EmptyState
}
