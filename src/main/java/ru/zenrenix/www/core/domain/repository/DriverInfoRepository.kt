package ru.zenrenix.www.core.domain.repository

/**
 * The signed-in driver's data; bound in AppModule, its members come as its users do.
 */
interface DriverInfoRepository
