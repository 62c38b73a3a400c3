package ru.zenrenix.www.core.presentation

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.service.CityRanges

/**
 * Reaches application-wide objects from places Hilt does not inject (views, base classes).
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppProvider {
    fun getAppPreference(): AppPreference
    fun cityRanges(): CityRanges
}
