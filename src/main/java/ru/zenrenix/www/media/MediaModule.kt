/*
 * Dagger module that makes SoundEventProviderImpl the single SoundEventProvider of its component;
 * DisableInstallInCheck lets Hilt accept it without InstallIn.
 */
package ru.zenrenix.www.media

import dagger.Binds
import dagger.Module
import dagger.hilt.migration.DisableInstallInCheck
import javax.inject.Singleton
import ru.zenrenix.www.core.presentation.media.soundeventprovider.SoundEventProvider

/** Included by AppModule. */
@Module
@DisableInstallInCheck
interface MediaModule {

    @Binds
    @Singleton
    fun bindSoundEventProvider(soundEventProvider: SoundEventProviderImpl): SoundEventProvider
}
