package ru.zenrenix.www.core.presentation.utils

/**
 * Type of a JSON value, as tariff scripts name it.
 */
enum class JSONType(val scriptName: String) {
    UNKNOWN("undefined"),
    NULL("null"),
    ARRAY("array"),
    OBJECT("object"),
    STRING("string"),
    NUMBER("number"),
    BOOLEAN("boolean")
}

/**
 * A JSON path split into its first name and the rest of the path.
 */
data class JsonPair(val name: String, val path: String)
