package com.melrorio.xime.plugin

import android.content.Context
import com.melrorio.xime.plugin.core.config.PluginConfigStore
import com.melrorio.xime.plugin.core.config.UiNode
import com.melrorio.xime.plugin.core.config.UiNodeType

/**
 * A plugin's config values in preferences of its own; the values of its schema's SECRET fields
 * are stored encrypted by [cipher] and given back decrypted.
 */
class PluginConfigStoreImpl(
    context: Context,
    val pluginId: String,
    schema: List<UiNode>,
    private val cipher: ValueCipher = SecureValueCipher,
) : PluginConfigStore {
    private val prefs = context.getSharedPreferences("plugin_config_$pluginId", Context.MODE_PRIVATE)
    private val secretKeys = schema.filter { it.type == UiNodeType.SECRET }.mapNotNull { it.key }.toSet()

    fun isSecret(key: String): Boolean = key in secretKeys

    override fun get(key: String): String? {
        val stored = prefs.getString(key, null) ?: return null
        return if (isSecret(key)) cipher.decrypt(stored) else stored
    }

    /** A null value removes the key. */
    override fun set(key: String, value: String?) {
        val editor = prefs.edit()
        when {
            value == null -> editor.remove(key)
            isSecret(key) -> editor.putString(key, cipher.encrypt(value))
            else -> editor.putString(key, value)
        }
        editor.apply()
    }

    override fun keys(): Set<String> = prefs.all.keys.toSet()
}
