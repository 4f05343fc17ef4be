/*
 * Runs one context-bound action chosen by classId and returns its result. That result is a Boolean
 * from a model-file check, a navigation controller, or the screen density as a Float. Otherwise it
 * is Unit, after starting an activity or showing the input method picker. Cases 0, 3 and 4 perform
 * the same check, as do 6 and 8.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.InputMethodManager

import androidx.navigation.compose.createNavController
import com.melrorio.xime.model.ModelManager

import java.io.File

class MenuBarKtExternalSyntheticLambda11(
    val context: Context,
    val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        val unit = Unit
        val context = context
        return when (classId) {
            0 -> {
                ModelManager.migrateLegacyForModel(context, "ochwpro")
                val modelDir = ModelManager.getModelDir(context, "ochwpro")
                // True only when both the model file and its character index exist in the model
                // directory; if either is missing the result is false.
                File(modelDir, "ochwpro.onnx").exists() && File(modelDir, "char_index.json").exists()
            }
            1 -> createNavController(context)
            // densityDpi is an integer and is only converted here, for example 440 becomes 440.0f.
            2 -> context.resources.displayMetrics.densityDpi.toFloat()
            3 -> {
                ModelManager.migrateLegacyForModel(context, "ochwpro")
                val modelDir = ModelManager.getModelDir(context, "ochwpro")
                File(modelDir, "ochwpro.onnx").exists() && File(modelDir, "char_index.json").exists()
            }
            4 -> {
                ModelManager.migrateLegacyForModel(context, "ochwpro")
                val modelDir = ModelManager.getModelDir(context, "ochwpro")
                File(modelDir, "ochwpro.onnx").exists() && File(modelDir, "char_index.json").exists()
            }
            5 -> {
                context.startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://website.example")))
                unit
            }
            6 -> {
                context.startActivity(Intent("android.settings.INPUT_METHOD_SETTINGS"))
                unit
            }
            7 -> {
                (context.getSystemService("input_method") as InputMethodManager).showInputMethodPicker()
                // Hard cast: a null or non-InputMethodManager service throws in this branch,
                // whereas the else branch just skips the call.
                unit
            }
            8 -> {
                context.startActivity(Intent("android.settings.INPUT_METHOD_SETTINGS"))
                unit
            }
            else -> {
                val manager = context.getSystemService("input_method") as? InputMethodManager
                manager?.showInputMethodPicker()
                unit
            }
        }
    }
}
