/*
 * Reads the candidate driver row whole or as column subsets mapped to smaller entities for
 * personal data, license and passport. Each subset query selects only the columns its entity
 * holds. The plain and relation observables re-emit whenever the driver table changes.
 */
package ru.zenrenix.www.core.data.database.dao.candidate

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.dao.BaseDao
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverEntity
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverLicenseEntity
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverPassportEntity
import ru.zenrenix.www.core.data.database.entity.candidate.CandidatePersonalDataEntity

@Dao
interface CandidateDriverDao : BaseDao<CandidateDriverEntity> {

    /**
     * Looks up by local id.
     */
    @Query("Select * From CandidateDriver where id=?")
    fun getDriver(id: Long): CandidateDriverEntity

    /**
     * The overload without an id reads the whole table; when several rows exist, Room maps the
     * first one it reads.
     */
    @Query("Select id, name, unixBirthdate, city, address, phone, email, gender, inn, insuranceNumber From CandidateDriver where id =? ")
    fun getPersonalData(driverId: Long): CandidatePersonalDataEntity?

    @Query("Select id, name, unixBirthdate, city, address, phone, email, gender, inn, insuranceNumber From CandidateDriver")
    fun getPersonalData(): CandidatePersonalDataEntity?

    @Query("Select driverLicense, driverLicenseType, unixDriverLicenseExpireDate From CandidateDriver where id = ?")
    fun getDriverLicense(id: Long): CandidateDriverLicenseEntity?

    @Query("Select passNumber, unixPassDate, passIssue From CandidateDriver where id = ?")
    fun getDriverPassport(id: Long): CandidateDriverPassportEntity?

    @Query("Select * From CandidateDriver")
    fun getDriverListObservable(): Observable<List<CandidateDriverEntity>>

    @Transaction
    @Query("Select * From CandidateDriver")
    fun observeCandidateDriver(): Observable<List<CandidateDriverRelation>>
}
