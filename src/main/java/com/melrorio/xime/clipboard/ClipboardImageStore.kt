package com.melrorio.xime.clipboard

import android.content.Context
import java.io.File
import java.security.MessageDigest

/**
 * Clipboard image files under the app's files dir, named by the SHA-256 of their bytes so the
 * same image is stored once. Entries keep the path relative to the store's root.
 */
class ClipboardImageStore(context: Context) {
    val root = File(context.filesDir, "clipboard")

    fun absoluteFile(relativePath: String): File = File(root, relativePath)

    /** Writes [bytes] as img/<sha256>.<ext> and returns the stored file and its hash. */
    fun store(bytes: ByteArray, extension: String): Pair<File, String> {
        val hash = sha256(bytes)
        val file = absoluteFile("img/$hash.$extension")
        file.parentFile?.mkdirs()
        if (!file.isFile || file.length() != bytes.size.toLong()) file.writeBytes(bytes)
        return file to hash
    }

    fun relativePathOf(file: File): String = file.relativeTo(root).invariantSeparatorsPath

    companion object {
        fun sha256(bytes: ByteArray): String =
            MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

        /** The image type by its leading bytes: png, jpg, gif or webp; null for anything else. */
        fun sniffExtension(bytes: ByteArray): String? {
            fun at(offset: Int, vararg expected: Int) =
                bytes.size >= offset + expected.size &&
                    expected.indices.all { (bytes[offset + it].toInt() and 0xff) == expected[it] }
            return when {
                at(0, 0x89, 0x50, 0x4e, 0x47) -> "png"
                at(0, 0xff, 0xd8, 0xff) -> "jpg"
                at(0, 0x47, 0x49, 0x46, 0x38) -> "gif"
                at(0, 0x52, 0x49, 0x46, 0x46) && at(8, 0x57, 0x45, 0x42, 0x50) -> "webp"
                else -> null
            }
        }

        fun mimeForExtension(extension: String): String? = when (extension.lowercase()) {
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "gif" -> "image/gif"
            "webp" -> "image/webp"
            else -> null
        }
    }
}
