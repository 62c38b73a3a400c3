/*
 * Provides the fragment-scoped AuthorizationMethod from the fragment's arguments and throws
 * IllegalArgumentException when it cannot.
 */
package ru.zenrenix.www.authorization.authsms.presentation

import androidx.fragment.app.Fragment
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.InstallIn
import dagger.Module
import dagger.Provides
import ru.zenrenix.www.core.domain.authorization.AuthorizationMethod

@InstallIn(FragmentComponent::class)
@Module
interface AuthSmsPresentationModule {

    companion object {
        @Provides
        fun provideAuthorizationMethod(fragment: Fragment): AuthorizationMethod {
            // A missing bundle, a missing key, or a value of another type all reach the else
            // branch.
            return when (val arg =
                fragment.arguments?.getSerializable(AuthSmsFragment.ARGUMENT_AUTHORIZATION_METHOD)) {
                is AuthorizationMethod -> arg
                else -> throw IllegalArgumentException()
            }
        }
    }
}
