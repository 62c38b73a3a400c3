/*
 * Immutable tuples of four, five, six, seven and nine fields, past Kotlin's Pair and Triple. As
 * data classes they get equals, hashCode, toString, copy and componentN for destructuring.
 */
package ru.zenrenix.www.core.domain

/**
 * The out parameters make the tuples covariant: a Quad<Int, Int, Int, Int> can be passed where a
 * Quad<Number, Number, Number, Number> is expected.
 */
data class Quad<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
)

data class Five<out A, out B, out C, out D, out E>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E
)

data class Six<out A, out B, out C, out D, out E, out F>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E,
    val sixth: F
)

data class Seven<out A, out B, out C, out D, out E, out F, out G>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E,
    val sixth: F,
    val seventh: G
)

data class Nine<out A, out B, out C, out D, out E, out F, out G, out H, out I>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E,
    val sixth: F,
    val seventh: G,
    val eighth: H,
    val ninth: I
)
