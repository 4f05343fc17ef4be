package com.melrorio.xime.plugin

import com.melrorio.xime.XimeApplication
import kotlinx.coroutines.job
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Plugin packages that tests make: a folder holding manifest.json and main.js. */
object TestPlugins {
    fun manifest(id: String, category: String, extra: String = ""): String =
        """{"id":"$id","name":"$id","version":"1.0.0","category":"$category","entry":"main.js"$extra}"""

    fun write(dir: File, manifest: String, script: String): File {
        awaitStartupReload()
        dir.mkdirs()
        File(dir, "manifest.json").writeText(manifest)
        File(dir, "main.js").writeText(script)
        return dir
    }

    /** Waits until the app's startup plugin reload has ended (only its endless extension feed runs on): it stops any plugin started but not enabled. */
    private fun awaitStartupReload() {
        val scope = (RuntimeEnvironment.getApplication() as XimeApplication).pluginScope
        await { scope.coroutineContext.job.children.count().takeIf { it <= 1 } }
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
