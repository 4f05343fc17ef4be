/*
 * Runs one of three button actions on two shared string states and the kime_settings preferences,
 * chosen by classId: 0 copies a trimmed value into the second state and stores it as update_proxy,
 * 1 stores both trimmed repository strings, and any other id empties both states and both stored
 * repositories.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

// Button actions of the update settings screen, selected by classId.
class UpdateSettingsScreenKtExternalSyntheticLambda9(private val context: Context, private val firstState: MutableState<String>, private val secondState: MutableState<String>, private val classId: Int) : () -> Unit {
    override fun invoke(): Unit = when (classId) {
        0 -> {
            // The trimmed text is copied into the second state, so "  abc " becomes "abc" there,
            // while the first field keeps its spaces.
            secondState.value = firstState.value.trim()
            val proxy = firstState.value.trim()
            context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit()
                .putString("update_proxy", proxy.trim()).apply()
            Toast.makeText(context, "已应用自定义代理", Toast.LENGTH_SHORT).show()
        }
        1 -> {
            val githubRepo = firstState.value
            // Values are trimmed only when stored, so the visible fields keep any surrounding
            // spaces until edited.
            context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit()
                .putString("update_repo_github", githubRepo.trim()).apply()
            val giteeRepo = secondState.value
            context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit()
                .putString("update_repo_gitee", giteeRepo.trim()).apply()
            Toast.makeText(context, "已保存检测地址", Toast.LENGTH_SHORT).show()
        }
        else -> {
            // Writes empty strings rather than removing the keys, and shows no confirmation.
            firstState.value = ""
            secondState.value = ""
            context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit()
                .putString("update_repo_github", "").apply()
            context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit()
                .putString("update_repo_gitee", "").apply()
        }
    }
}
