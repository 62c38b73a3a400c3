/*
 * Lists the taximeter lifecycle states, each with a fixed number, and groups them into predicate
 * sets that callers use to decide which actions apply. parse turns a stored name back into a
 * constant and falls back to None for any name it does not know.
 */
package ru.zenrenix.www.core.presentation.taximeter

enum class TaximeterState(val number: Int) {
    None(0),
    Reseted(1),
    Waiting(2),
    Inited(3),
    Started(4),
    Stoped(5),
    Terminated(6),
    Finish(7),
    Moving(8),
    CalcRoute(9);

    fun isCanNotStartWaiting() =
        isWaiting || isInited || isStarted || isStoped || isTerminated

    /**
     * Only Waiting, Inited, Started and Stoped count as started. Terminated, Finish, Moving and
     * CalcRoute do not.
     */
    fun isTaximeterStarted() = isWaiting || isInited || isStarted || isStoped
    fun isAfterTaximeterStarted() = isInited || isStarted || isStoped || isTerminated || isFinish || isCalcRouteByTM
    val isNone get() = this == None
    val isInited get() = this == Inited
    val isStarted get() = this == Started
    val isStoped get() = this == Stoped
    val isWaiting get() = this == Waiting
    val isTerminated get() = this == Terminated
    val isFinish get() = this == Finish
    val isMoving get() = this == Moving
    val isCalcRouteByTM get() = this == CalcRoute
    fun isStartTaximeterTimer() = isMoving || isWaiting || isStarted
    val isInitialized get() = isInited || isStarted || isStoped || isTerminated
    val isCalcDistance get() = isMoving || isStarted
    /**
     * Reseted is grouped with None and Finish here.
     */
    fun isNotExistOrFinished() = this == Finish || this == Reseted || this == None

    companion object {
        /**
         * valueOf is case-sensitive, so "Started" gives Started but "started" gives None.
         */
        fun parse(name: String) = try {
            valueOf(name)
        } catch (e: Exception) {
            None
        }
    }
}
