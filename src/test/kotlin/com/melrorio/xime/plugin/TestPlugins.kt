package com.melrorio.xime.plugin

import java.io.File

/** Plugin packages that tests make: a folder holding manifest.json and main.js. */
object TestPlugins {
    fun manifest(id: String, category: String, extra: String = ""): String =
        """{"id":"$id","name":"$id","version":"1.0.0","category":"$category","entry":"main.js"$extra}"""

    fun write(dir: File, manifest: String, script: String): File {
        dir.mkdirs()
        File(dir, "manifest.json").writeText(manifest)
        File(dir, "main.js").writeText(script)
        return dir
    }

    /** Polls [probe] until it gives non-null, for at most [timeoutMs]. */
    fun <T> await(timeoutMs: Long = 10_000, probe: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            probe()?.let { return it }
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}
