/*
 * Assembles a script binary: each procedure appends opcodes to one shared program stream, string
 * literals are interned into a table, and each procedure's start offset is recorded as an export.
 * bytes() writes a big-endian version, then three sections, each made of a name, a big-endian
 * length and a payload. Strings are Cp1251, each prefixed by its length. Operands inside the
 * program are little-endian, while headers and tables are big-endian. Every proc call must come
 * before bytes(), which reads the program as it stands.
 */
package ru.zenrenix.www.script

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset

/**
 * Writes a tariff script as the server sends it (version 1 exec: program, strings and export
 * sections, in the layout ScriptManager reads) from procedures of ScriptVM's opcodes.
 */
class ScriptExec(private val version: Int = 1) {

    /**
     * Offset 0 holds STOP, so the first procedure starts at 1 and no exported address is 0.
     */
    private val program = ByteArrayOutputStream().apply { write(STOP.toInt()) }
    /**
     * Index 0 is the empty string, which the read and write helpers push as their empty property.
     */
    private val strings = mutableListOf("")
    private val procs = mutableListOf<Pair<Int, String>>()

    fun proc(name: String, code: Code.() -> Unit): ScriptExec {
        // The address is taken before the body is written, so it points at the procedure's first
        // opcode; RET is appended after the body.
        procs += program.size() to name
        Code().apply(code).apply { op(RET) }
        return this
    }

    inner class Code {
        fun op(vararg codes: Byte) = codes.forEach { program.write(it.toInt()) }
        /** PUSH and LEAVE carry a little-endian operand. */
        fun push(value: Int) { op(PUSH); program.write(operand(value)) }
        /**
         * LEAVE takes an operand of 1; drop() emits exactly that.
         */
        fun drop() { op(LEAVE); program.write(operand(1)) }
        fun push(value: Float) = push(java.lang.Float.floatToIntBits(value))
        /**
         * Reuses an existing index when the string is already there, otherwise appends it and
         * pushes the new last index. For example, with only "" present, the first "TariffId" gets
         * index 1.
         */
        fun str(s: String) = push(strings.indexOf(s).takeIf { it >= 0 } ?: strings.run { add(s); size - 1 })
        /**
         * Pushes the name index, the property index and the value, then the write opcode.
         */
        fun writeI(name: String, value: Code.() -> Unit) { str(name); str(""); value(); op(WRI) }
        fun writeF(name: String, value: Code.() -> Unit) { str(name); str(""); value(); op(WRF) }
        fun writeS(name: String, property: String = "", value: Code.() -> Unit) { str(name); str(property); value(); op(WRS) }
        fun readI(name: String) { str(name); str(""); op(RDI) }
        fun readS(name: String) { str(name); str(""); op(RDS) }

        /** if (condition) then yes else no: GOTOZ and GOTO take their targets from the stack. */
        fun ifElse(condition: Code.() -> Unit, yes: Code.() -> Unit, no: Code.() -> Unit) {
            condition()
            val toElse = jump(GOTOZ)
            yes()
            val toEnd = jump(GOTO)
            land(toElse)
            no()
            land(toEnd)
        }

        /**
         * Returns the offset of the PUSH; its placeholder 0 fills the next four bytes until land
         * patches them.
         */
        private fun jump(code: Byte): Int = program.size().also { push(0); op(code) }
        private fun land(at: Int) {
            val bytes = program.toByteArray()
            // The operand starts one byte after the PUSH at `at`, and the target is the current
            // end, so the jump lands on the next code written. With a PUSH at 10, bytes 11 to 14
            // get the target.
            operand(program.size()).copyInto(bytes, at + 1)
            // ByteArrayOutputStream can't be edited in place, so its whole content is copied,
            // patched and written back.
            program.reset()
            program.write(bytes)
        }
    }

    fun bytes(): ByteArray {
        val cp1251 = Charset.forName("Cp1251")
        val out = ByteArrayOutputStream()
        out.write(int(version))
        section(out, "program ", program.toByteArray())
        section(out, "strings ", strings.flatMap { s -> s.toByteArray(cp1251).let { int(it.size).toList() + it.toList() } }.toByteArray())
        section(out, "export  ", procs.flatMap { (addr, name) ->
            name.toByteArray(cp1251).let { int(addr).toList() + int(it.size).toList() + it.toList() }
        }.toByteArray())
        return out.toByteArray()
    }

    private fun section(out: ByteArrayOutputStream, name: String, payload: ByteArray) {
        out.write(name.toByteArray())
        out.write(int(payload.size))
        out.write(payload)
    }

    /**
     * Big-endian, the default order of ByteBuffer.
     */
    private fun int(value: Int) = ByteBuffer.allocate(4).putInt(value).array()
    private fun operand(value: Int) = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()

    companion object {
        const val STOP: Byte = 0; const val ADD: Byte = 4; const val ADDF: Byte = 5; const val SUB: Byte = 6
        const val MUL: Byte = 8; const val MULF: Byte = 9; const val DIV: Byte = 10; const val MOD: Byte = 12
        const val GOTO: Byte = 13; const val GOTOZ: Byte = 14; const val LEAVE: Byte = 16; const val PUSH: Byte = 19
        const val INT2FLOAT: Byte = 20; const val GE: Byte = 29; const val RET: Byte = 47
        const val RDI: Byte = 51; const val RDS: Byte = 53; const val WRI: Byte = 54; const val WRF: Byte = 55; const val WRS: Byte = 56
        const val ADD_LST: Byte = 67; const val SET_LST_ITM_CNT: Byte = 71; const val SET_LST_ITM_INT: Byte = 73
        const val GET_LST_ITM_INT: Byte = 77; const val SORT_LIST: Byte = 85
    }
}
