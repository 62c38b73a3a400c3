/*
 * Exposes only the on-boarding state; it adds no operations of its own.
 */
package ru.zenrenix.www.onboard.onboarding.domain

import ru.zenrenix.www.core.domain.Interactor

interface OnBoardingInteractor : Interactor<OnBoardingState>
