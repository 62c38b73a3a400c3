package ru.zenrenix.www.core.data.repository

import javax.inject.Inject
import ru.zenrenix.www.core.domain.repository.DriverInfoRepository

class DriverInfoRepositoryImpl @Inject constructor() : DriverInfoRepository
