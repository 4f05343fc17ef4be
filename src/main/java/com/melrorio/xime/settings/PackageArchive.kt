/*
 * Unpacks a schema package archive into a target folder, choosing the reader by the lowercased
 * file name: .zip, then .tar.gz or .tgz through gzip, else plain tar. Each entry name goes through
 * safeFile first, so a name resolving outside the target throws IOException and stops the
 * unpacking. The tar reader walks 512-byte blocks itself, and its helpers keep the stream on block
 * boundaries.
 */
package com.melrorio.xime.settings

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

/** Unpacks a schema package archive (.zip, .tar.gz / .tgz or .tar) into a folder. */
internal object PackageArchive {

    fun unpack(archive: File, target: File) {
        val name = archive.name.lowercase(Locale.ROOT)
        archive.inputStream().buffered().use { input ->
            when {
                name.endsWith(".zip") -> unzip(input, target)
                name.endsWith(".tar.gz") || name.endsWith(".tgz") -> untar(GZIPInputStream(input), target)
                else -> untar(input, target)
            }
        }
    }

    /** [target]/[entryName], refusing names that climb out of [target] ("./" is [target] itself). */
    private fun safeFile(target: File, entryName: String): File {
        val file = File(target, entryName)
        // Canonical paths resolve '..' and symlinks, so 'a/../b' inside target passes while '../x'
        // fails. The added separator keeps a sibling folder such as target2 from matching target's
        // prefix.
        if (file.canonicalPath != target.canonicalPath && !file.canonicalPath.startsWith(target.canonicalPath + File.separator)) throw IOException("bad entry: $entryName")
        return file
    }

    private fun unzip(input: InputStream, target: File) {
        val zip = ZipInputStream(input)
        while (true) {
            val entry = zip.nextEntry ?: break
            // Older Windows zippers write folder\name.
            val file = safeFile(target, entry.name.replace('\\', '/'))
            if (entry.isDirectory) file.mkdirs() else {
                file.parentFile?.mkdirs()
                // copyTo reads only the current entry, since ZipInputStream reports end of stream
                // at each entry's end.
                file.outputStream().use { zip.copyTo(it) }
            }
        }
    }

    /** ustar: 512-byte headers (name at 0, size in octal at 124, type at 156, prefix at 345). */
    private fun untar(input: InputStream, target: File) {
        val header = ByteArray(512)
        while (true) {
            if (!readFully(input, header)) break
            // An all-zero block marks the end of the archive.
            if (header.all { it.toInt() == 0 }) break
            val name = field(header, 0, 100)
            val prefix = field(header, 345, 155)
            val fullName = if (prefix.isNotEmpty()) "$prefix/$name" else name
            // Sizes are octal text, so '00000001750' is 1000 bytes, and a blank field counts as 0.
            val size = field(header, 124, 12).trim().ifEmpty { "0" }.toLong(8)
            val type = header[156].toInt().toChar()
            // Data is stored in whole blocks: 1000 bytes occupy 1024, so 24 padding bytes are
            // skipped after copying.
            val padded = (size + 511) / 512 * 512
            // Type '0' or NUL is a regular file and '5' is a folder; links and other types are
            // skipped along with their data.
            if (type == '0' || type == '\u0000') {
                val file = safeFile(target, fullName)
                file.parentFile?.mkdirs()
                file.outputStream().use { out -> copyExactly(input, out, size) }
                skipExactly(input, padded - size)
            } else {
                if (type == '5') safeFile(target, fullName).mkdirs()
                skipExactly(input, padded)
            }
        }
    }

    private fun field(header: ByteArray, offset: Int, length: Int): String {
        var end = offset
        while (end < offset + length && header[end].toInt() != 0) end++
        return String(header, offset, end - offset, Charsets.UTF_8)
    }

    private fun readFully(input: InputStream, buffer: ByteArray): Boolean {
        var read = 0
        while (read < buffer.size) {
            val n = input.read(buffer, read, buffer.size - read)
            // A short final block counts as the end, like the zero block.
            if (n < 0) return false
            read += n
        }
        return true
    }

    private fun copyExactly(input: InputStream, out: java.io.OutputStream, size: Long) {
        val buffer = ByteArray(8192)
        var left = size
        while (left > 0) {
            val n = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
            if (n < 0) throw IOException("truncated tar")
            out.write(buffer, 0, n)
            left -= n
        }
    }

    private fun skipExactly(input: InputStream, count: Long) {
        var left = count
        val buffer = ByteArray(512)
        while (left > 0) {
            val n = input.read(buffer, 0, minOf(512L, left).toInt())
            if (n < 0) return
            left -= n
        }
    }
}
