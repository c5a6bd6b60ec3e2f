/*
 * Hashes a string's UTF-8 bytes with SHA-256, returning 64 lowercase hex characters.
 */
@file:JvmName("HashingKt")

package app.helper

import java.security.MessageDigest

fun sha256Hex(str: String): String {
    val hashedBytes = MessageDigest.getInstance("SHA-256").digest(str.toByteArray())
    return hashedBytes.joinToString("") { String.format("%02x", it) }
}
