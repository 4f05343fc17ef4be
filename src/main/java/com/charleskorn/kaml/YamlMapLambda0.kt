/*
 * Packs many unrelated two-argument callbacks into one Function2, choosing the branch by the
 * classId fixed at construction. Each branch casts p1 and p2 to the types it expects, so a caller
 * must pair an id with matching arguments or a ClassCastException follows. The branches cover
 * comparing YAML key positions, Compose group skipping and transitions, database converter error
 * messages, saving navigation state, and keyboard actions on the XimeInputMethodService reached
 * through a KeyActionContext. Branches that only have side effects return Unit, and any unlisted
 * id sends key event 61.
 */
package com.charleskorn.kaml

import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleOut
import androidx.compose.runtime.Composer
import androidx.navigation.NavHostController

import com.melrorio.xime.keyboard.KeyActionContext
import com.melrorio.xime.service.XimeInputMethodService
import com.melrorio.xime.util.FileLogger

import kotlin.reflect.KClass

public class YamlMapLambda0(
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId) {
            // The argument order is swapped here: p2 is the Int and p1 is the List passed to
            // predict.
            8 -> predict(
                p2 as Int,
                p1 as List<*>,
            )


            12 -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).dispatchKey("enter")
                Unit
            }


            15 -> {
                val service = (p1 as KeyActionContext).service as XimeInputMethodService
                // The count is parsed as follows: "abc" gives 5, "500" clamps to 100 and "0" is
                // raised to 1, so at most 100 spaces are sent.
                val n = (p2 as String).toIntOrNull()?.coerceIn(1, 100) ?: 5
                for (i in 0..<n) {
                    service.dispatchKey("space")
                }
                Unit
            }


            // This branch only builds the message text, with p1 as the missing converter type and
            // p2 as the type it is needed for.
            6 -> "A required DAO return type converter (${(p1 as KClass<*>).qualifiedName}) for ${(p2 as KClass<*>).qualifiedName} is missing in the database configuration."


            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // With changed = 2, the mask test (2 and 3) != 2 is false and the low bit is 0.
                // The answer from shouldExecute decides whether skipToGroupEnd skips the group.
                if (!composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    composer.skipToGroupEnd()
                }
                Unit
            }


            14 -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).dispatchKey("space")
                Unit
            }
            13 -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).dispatchKey("newline")
                Unit
            }
            // This branch returns whatever saveState yields rather than Unit, and p1 is ignored.
            5 -> (p2 as NavHostController).saveState()


            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (!composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    composer.skipToGroupEnd()
                }
                Unit
            }


            21 -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).executeCommand("smart_single_quote")
                Unit
            }
            20 -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).sendKeyEvent(123)
                Unit
            }
            7 -> "A required column type converter (${(p1 as KClass<*>).qualifiedName}) for ${(p2 as KClass<*>).qualifiedName} is missing in the database configuration."


            17 -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).dispatchKey("clear_all")
                Unit
            }


            // Runs the command named by p2, unlike the neighbouring branches, which hard-code the
            // command string.
            16 -> {
                val service = (p1 as KeyActionContext).service as XimeInputMethodService
                service.executeCommand(p2 as String)
                Unit
            }
            18 -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).dispatchKey("undo_clear")
                Unit
            }


            // Uses the same ordering as the YamlMap duplicate-key check: end line first, then end
            // column. YamlMapLambda1 with id 0 adapts this result to a Comparator.
            0 -> {
                val first = p1 as YamlScalar
                val second = p2 as YamlScalar
                val lineDiff = first.path.endLocation.line.compareTo(second.path.endLocation.line)
                if (lineDiff == 0) {
                    first.path.endLocation.column.compareTo(second.path.endLocation.column)
                } else {
                    lineDiff
                }
            }


            // These two branches ignore both arguments and build a new animation spec on every
            // call.
            4 -> scaleOut(animationSpec = spring(stiffness = 400f), targetScale = 0.7f)
            3 -> fadeIn(animationSpec = spring(dampingRatio = 1f, stiffness = 1600f))
            19 -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).executeCommand("smart_quote")
                Unit
            }
            25 -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).performEditorMenuAction(android.R.id.paste)
                Unit
            }
            24 -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).performEditorMenuAction(android.R.id.cut)
                Unit
            }
            23 -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).performEditorMenuAction(android.R.id.copy)
                Unit
            }
            22 -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).performEditorMenuAction(android.R.id.selectAll)
                Unit
            }
            // Branches 27 and 28 move the cursor one step in opposite directions.
            27 -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).moveCursor(-1)
                Unit
            }
            26 -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).sendKeyEvent(122)
                Unit
            }
            28 -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).moveCursor(1)
                Unit
            }
            9 -> {
                val service = (p1 as KeyActionContext).service as XimeInputMethodService
                service.commitTextAndPredict(p2 as String, false)
                // Written past the engine, as a panel's symbol is: the engine and the calculator are told.
                service.keyRouter.textWrittenAroundEngine(p2)
                Unit
            }
            11 -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).dispatchKey("delete")
                Unit
            }
            10 -> {
                val service = (p1 as KeyActionContext).service as XimeInputMethodService
                // p2 is unused here. The schema list and the current id both come from a single
                // read of uiState, so they describe the same snapshot.
                val sm = service.schemaController
                val s = service.uiState.value

                val ids = s.schemas.map { it.schemaId }
                val currentId = s.currentSchemaId
                // Cycle to the schema after the current one, wrapping around.
                val next = if (ids.isNotEmpty()) {
                    // For example, ids [a, b, c] with current c give idx 2 and next a. A current
                    // id missing from the list gives idx -1, so the first schema is chosen.
                    val idx = ids.indexOf(currentId)
                    ids[(idx + 1) % ids.size]
                } else {
                    null
                }
                // When the only schema is the current one, next equals current and just a log line
                // is written.
                if (next != null && next != currentId) {
                    sm.switchSchema(next)
                } else {
                    FileLogger.i("XimeInputMethodService", "cycleSchema skipped: current=$currentId, enabled=${s.schemas.joinToString { it.schemaId }}")
                }
                Unit
            }

            else -> {
                ((p1 as KeyActionContext).service as XimeInputMethodService).sendKeyEvent(61)
                Unit
            }
        }
    }
}
