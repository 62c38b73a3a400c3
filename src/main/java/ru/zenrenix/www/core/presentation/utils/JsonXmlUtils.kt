/*
 * Reads values out of a Gson JsonElement tree by dotted paths and renders them as text.
 * extractFirstName peels one segment off a path, and getJsonValue walks the tree one segment at a
 * time. The typed getters wrap getJsonValue and return defaults for missing or mismatched values.
 * tmdPrintJson combines getJsonType, getJsonCount and getJsonStringOrNumber to emit strings,
 * numbers and arrays through a callback, recursing into nested arrays with deeper indentation.
 */
package ru.zenrenix.www.core.presentation.utils

import com.google.gson.JsonElement

import java.math.BigDecimal

import ru.zenrenix.www.core.domain.LogUtils

/**
 * Splits off the first segment: "items.[0].name" gives name "items" and rest "[0].name". A path
 * with no dot, or one starting with a dot, comes back whole as the name with an empty rest, and
 * blank input gives an empty name.
 */
fun extractFirstName(path: String): JsonPair {
    var lpath: String

    if (path.isEmpty() || path.isBlank()) {
        return JsonPair("", path)
    }

    // A quoted segment may contain dots: "\"a.b\".c" gives "a.b" and "c". Unterminated or empty
    // quotes give an empty name with the path unchanged.
    if (path.first().toString() == "\"") {
        val end = path.indexOf("\"", 1)
        return if (end > 1) {
            val part = path.substring(1, end)
            lpath = path.removeRange(0..end)

            if (lpath.isNotBlank()) {
                val firstValue = lpath.first()
                // Text right after the closing quote that is not a dot yields an empty name, which
                // getJsonValue treats as the end of the path.
                lpath = if (firstValue.toString() != ".")
                    return JsonPair(
                        "",
                        lpath
                    )
                else
                    lpath.removeRange(0..0)
            }

            JsonPair(
                part,
                lpath
            )
        } else {
            JsonPair(
                "",
                path
            )
        }
    }
    LogUtils.debug("extractFirstName = $path")
    val start = path.indexOf(
        "."
    )
    return if (start > 0) {
        val part = path.substring(0, start)
        lpath = path.removeRange(0..start)
        JsonPair(
            part,
            lpath
        )
    } else {
        JsonPair(
            path,
            ""
        )
    }
}

/**
 * Returns the element at path, or null when any step is missing or the current element is JSON
 * null. An empty first segment returns the current element itself, so "" yields the root.
 */
fun getJsonValue(value: JsonElement, path: String): JsonElement? {
    if (value.isJsonNull) {
        return null
    }

    val pair = extractFirstName(path)
    val name = pair.name
    if (name.isBlank()) {
        return value
    }
    val rest = pair.path

    // Имя вида "[n]" задаёт индекс элемента, иначе это имя поля
    var index = -1
    // "[2]" selects index 2. A non-numeric or negative index leaves -1, so the segment is then
    // looked up as a field name.
    if (name.startsWith("[") && name.endsWith("]")) {
        index = name
            .substring(1, name.indexOf("]"))
            .toIntOrNull() ?: -1
    }
    if (index >= 0) {
        if(value.isJsonArray)
        {
            return if (index < value.asJsonArray.size()) {
                if (rest.isBlank()) {
                    value.asJsonArray.get(index)
                } else {
                    getJsonValue(
                        value.asJsonArray.get(index)!!,
                        rest
                    )
                }
            } else {
                null
            }
        } else if(value.isJsonObject)
        {
            // On an object, an index picks the entry at that position in the object's entry
            // iteration order.
            return if (index < value.asJsonObject.size()) {
                if (rest.isBlank()) {
                    value.asJsonObject.entrySet().toList().getOrElse(index) { return null }.value
                } else {
                    getJsonValue(
                        value.asJsonObject.entrySet().toList().getOrElse(index) { return null }.value,
                        rest
                    )
                }
            } else {
                null
            }
        }
    } else if(value.isJsonObject)
    {
        return if (rest.isBlank()) {
            // Can return JsonNull for a field holding null, which getJsonType reports as NULL.
            value.asJsonObject.get(name)
        } else {
            getJsonValue(
                value.asJsonObject.get(name) ?: return null,
                rest
            )
        }
    }

    // Reached for named segments on arrays or primitives and for indexes on primitives.
    return null
}

fun getJsonBool(value: JsonElement, path: String): Boolean {
    val v = getJsonValue(value, path)
    // True only for a boolean primitive holding true; missing values or other types give false.
    return v != null && v.isJsonPrimitive && v.asJsonPrimitive.isBoolean && v.asJsonPrimitive.asBoolean
}

fun getJsonNumberAsBigDecimal(value: JsonElement, path: String): BigDecimal {
    val v = getJsonValue(value,path)
    return if (v != null && v.isJsonPrimitive && v.asJsonPrimitive.isNumber)
        v.asJsonPrimitive.asBigDecimal
    else
        BigDecimal(0)
}

fun getJsonInt(value: JsonElement, path: String): Int {
    // The fraction is dropped: 2.9 gives 2; missing or non-numeric values give 0.
    return getJsonNumberAsBigDecimal(value,path).toInt()
}

fun getJsonCount(value: JsonElement, path: String): Int {
    val v = getJsonValue(value,path)
    // Arrays give their length, objects their field count, and anything else 0.
    return if (v != null && v.isJsonArray)
        v.asJsonArray.count()
    else if (v != null && v.isJsonObject)
        v.asJsonObject.size()
    else
        0
}

fun getJsonString(value: JsonElement, path: String): String {
    val v = getJsonValue(value,path)
    LogUtils.debug("getJsonString result == ${v} isPrimitive ${v?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive?.isNumber}")
    // Numbers come back as their text and strings as they are; booleans, nulls and containers give
    // "".
    return if (v != null && v.isJsonPrimitive && (v.asJsonPrimitive.isString || v.asJsonPrimitive.isNumber)) {
        LogUtils.debug("getJsonString 000result == ${v}")
        return v.asJsonPrimitive.asJsonPrimitive.asString
    } else {
        ""
    }
}

fun getJsonType(value: JsonElement, path: String): JSONType {
    var result = JSONType.UNKNOWN
    val v = getJsonValue(value,path)

    // UNKNOWN whenever getJsonValue returns null (unresolved path or null root).
    when {
        v != null && v.isJsonNull -> result = JSONType.NULL
        v != null && v.isJsonArray -> result = JSONType.ARRAY
        v != null && v.isJsonObject -> result = JSONType.OBJECT
        v != null && v.isJsonPrimitive && v.asJsonPrimitive.isBoolean -> result = JSONType.BOOLEAN
        v != null && v.isJsonPrimitive && v.asJsonPrimitive.isString -> result = JSONType.STRING
        v != null && v.isJsonPrimitive && v.asJsonPrimitive.isNumber -> result = JSONType.NUMBER
    }
    LogUtils.debug("getJsonType $v path=$path resultType == $result")
    return result
}

/**
 * Strings get the indentation offset prepended, while numbers are returned without it. Any other
 * type gives null, which tmdPrintJson uses to tell scalars from containers.
 */
fun getJsonStringOrNumber(jsonElement: JsonElement, path: String, offset: String):String? {
    var result: String? = null
    val sb = StringBuffer()
    val jst = getJsonType(jsonElement, path)

    when (jst){
        JSONType.STRING -> {
            sb.append(offset)
            sb.append(
                getJsonString(
                    jsonElement,
                    path
                )
            )
            result = sb.toString()
        }
        JSONType.NUMBER -> {
            sb.append(
                getJsonNumberAsBigDecimal(
                    jsonElement,
                    path
                ).toString()
            )
            result = sb.toString()
        }
        else -> {}
    }
    return result
}

/**
 * Emits the value at path through addText(name, value) and returns the pairs emitted at this
 * level. Recursive calls report only through addText, since their returned lists are discarded.
 */
fun tmdPrintJson(
    jsonElement: JsonElement,
    path: String,
    nestCount: Int,
    addText: (String, String) -> Unit
): List<JsonPair> {
    val resultList = mutableListOf<JsonPair>()
    val jst = getJsonType(jsonElement, path)
    // Two spaces per level beyond the first: nestCount 1 gives "" and 3 gives four spaces.
    val offset = "  ".repeat(Math.max(0, nestCount - 1))
    val str = getJsonStringOrNumber(jsonElement, path, offset)

    // A string or number becomes one line with an empty value; objects and booleans produce
    // nothing.
    if (!str.isNullOrEmpty()) {
        addText(str, "")
        resultList.add(JsonPair(str, ""))
        return resultList
    }

    when (jst) {
        JSONType.ARRAY -> {
            val count = getJsonCount(jsonElement, path)
            if (count > 0) {
                // The first element decides the layout: a scalar first element prints the array as
                // text, otherwise each element is printed recursively one level deeper.
                var sb1 = getJsonStringOrNumber(jsonElement, "${path}.[0]", offset)
                if (sb1 != null) {
                    var sb2: String? = null
                    if (count > 1) {
                        sb2 = getJsonStringOrNumber(
                            jsonElement,
                            path + ".[${count - 1}]",
                            ""
                        )
                    }
                    LogUtils.debug("tmdPrintJson count = $count, name = $sb1, value = $sb2")

                    when {
                        // A scalar last element makes a name/value pair of the first and last
                        // elements: ["Total", 150] gives ("Total", "150"), and elements in between
                        // are not emitted.
                        sb2 != null -> {
                            resultList.add(JsonPair(sb1, sb2))
                            addText(sb1, sb2)
                        }

                        // The last element is not a scalar, so scalars from the second to the
                        // second-to-last are joined with spaces and others are skipped: ["a", "b",
                        // {}] gives "a b".
                        count > 2 -> {
                            for (i in 1 until count - 1) {
                                sb1 += " " + (getJsonStringOrNumber(
                                    jsonElement,
                                    path + ".[$i]",
                                    ""
                                ) ?: continue)
                            }
                            resultList.add(JsonPair(sb1.trim(), ""))
                            addText(sb1.trim(), "")
                        }

                        else -> {
                            // One or two elements with a non-scalar last: only the first is
                            // emitted.
                            resultList.add(JsonPair(sb1.trim(), ""))
                            addText(sb1.trim(), "")
                        }
                    }
                } else {
                    for (i in 0 until count) {
                        tmdPrintJson(jsonElement, path + ".[${i}]", nestCount + 1, addText)
                    }
                }
            }
        }

        else -> {}
    }
    return resultList
}
