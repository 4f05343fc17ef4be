/*
 * Implements the actions of the backup settings screen. The id given at construction picks one
 * action. Most actions set the Compose state and also save the same choice to the "kime_settings"
 * shared preferences with apply(), so the UI changes at once while the disk write runs in the
 * background. Id 0 restarts the app. Ids 1 and 2 also set CorrectionPriors.engine, and ids 3 and 4
 * read the state instead of writing it. The factory function at the end takes a state of any type
 * and casts it, so each caller must give an id a state whose type fits its branch.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Process

import androidx.compose.runtime.MutableState

import com.melrorio.xime.correction.CorrectionPriors

public final class BackupSettingsActionLambda(private val context: Context, private val state: MutableState<Any?>, private val classId: Int) : Function0<Unit> {

    override fun invoke() {
        val context = this.context
        // Id 9 turns association_single_mode off, and any id not listed here, negative or above 9,
        // turns it on through the else branch.
        when (this.classId) {
            0 -> {
                // Restart the app: relaunch its launcher activity in a fresh task, then end this process.
                this.state.value = false
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity. In that case nothing is started, but the process is still killed
                // below.
                val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                // NEW_TASK lets the start work from a non-Activity context, and CLEAR_TASK drops
                // the current task so the relaunch begins with an empty back stack.
                launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                if (launchIntent != null) {
                    context.startActivity(launchIntent)
                }
                Process.killProcess(Process.myPid())
            }
            1 -> {
                this.state.value = 0
                // Mode 0 is Context.MODE_PRIVATE. The saved engine value matches the one set in
                // CorrectionPriors, so a later launch that reads the preference gets the same
                // engine.
                context.getSharedPreferences("kime_settings", 0).edit().putInt("correction_engine", 0).apply()
                CorrectionPriors.engine = 0
            }
            2 -> {
                this.state.value = 1
                context.getSharedPreferences("kime_settings", 0).edit().putInt("correction_engine", 1).apply()
                CorrectionPriors.engine = 1
            }
            3 -> {
                // The state may hold any Number, such as a Float from a slider. toInt truncates
                // and the stored value is clamped to 80..130. For example, 104.9 is saved as 104
                // and 150 as 130, while the state itself keeps 150.
                val scale = (this.state.value as Number).toFloat().toInt()
                context.getSharedPreferences("kime_settings", 0).edit().putInt("keyboard_text_scale", scale.coerceIn(80, 130)).apply()
            }
            4 -> {
                // Same truncation as the scale above, but the candidate size is saved without any
                // clamping.
                val textSize = (this.state.value as Number).toFloat().toInt()
                context.getSharedPreferences("kime_settings", 0).edit().putInt("candidate_text_size", textSize).apply()
            }
            5 -> {
                this.state.value = true
                context.getSharedPreferences("kime_settings", 0).edit().putBoolean("show_candidate_comments", true).apply()
            }
            6 -> {
                this.state.value = false
                context.getSharedPreferences("kime_settings", 0).edit().putBoolean("show_candidate_comments", false).apply()
            }
            7 -> {
                this.state.value = "input_box"
                context.getSharedPreferences("kime_settings", 0).edit().putString("input_text_location", "input_box").apply()
            }
            8 -> {
                this.state.value = "candidate_bar"
                context.getSharedPreferences("kime_settings", 0).edit().putString("input_text_location", "candidate_bar").apply()
            }
            9 -> {
                this.state.value = false
                context.getSharedPreferences("kime_settings", 0).edit().putBoolean("association_single_mode", false).apply()
            }
            else -> {
                this.state.value = true
                context.getSharedPreferences("kime_settings", 0).edit().putBoolean("association_single_mode", true).apply()
            }
        }
    }
}

/**
 * The minified name of [BackupSettingsActionLambda], under which the layout display and update
 * screens build it with their typed states (a Float, Boolean or String state per id).
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun `BackupSettingsScreenKt$$ExternalSyntheticLambda45`(context: Context, state: MutableState<*>, classId: Int): BackupSettingsActionLambda =
    BackupSettingsActionLambda(context, state as MutableState<Any?>, classId)
