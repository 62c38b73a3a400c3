/*
 * Joins the DAO's stored car with the service's cached settings. A field is visible only when its
 * key is in requiredFields. getCar and saveCar wrap blocking DAO calls in Single.fromCallable, so
 * those calls run on subscription, on whatever scheduler the caller chooses.
 */
package ru.zenrenix.www.candidate.candidatecar.data

import io.reactivex.Single
import javax.inject.Inject
import ru.zenrenix.www.candidate.CandidateNetworkSource
import ru.zenrenix.www.candidate.candidatecar.domain.CandidateCar
import ru.zenrenix.www.candidate.candidatecar.domain.Router
import ru.zenrenix.www.candidate.candidatemain.data.CANDIDATE_CAR_COLOR
import ru.zenrenix.www.candidate.candidatemain.data.CANDIDATE_CAR_MARK
import ru.zenrenix.www.candidate.candidatemain.data.CANDIDATE_CAR_MODEL
import ru.zenrenix.www.candidate.candidatemain.data.CANDIDATE_CAR_NUMBER
import ru.zenrenix.www.candidate.candidatemain.data.CANDIDATE_CAR_YEAR
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateCarDao
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateCarEntity

/** The candidate's car (one a worksheet); its fields show as the service requires them, its lists come from the service. */
class CandidateCarRepositoryImpl @Inject constructor(
    private val candidateCarDao: CandidateCarDao,
    private val candidateSource: CandidateNetworkSource
) : CandidateCarRepository {

    override fun getCarColors() = candidateSource.colors

    override fun getCarMarks() = candidateSource.carMarks

    override fun getCarModels(mark: String) = candidateSource.getCarModels(mark)

    override fun getMarkIsVisible() = CANDIDATE_CAR_MARK in candidateSource.requiredFields

    override fun getModelIsVisible() = CANDIDATE_CAR_MODEL in candidateSource.requiredFields

    override fun getColorIsVisible() = CANDIDATE_CAR_COLOR in candidateSource.requiredFields

    override fun getNumberIsVisible() = CANDIDATE_CAR_NUMBER in candidateSource.requiredFields

    override fun getYearIsVisible() = CANDIDATE_CAR_YEAR in candidateSource.requiredFields

    /**
     * Exact, case-sensitive match against the loaded colours; an empty colour list rejects every
     * colour.
     */
    override fun isCorrectColor(color: String) = color in candidateSource.colors

    override fun getCar(): Single<CandidateCar> = Single.fromCallable {
        // Only the first stored row is used. With no row, a default CandidateCar is returned, its
        // fields taken from its own defaults.
        candidateCarDao.getCar().firstOrNull()?.let { CandidateCar(it.id, it.mark, it.model, it.number, it.productionYear, it.color) }
            ?: CandidateCar()
    }

    override fun saveCar(carId: Long, mark: String, model: String, color: String, number: String, year: String): Single<Long> =
        Single.fromCallable {
            val car = CandidateCarEntity(carId, mark, model, color, number, year)
            // A positive id updates that row and returns the same id. Zero or a negative id
            // inserts a new row and returns the DAO's insert result.
            if (carId > 0) carId.also { candidateCarDao.update(car) } else candidateCarDao.insert(car)
        }

    /** The car's attributes when the service has any, then the photos, else back to the worksheet. */
    override fun getNextStep(carId: Long): Router = when {
        // Order matters: when both flags are set, attributes win over photos.
        candidateSource.hasCarAttributes -> Router.RouteToAttribute(carId)
        candidateSource.hasPhotoViews -> Router.RouteToPhoto
        else -> Router.RouteToWorksheet
    }
}
