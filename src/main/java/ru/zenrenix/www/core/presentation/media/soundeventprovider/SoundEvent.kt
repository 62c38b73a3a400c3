package ru.zenrenix.www.core.presentation.media.soundeventprovider

/**
 * An event the app plays a sound for; id is the event's number in the server's sound settings.
 */
enum class SoundEvent(val id: Int) {
    MESSAGE(1),
    INCOMING_ORDER(2),
    FREE_ORDER(3),
    REFUSE_ORDER(4),
    PRE_ORDER(5),
    REFUSE_PRE_ORDER(6),
    SYSTEM_MESSAGE(7),
    NEW_LOCATION(8),
    LOSE_LOCATION(9),
    DISCONNECT(10),
    ALARM(11),
    PRIZE_ORDER(12),
    ACCEPT_ORDER(13),
    ORDER_SUCCESS_FINISHED(14)
}
