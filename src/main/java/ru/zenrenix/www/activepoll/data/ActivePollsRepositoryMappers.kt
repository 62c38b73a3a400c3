/*
 * Extension functions that copy network responses and stored attributes into the poll domain
 * models, and turn an attribute answer back into a request. Each one copies fields one to one,
 * with no checks or defaults except the one noted on the attribute mapper.
 */
package ru.zenrenix.www.activepoll.data

import ru.zenrenix.www.Storage.Attributes.Attribute
import ru.zenrenix.www.activepoll.domain.ActivePoll
import ru.zenrenix.www.activepoll.domain.ActivePollAttribute
import ru.zenrenix.www.activepoll.domain.ActivePollAttributeAnswer
import ru.zenrenix.www.activepoll.domain.ActivePollDetail
import ru.zenrenix.www.activepoll.domain.PollVariant
import ru.zenrenix.www.core.data.network.polls.ActivePollResponse
import ru.zenrenix.www.core.data.network.polls.PollAnswerAttributeRequest
import ru.zenrenix.www.core.data.network.polls.PollTypeResponse

/**
 * Only the response's id and pollId are carried over.
 */
fun ActivePollResponse.toActivePoll() = ActivePoll(id, pollId)

/**
 * The type's id becomes variantId. The attribute list arrives already filtered to this type and
 * named by the caller.
 */
fun PollTypeResponse.toActivePollDetail(attributes: List<ActivePollAttribute>) = ActivePollDetail(
    variantId = id,
    name = title,
    message = description,
    listVariants = variants.map { PollVariant(it.code, it.text, it.enableComment, it.comment) },
    attributes = attributes
)

/**
 * langCode picks the localized name through getName. A null curValue becomes an empty string, so
 * the UI always gets non-null text.
 */
fun Attribute.toActivePollAttribute(langCode: String) = ActivePollAttribute(
    remoteId = id,
    name = getName(langCode),
    currentValue = curValue ?: "",
    valueType = valueType,
    typeNumFracLen = typeNumFracLen,
    typeNumIncrement = typeNumIncrement,
    typeNumMinValue = typeNumMinValue,
    typeNumMaxValue = typeNumMaxValue,
    typeStrMaxLen = typeStrMaxLen,
    typeNumListValues = typeNumListValues,
    typeEnumValues = typeEnumValues,
    isShowSeconds = isShowSeconds,
    isDateTime = isDateTime
)

/**
 * The arguments follow the request's constructor order: remote id, poll type id, then the bool,
 * float, string and double values.
 */
fun ActivePollAttributeAnswer.toPollAnswerAttributeRequest() =
    PollAnswerAttributeRequest(remoteId, pollTypeId, boolValue, floatValue, stringValue, doubleValue)
