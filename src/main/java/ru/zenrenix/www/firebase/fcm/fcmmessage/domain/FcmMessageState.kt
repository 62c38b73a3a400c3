package ru.zenrenix.www.firebase.fcm.fcmmessage.domain

/** The push message screen shows what its intent carries, so it keeps no state of its own. */
class FcmMessageState
