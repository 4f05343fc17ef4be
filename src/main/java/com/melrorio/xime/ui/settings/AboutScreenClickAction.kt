/*
 * Acts as a click handler whose behaviour depends on classId, and each branch reads the three
 * MutableState<Any> fields as different types. Case 0 counts taps, restarting after a gap, and on
 * the seventh sets the unlock flag and shows a short toast. Any other id may save a dismissal
 * preference, then sets the visibility state to false and runs the stored callback.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.ximegboard.R

internal class AboutScreenClickAction(
    private val classId: Int,
    private val context: Context,
    private val timeOrFlag: MutableState<Any>,
    private val countOrVisible: MutableState<Any>,
    private val unlockedOrCallback: MutableState<Any>
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                val currentTime = System.currentTimeMillis()
                // Taps more than 1.5 s apart restart the count
                if (currentTime - (timeOrFlag.value as Number).toLong() > 1500) {
                    countOrVisible.value = 0
                }
                timeOrFlag.value = currentTime

                countOrVisible.value = (countOrVisible.value as Number).toInt() + 1
                // Reaching seven resets the count, so the next unlock again needs seven quick
                // taps.
                if ((countOrVisible.value as Number).toInt() >= 7) {
                    countOrVisible.value = 0
                    unlockedOrCallback.value = true
                    Toast.makeText(
                        context,
                        context.getString(R.string.s_yijiesuokaifazherukou),
                        0
                    ).show()
                }
            }

            else -> {
                // Here timeOrFlag holds a Boolean; only when it is true is the dismissal saved
                // before the dialog closes.
                if (timeOrFlag.value as Boolean) {
                    context.getSharedPreferences("kime_settings", 0)
                        .edit()
                        .putBoolean("schema_import_warning_dismissed", true)
                        .apply()
                }
                countOrVisible.value = false
                (unlockedOrCallback.value as () -> Unit)()
            }
        }
    }
}
