/*
 * Names three card states and says which one counts as done.
 */
package ru.zenrenix.www.candidate

enum class CardState {
    EmptyState,
    CardDone,
    CardWarning;

    /**
     * Both the empty and the warning states read as not done.
     */
    val isDone get() = this == CardDone
}
