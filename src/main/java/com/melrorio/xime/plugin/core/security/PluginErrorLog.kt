package com.melrorio.xime.plugin.core.security

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.ximegboard.R
import kotlin.text.tr
import org.json.JSONArray
import org.json.JSONObject

/** What kind of fault a plugin error is. */
enum class ErrorCategory {
    /** The plugin's script failed to load or threw. */
    SCRIPT_ERROR,
    /** A host call was refused by the plugin's network policy. */
    NETWORK_POLICY,
    /** A network call failed (connection, timeout, HTTP error). */
    NETWORK_ERROR,
    /** The plugin package or its manifest is unusable. */
    INSTALL_ERROR,
    /** The plugin's config is missing or wrong. */
    CONFIG_ERROR,
}

/**
 * The recent errors of each plugin, newest last, at most [MAX_PER_PLUGIN] a plugin; kept in the
 * app's preferences once [init] has given it a context. One log, [INSTANCE]; the companion's
 * functions act on it.
 */
class PluginErrorLog private constructor() {
    data class PluginError(
        val pluginId: String,
        val title: String,
        val message: String,
        val category: ErrorCategory,
        val timestamp: Long,
        val stackTrace: String? = null,
    )

    /** Where the log is written: one JSON list a plugin. */
    class PluginErrorStore(val prefs: SharedPreferences)

    companion object {
        const val MAX_PER_PLUGIN = 50

        @JvmField
        val INSTANCE = PluginErrorLog()

        fun init(context: Context) = INSTANCE.init(context)

        fun logError(
            pluginId: String,
            title: String,
            message: String,
            throwable: Throwable? = null,
            category: ErrorCategory = ErrorCategory.SCRIPT_ERROR,
        ) = INSTANCE.log(pluginId, title, message, throwable, category)

        fun getErrors(pluginId: String): List<PluginError> = INSTANCE.getErrors(pluginId)

        fun clearErrors(pluginId: String) = INSTANCE.clearErrors(pluginId)

        /** What went wrong with [error], said for the user. */
        fun userMessage(error: PluginError): String = tr(texts(error.category).second)

        /** What the user can do about [error]. */
        fun userHint(error: PluginError): String = tr(texts(error.category).third)

        /** A category's label, message and hint. */
        internal fun texts(category: ErrorCategory): Triple<Int, Int, Int> = when (category) {
            ErrorCategory.SCRIPT_ERROR ->
                Triple(R.string.plugin_error_script, R.string.plugin_error_script_message, R.string.plugin_error_script_hint)
            ErrorCategory.NETWORK_POLICY ->
                Triple(R.string.plugin_error_policy, R.string.plugin_error_policy_message, R.string.plugin_error_policy_hint)
            ErrorCategory.NETWORK_ERROR ->
                Triple(R.string.plugin_error_network, R.string.plugin_error_network_message, R.string.plugin_error_network_hint)
            ErrorCategory.INSTALL_ERROR ->
                Triple(R.string.plugin_error_install, R.string.plugin_error_install_message, R.string.plugin_error_install_hint)
            ErrorCategory.CONFIG_ERROR ->
                Triple(R.string.plugin_error_config, R.string.plugin_error_config_message, R.string.plugin_error_config_hint)
        }

        /** Writes [pluginId]'s list to [store]. */
        @JvmStatic
        fun writeToStore(store: PluginErrorStore, pluginId: String) = INSTANCE.write(store, pluginId)
    }

    private val errors = LinkedHashMap<String, MutableList<PluginError>>()
    private var store: PluginErrorStore? = null

    @Synchronized
    fun init(context: Context) {
        val prefs = context.getSharedPreferences("plugin_errors", Context.MODE_PRIVATE)
        store = PluginErrorStore(prefs)
        errors.clear()
        for ((id, raw) in prefs.all) {
            errors[id] = runCatching { decode(id, raw as String) }.getOrDefault(mutableListOf())
        }
    }

    @Synchronized
    fun log(pluginId: String, title: String, message: String, throwable: Throwable?, category: ErrorCategory) {
        Log.e("PluginErrorLog", "[$pluginId] $category $title: $message", throwable)
        val list = errors.getOrPut(pluginId) { mutableListOf() }
        list.add(PluginError(pluginId, title, message, category, System.currentTimeMillis(), throwable?.stackTraceToString()))
        while (list.size > MAX_PER_PLUGIN) list.removeAt(0)
        store?.let { write(it, pluginId) }
    }

    @Synchronized
    fun getErrors(pluginId: String): List<PluginError> = errors[pluginId]?.toList() ?: emptyList()

    @Synchronized
    fun getAllErrors(): Map<String, List<PluginError>> = errors.mapValues { it.value.toList() }

    @Synchronized
    fun clearErrors(pluginId: String) {
        errors.remove(pluginId)
        store?.prefs?.edit()?.remove(pluginId)?.apply()
    }

    @Synchronized
    fun write(store: PluginErrorStore, pluginId: String) {
        val list = errors[pluginId] ?: return
        val array = JSONArray()
        for (e in list) {
            array.put(
                JSONObject()
                    .put("title", e.title).put("message", e.message).put("category", e.category.name)
                    .put("timestamp", e.timestamp).put("stackTrace", e.stackTrace ?: JSONObject.NULL)
            )
        }
        store.prefs.edit().putString(pluginId, array.toString()).apply()
    }

    private fun decode(pluginId: String, raw: String): MutableList<PluginError> {
        val array = JSONArray(raw)
        return MutableList(array.length()) { i ->
            val o = array.getJSONObject(i)
            PluginError(
                pluginId, o.getString("title"), o.getString("message"),
                runCatching { ErrorCategory.valueOf(o.getString("category")) }.getOrDefault(ErrorCategory.SCRIPT_ERROR),
                o.getLong("timestamp"), if (o.isNull("stackTrace")) null else o.getString("stackTrace"),
            )
        }
    }
}
