package ru.zenrenix.www.core.presentation

/**
 * Screens written as model-view-intent use the same base as the other fragments.
 */
typealias MviFragment<VB, S, PS, P> = BaseFragment<VB, S, PS, P>

typealias HiltBaseMoxyFragment<VB, S, PS, P> = BaseFragment<VB, S, PS, P>
