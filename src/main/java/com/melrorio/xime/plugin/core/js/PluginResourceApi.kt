package com.melrorio.xime.plugin.core.js

import java.io.File

/** A plugin's view of its own package folder. */
class PluginResourceApi(private val pluginDir: File) {
    /**
     * The sorted names in the folder [dir] of the package ("" for its top); empty when that is no
     * folder, or lies outside the package.
     */
    fun resourceList(dir: String): List<String> {
        val root = pluginDir.canonicalFile
        val folder = File(root, dir).canonicalFile
        if (folder != root && !folder.path.startsWith(root.path + File.separator)) return emptyList()
        return folder.list()?.sorted() ?: emptyList()
    }
}
