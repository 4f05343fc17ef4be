/*
 * Puts two unrelated no-argument actions behind one function type, and classId, fixed by whichever
 * constructor ran, picks the body. Each constructor packs its differing arguments into the untyped
 * slots first to fourth, and invoke casts them back in the same order. The slot order in a
 * constructor and in its branch must therefore stay in step. Branch 0 resets association state,
 * and branch 1 validates plugin secrets and then authorizes hosts.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import com.melrorio.xime.plugin.PluginConfigStoreImpl
import com.melrorio.xime.plugin.core.config.UiNode
import com.melrorio.xime.plugin.core.config.UiNodeType
import com.melrorio.xime.plugin.core.js.ws.NetworkPolicy
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R

/**
 * classId 0：flag 为真时清空联想，否则交给 onClearAssociation。
 *
 * classId 1：检查插件必填的密钥项，通过后授权自定义主机并提示配置已保存。
 */
internal class KeyboardViewLambda42 : () -> Unit {

    private val classId: Int
    /**
     * These slots are untyped, and their meaning depends on classId; see the matching constructor
     * for the order.
     */
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: Any?
    private val flag: Boolean
    private val function: (() -> Unit)?

    constructor(
        function: (() -> Unit)?,
        flag: Boolean,
        callbacks: KeyboardCallbacks,
        associations: MutableState<List<String>?>,
        pinyinAssociations: MutableState<List<String>?>,
        associationVersion: ParcelableSnapshotMutableIntState,
    ) {
        this.classId = 0
        this.first = callbacks
        this.second = associations
        this.third = pinyinAssociations
        this.fourth = associationVersion
        this.flag = flag
        this.function = function
    }

    constructor(
        context: Context,
        pluginStore: PluginConfigStoreImpl,
        pluginId: String,
        requiredFields: List<UiNode>,
        function: (() -> Unit)?,
        flag: Boolean,
    ) {
        this.classId = 1
        this.first = requiredFields
        this.second = context
        this.third = pluginStore
        this.fourth = pluginId
        this.flag = flag
        this.function = function
    }

    override fun invoke(): Unit {
        when (classId) {
            0 -> {
                val callbacks = first as KeyboardCallbacks
                val associations = second as MutableState<List<String>?>
                val pinyinAssociations = third as MutableState<List<String>?>
                val associationVersion = fourth as ParcelableSnapshotMutableIntState
                // Branch 0 always invokes function before it looks at flag.
                function?.invoke()
                // When flag is set, both association lists are cleared locally, and
                // associationVersion is bumped so readers keyed on it see a new value even if the
                // lists were already empty.
                if (flag) {
                    associations.value = emptyList()
                    pinyinAssociations.value = emptyList()
                    associationVersion.intValue++
                } else {
                    // Otherwise clearing is left entirely to the host callback, and no local state
                    // is touched.
                    callbacks.onClearAssociation.invoke()
                }
            }

            else -> {
                val requiredFields = first as List<UiNode>
                val context = second as Context
                val pluginStore = third as PluginConfigStoreImpl
                val pluginId = fourth as String
                // Only SECRET nodes marked required are checked. A null or blank stored value
                // clears filled, and nodes without a key are skipped. An empty list leaves filled
                // true.
                var filled = true
                for (field in requiredFields) {
                    if (field.type === UiNodeType.SECRET && field.required) {
                        val key = field.key
                        if (key == null) {
                            continue
                        }
                        val saved = pluginStore.get(key)
                        if (saved == null) {
                            filled = false
                        } else {
                            if (saved.isBlank()) {
                                filled = false
                            }
                        }
                    }
                }
                // A missing secret stops here with a toast, so no host is authorized and function
                // is not called.
                if (!filled) {
                    Toast.makeText(context, context.getString(R.string.s_qingtianxiebitianpeizhi), Toast.LENGTH_SHORT).show()
                    return
                }
                // If no installed plugin has this id, or it disallows custom hosts, host
                // authorization is skipped but the second toast still shows.
                val plugin = PluginManager.getAllInstallPlugins().firstOrNull { it.id == pluginId }
                if (plugin != null) {
                    if (plugin.allowCustomHosts) {
                        // Every stored key is scanned, not just the secret fields. Values for
                        // which extractHttpHost returns null are skipped, and each other host is
                        // authorized for this plugin.
                        val allKeys = pluginStore.keys()
                        for (key2 in allKeys) {
                            val saved2 = pluginStore.get(key2)
                            if (saved2 == null) {
                                continue
                            }
                            val host = NetworkPolicy.extractHttpHost(saved2)
                            if (host == null) {
                                continue
                            }
                            SettingsPreferences.authorizePluginHost(context, pluginId, host)
                        }
                    }
                }
                Toast.makeText(context, context.getString(R.string.s_peizhiyibaocun), Toast.LENGTH_SHORT).show()
                // With flag set, the action ends after the toast. Otherwise function runs and must
                // be non-null on this path.
                if (flag) {
                    return
                }
                function!!.invoke()
            }
        }
    }
}
