/*
 * Carries a sound's id, hash and raw bytes; equals and hashCode use only id and hash, so responses
 * that differ only in their data bytes still compare equal.
 */
package ru.zenrenix.www.core.data.network.sound

data class SoundResponse(
    val id: Int,
    val hash: String,
    val data: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SoundResponse

        if (id != other.id) return false
        if (hash != other.hash) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + hash.hashCode()
        return result
    }
}
