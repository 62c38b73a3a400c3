/*
 * Maps stored integer codes to attribute value kinds and answers which kinds count as float,
 * integer, enum or boolean. Unknown is both the fallback for unmatched codes and a boolean kind.
 */
package ru.zenrenix.www.core.presentation.attributeenums

enum class AttrValueTypeEnum(private val number: Int) {
    Unknown(0),

    Bool(1),

    Num(2),

    NumList(3),

    Str(4),

    Enum(5);

    fun isNumOrNumList(): Boolean {
        return this == Num || this == NumList
    }

    fun isFloat(): Boolean {
        return this == Num
    }

    fun isInteger(): Boolean {
        return this == Bool || this == NumList
    }

    fun isEnum(): Boolean {
        return this == Enum
    }

    fun isBool(): Boolean {
        return this == Bool || this == Unknown
    }

    /**
     * Returns the same result as isBool, because Unknown is already included there.
     */
    fun isOld(): Boolean {
        return isBool() || this == Unknown
    }

    companion object {
        /**
         * Scans every constant for a matching number; any code without a match, such as 7, yields
         * Unknown.
         */
        fun value(type: Int): AttrValueTypeEnum {
            for (avte in values()) {
                if (avte.number == type) {
                    return avte
                }
            }
            return Unknown
        }
    }
}
