/*
 * Opens a file picker or document creator through one launcher, with the input shaped by classId:
 * 0 and 2 accept any type, 1 lists font types, 3 suggests a new JSON file name, and any other
 * value lists JSON and text types. The launcher's contract must take a string array, or a plain
 * string when classId is 3.
 */
package com.melrorio.xime.ui.settings

import androidx.activity.compose.ManagedActivityResultLauncher

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class SchemaLocalLauncherAction(private val launcher: ManagedActivityResultLauncher<Any, *>, private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when(classId){
            0 -> launcher.launch(arrayOf("*/*"))
            1-> launcher.launch(
                arrayOf(
                    "font/ttf", "font/otf", "font/collection",
                    "application/octet-stream", "*/*"
                )
            )
            2 -> launcher.launch(arrayOf("*/*"))
            // The suggested name carries a yyyyMMdd_HHmmss timestamp, and Locale.US keeps its
            // digits ASCII whatever the device locale.
            3 -> launcher.launch(
                "xime_user_ngram_${
                    SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(
                        Date()
                    )
                }.json"
            )

            else -> {
                // 打开文件选择器：接受多种 JSON MIME
                launcher.launch(
                    arrayOf(
                        "application/json",
                        "text/json",
                        "text/plain",
                        "*/*",
                    )
                )
            }
        }

    }
}
