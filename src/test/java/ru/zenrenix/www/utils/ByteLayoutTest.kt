package ru.zenrenix.www.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The byte layout of the server's messages: what the server stand-in packs (big-endian numbers, a
 * string as its byte count and UTF-8 bytes) is what Utils reads back for the network handlers.
 */
class ByteLayoutTest {

    private fun packedByTheServer(expression: String): ByteArray {
        val process = ProcessBuilder(
            "python3", "-c",
            "import sys; sys.path.insert(0, 'stubs/server'); import server as p; sys.stdout.buffer.write($expression)"
        ).start()
        return process.inputStream.readBytes().also { assertEquals(0, process.waitFor()) }
    }

    @Test
    fun numbersAndStringsReadAsTheServerWroteThem() {
        val buffer = packedByTheServer("p.s('Такси') + p.i(-5) + p.f(1.5) + p.b(True)")

        val length = Utils.ByteaToInt(buffer, 0)
        assertEquals("Такси", Utils.ByteaToString(buffer, 4, length, "UTF-8"))
        assertEquals(-5, Utils.ByteaToInt(buffer, 4 + length))
        assertEquals(1.5f, Utils.ByteaToFloat(buffer, 8 + length), 0f)
        assertEquals(1.toByte(), buffer[12 + length])
    }
}
