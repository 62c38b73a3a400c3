/*
 * Stores a candidate driver's personal, licence and passport details in one row; all fields
 * default to empty or 0, and dates are Int unix values.
 */
package ru.zenrenix.www.core.data.database.entity.candidate

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The licence, passport and personal-data classes read subsets of these columns by name, so a
 * field renamed here must be renamed there too.
 */
@Entity(tableName = "CandidateDriver")
data class CandidateDriverEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val address: String = "",
    val phone: String = "",
    val city: String = "",
    val referralCode: String = "",
    val unixBirthdate: Int = 0,
    val name: String = "",
    val gender: String = "",
    val driverLicense: String = "",
    val driverLicenseType: String = "",
    val unixDriverLicenseExpireDate: Int = 0,
    val passNumber: String = "",
    val unixPassDate: Int = 0,
    val passIssue: String = "",
    val passCode: String = "",
    val inn: String = "",
    val insuranceNumber: String = "",
    val email: String = ""
)
