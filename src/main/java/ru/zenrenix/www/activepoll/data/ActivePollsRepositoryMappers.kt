package ru.zenrenix.www.activepoll.data

import ru.zenrenix.www.activepoll.domain.ActivePoll
import ru.zenrenix.www.core.data.network.polls.ActivePollResponse

fun ActivePollResponse.toActivePoll() = ActivePoll(id, pollId)
