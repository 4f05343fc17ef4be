/*
 * Restores the input schema once the Rime engine is running. It reads the saved schema from
 * settings and checks it against the engine's schema list and its compiled schemas. A handwriting
 * schema only changes the keyboard page, and only when its model files exist. A listed or compiled
 * schema is switched to directly. Otherwise the first listed schema is switched to and saved. The
 * session's schema name is then refreshed, a listed schema gets one retry if the engine still
 * reports another one, persisted options are restored and the UI is redrawn.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.melrorio.xime.service

import android.util.Log
import android.widget.Toast
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.rime.RimeEngine
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.keyboard.isHandwritingSchema
import com.melrorio.xime.util.FileLogger
import com.ximegboard.R
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class InitRimeEngineCoroutine(
    @JvmField val service: XimeInputMethodService,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure handed in on resume; invoke always passes a success, so the body goes
        // on.
        result.getOrThrow()
        val schemaName: String = SettingsPreferences.defaultKeyboardTheme

        val sessionController: ImeSessionController = this.service.sessionController
        val schemaController = this.service.schemaController
        val savedSchema: String = SettingsPreferences.getCurrentSchema(this.service)
        val engine: RimeEngine = this.service.rimeEngine
        val availableSchemas: Array<String> = engine.getAvailableSchemas()
        val currentRimeSchema: String? = engine.getCurrentSchema()
        Log.d(
            "XimeInputMethodService",
            "initRimeEngine: currentSchema=$currentRimeSchema, savedSchema=$savedSchema, " +
                    "availableSchemas=${availableSchemas.joinToString()}"
        )

        // This branch never switches the Rime schema; it only decides which keyboard page to show,
        // based on whether the model is on disk.
        if (isHandwritingSchema(savedSchema)) {
            Log.d("XimeInputMethodService", "initRimeEngine: savedSchema is handwriting, keeping current Rime schema")
            val targetDir = getModelDir(service, "ochwpro")
            migrateLegacyForModel(service, "ochwpro")
            // Both the ONNX model and its character index must exist; if either is missing, the
            // full keyboard stays and a toast is shown instead.
            val modelReady =
                File(targetDir, "ochwpro.onnx").exists() &&
                        File(targetDir, "char_index.json").exists()
            // If the current page is not a Main page, the elvis branch also switches to type 2; a
            // Main page already of type 2 makes let yield Unit, so nothing is switched.
            if (modelReady) {
                // Show the handwriting keyboard (main type 2) unless it is already shown
                (service.keyboardViewModel.page.value as? KeyboardPage.Main)?.let { main ->
                    if (main.type != 2) {
                        service.keyboardViewModel.switchMain(2)
                    }
                }
                    ?: service.keyboardViewModel.switchMain(2)
            } else {
                FileLogger.w("XimeInputMethodService", "initRimeEngine: handwriting model missing, keep full keyboard")
                Toast.makeText(
                    service,
                    tr(R.string.s_qingxianxiazaishouxiemoxing), Toast.LENGTH_LONG
                ).show()
            }
        } else if (savedSchema in availableSchemas) {
            Log.d("XimeInputMethodService", "initRimeEngine: Switching to saved schema: $savedSchema")
            schemaController.applyPageSizeSetting(savedSchema)
            engine.switchSchema(savedSchema)
        } else if (SchemaManager.isSchemaCompiled(service, savedSchema)) {
            Log.d("XimeInputMethodService", "initRimeEngine: Schema compiled but not in get_schema_list, switching anyway")
            schemaController.applyPageSizeSetting(savedSchema)
            engine.switchSchema(savedSchema)
        } else if (availableSchemas.isNotEmpty()) {
            val fallback = availableSchemas.first()
            Log.d(
                "XimeInputMethodService",
                "initRimeEngine: savedSchema '$savedSchema' not available, falling back to '$fallback'"
            )
            schemaController.applyPageSizeSetting(fallback)
            engine.switchSchema(fallback)
            // Saving the fallback means the next start takes the listed-schema branch instead of
            // falling back again.
            SettingsPreferences.setCurrentSchema(service, fallback)
        }

        // Runs after every branch, including an empty schema list where no branch matched and
        // nothing was switched.
        sessionController.updateSchemaName()

        // There is one retry at most, and only for a listed schema on an initialized engine whose
        // current schema still differs; the outcome is logged as a warning and nothing else is
        // done with it.
        if (savedSchema in availableSchemas
            &&
            RimeEngine.isInitialized()
            && engine.getCurrentSchema() != savedSchema
        ) {
            val retrySwitch = engine.switchSchema(savedSchema)
            FileLogger.w(
                "XimeInputMethodService",
                "initRimeEngine: schema mismatch, retry switch $savedSchema -> $retrySwitch, " +
                        "current=${engine.getCurrentSchema()}"
            )
        }

        sessionController.restorePersistedSchemaOptions()
        service.updateUI()
        // Returns the value of Log.d rather than Unit, and invoke passes that value on to its
        // caller.
        return Log.d("XimeInputMethodService", "initRimeEngine: Rime engine initialized successfully")
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // value is ignored; the new instance keeps this one's service and takes the given
        // completion.
        return InitRimeEngineCoroutine(service, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 is cast to a scope but never used; the whole body runs at once on the calling thread.
        return (create(p1 as CoroutineScope?, p2 as Continuation<*>) as InitRimeEngineCoroutine)
            .invokeSuspend(
                Result.success(Unit)
            )
    }
}
