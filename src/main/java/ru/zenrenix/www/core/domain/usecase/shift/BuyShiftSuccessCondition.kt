package ru.zenrenix.www.core.domain.usecase.shift

/** What comes with a bought shift: nothing more, or a probation period. */
enum class BuyShiftSuccessCondition {
    EMPTY,
    IS_PROBATION
}
