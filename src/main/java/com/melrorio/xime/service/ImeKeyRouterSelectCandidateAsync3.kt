/*
 * Runs one of three short background jobs as a single suspend lambda, choosing the body by the id
 * that the chosen constructor sets. Each constructor packs its arguments into the same four
 * fields, and their meaning changes with the id, so create must cast them back in the same layout
 * to build a fresh copy. invoke calls create and then invokeSuspend once. No body ever returns a
 * suspension marker, so each one finishes in that single call. The candidate body updates the
 * router's service state, the profile body writes a JSON map to shared preferences, and the schema
 * body saves the enabled list and may reset the deployment hash.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.melrorio.xime.service

import android.content.Context

import com.melrorio.xime.rime.RimeConfigHelper
import com.melrorio.xime.settings.GrammarProfile
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SchemaMeta
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.StorageStats
import com.melrorio.xime.viewmodel.SchemaSettingsViewModel

import java.io.File
import java.util.ArrayList

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

/**
 * Coroutine body shared by three call sites; [r8ClassId] selects which body runs:
 * 0 = T9 candidate selection, 1 = grammar profile save, 2 = enabled schema update.
 */
class ImeKeyRouterSelectCandidateAsync3 : SuspendLambda, (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * Set only by the constructors, to 0, 1 or 2; create, invoke and invokeSuspend treat any value
     * other than 0 or 1 as the schema case.
     */
    val r8ClassId: Int
    /**
     * For id 0 this holds the candidate pinyin, for 1 the Context and for 2 the enabled schema
     * list; the next three fields are reused the same way, so a new body must keep create's casts
     * in step with its constructor.
     */
    val candidatePinyin: Any?
    val selectedCandidate: Any?
    val owner: Any?
    val isT9: Boolean

    /**
     * Candidate-selection form; the router is kept in owner and is reached only through its
     * service in invokeSuspend.
     */
    constructor(
        isT9: Boolean,
        selectedCandidate: String?,
        router: ImeKeyRouter,
        candidatePinyin: String?,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        this.r8ClassId = 0
        this.isT9 = isT9
        this.selectedCandidate = selectedCandidate
        this.owner = router
        this.candidatePinyin = candidatePinyin
    }

    /**
     * Profile-save form; applyGlobally is stored in isT9, and a blank schemaId skips the save but
     * still allows the global apply.
     */
    constructor(
        context: Context,
        schemaId: String,
        grammarProfile: GrammarProfile,
        applyGlobally: Boolean,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        this.r8ClassId = 1
        this.candidatePinyin = context
        this.selectedCandidate = schemaId
        this.owner = grammarProfile
        this.isT9 = applyGlobally
    }

    /**
     * Schema-update form; enabled is stored in isT9 and decides between pruning artifacts and
     * checking build output.
     */
    constructor(
        schemaSettingsViewModel: SchemaSettingsViewModel,
        enabledSchemas: ArrayList<String>,
        enabled: Boolean,
        schemaMeta: SchemaMeta,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        this.r8ClassId = 2
        this.selectedCandidate = schemaSettingsViewModel
        this.candidatePinyin = enabledSchemas
        this.isT9 = enabled
        this.owner = schemaMeta
    }

    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> {
        // Rebuilds a copy from the stored fields with the new completion; value is ignored, so the
        // scope passed in is not kept.
        return when (r8ClassId) {
            0 -> ImeKeyRouterSelectCandidateAsync3(
                this.isT9,
                this.selectedCandidate as String?,
                this.owner as ImeKeyRouter,
                this.candidatePinyin as String?,
                completion as Continuation<Any?>
            )
            1 -> {
                ImeKeyRouterSelectCandidateAsync3(
                    this.candidatePinyin as Context,
                    this.selectedCandidate as String,
                    this.owner as GrammarProfile,
                    this.isT9,
                    completion as Continuation<Any?>
                )
            }
            else -> {
                ImeKeyRouterSelectCandidateAsync3(
                    this.selectedCandidate as SchemaSettingsViewModel,
                    this.candidatePinyin as ArrayList<String>,
                    this.isT9,
                    this.owner as SchemaMeta,
                    completion as Continuation<Any?>
                )
            }
        } as Continuation<Unit>
    }

    override fun invoke(
        coroutineScope: CoroutineScope,
        continuation: Continuation<Unit>,
    ): Any? {
        // For id 0 the body's result is passed through, which is null when no force-send callback
        // exists; ids 1 and 2 return Unit whatever the body returned.
        return when (r8ClassId) {
            0 -> (create(
                coroutineScope,
                continuation
            ) as ImeKeyRouterSelectCandidateAsync3).invokeSuspend(Result.success(Unit))
            1 -> {
                (create(
                    coroutineScope,
                    continuation
                ) as ImeKeyRouterSelectCandidateAsync3).invokeSuspend(Result.success(Unit))
                Unit
            }
            else -> {
                (create(
                    coroutineScope,
                    continuation
                ) as ImeKeyRouterSelectCandidateAsync3).invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        when (this.r8ClassId) {
            0 -> {
                // Rethrows a failure delivered on resume before any work is done.
                obj.getOrThrow()
                if (this.isT9) {
                    val str = this.selectedCandidate as String?
                    if (str != null) {
                        // Records the chosen text with its pinyin, or an empty string if there is
                        // none; a null candidate records nothing, but the counter and target below
                        // still update.
                        val t9PartialSegments = (this.owner as ImeKeyRouter).service.t9PartialSegments
                        val pinyin = this.candidatePinyin as String?
                        t9PartialSegments.add(T9PartialSegment(str, pinyin ?: ""))
                    }
                    val uiState = (this.owner as ImeKeyRouter).service.uiState
                    // The state is read once and replaced with a copy, while the count is read
                    // again from the live state, so a count of 2 becomes 3.
                    val value = uiState.value
                    uiState.value = value.copy(
                        t9RightCandidateSelectedCount =
                            (this.owner as ImeKeyRouter).service.uiState.value.t9RightCandidateSelectedCount + 1L,
                        currentTarget = (this.candidatePinyin as String?) ?: "",
                    )
                    // Without a callback the coroutine completes with null instead of Unit
                    val onT9ForceSendToRime = (this.owner as ImeKeyRouter).service.keyboardCallbacks?.onT9ForceSendToRime
                        ?: return null
                    // Runs only after the new state is written, so the callback sees the updated
                    // count and target.
                    onT9ForceSendToRime()
                } else {
                    (this.owner as ImeKeyRouter).service.editingCaretPos = -1
                    (this.owner as ImeKeyRouter).service.editingCaretInput = ""
                    (this.owner as ImeKeyRouter).service.updateUI()
                }
            }
            1 -> {
                obj.getOrThrow()
                val context = this.candidatePinyin as Context
                val selectedCandidate = this.selectedCandidate as String
                val grammarProfile = this.owner as GrammarProfile
                // Whitespace-only ids count as blank, and nothing is stored for them.
                if (!selectedCandidate.isBlank()) {
                    val prefs =
                        context.getSharedPreferences("gram_model", Context.MODE_PRIVATE)
                    // Stored profiles that cannot be parsed are replaced by an empty object
                    val all = runCatching {
                        // A missing key starts from an empty object, so the first save creates the
                        // map.
                        val raw = prefs.getString("profiles", null) ?: "{}"
                        JSONObject(raw)
                    }.getOrElse { JSONObject() }
                    // The values stored are those returned by coerce, not the raw profile fields.
                    val coerce = grammarProfile.coerce()
                    // put replaces any earlier profile under the same schema id; the inner object
                    // is serialised and parsed again before it is stored.
                    all.put(
                        selectedCandidate,
                        JSONObject(
                            JSONObject().apply {
                                put("collocationMaxLength", coerce.collocationMaxLength)
                                put("collocationMinLength", coerce.collocationMinLength)
                                put("collocationPenalty", coerce.collocationPenalty)
                                put("nonCollocationPenalty", coerce.nonCollocationPenalty)
                                put("weakCollocationPenalty", coerce.weakCollocationPenalty)
                                put("rearPenalty", coerce.rearPenalty)
                                put("contextualSuggestions", coerce.contextualSuggestions)
                            }.toString()
                        ),
                    )
                    // apply commits to memory at once and writes to disk in the background, so
                    // later reads in this process see the new map.
                    prefs
                        .edit()
                        .putString("profiles", all.toString())
                        .apply()
                }
                // The global apply and deploy run even when the schema id was blank and nothing
                // was saved.
                if (this.isT9) {
                    StorageStats
                        .applyGlobal(context, grammarProfile)
                    RimeConfigHelper.deployInstalledSchema(context)
                }
            }
            else -> {
                obj.getOrThrow()
                val context2 = (this.selectedCandidate as SchemaSettingsViewModel).context
                // The list is saved first in both the enable and disable cases.
                SchemaManager.setEnabledSchemas(
                    context2,
                    this.candidatePinyin as ArrayList<String>,
                )
                // Disabling prunes artifacts; enabling checks for existing build output instead.
                if (!this.isT9) {
                    RimeConfigHelper.pruneUnusedSchemaArtifacts(context2)
                }
                if (this.isT9) {
                    val schemaId = (this.owner as SchemaMeta).schemaId
                    val rimeDir = SchemaManager.getRimeDir(context2)
                    // listFiles returns null when the build directory is missing or unreadable,
                    // and that case falls through to the hash reset.
                    val files = File(rimeDir, "build").listFiles()
                    if (files != null) {
                        // A match needs the id followed by a dot, so id pinyin matches
                        // pinyin.table.bin but not pinyin_extra.bin.
                        for (file in files) {
                            // Schema already has build output, no redeploy needed
                            if (file.name.startsWith("$schemaId.", false)) return Unit
                        }
                    }
                    // Reached only when no file in the build directory matches the schema id.
                    SettingsPreferences.setDeploymentHash(context2, "")
                }
            }
        }
        // The non-T9 path of id 0, a run of id 0 whose callback exists, and ids 1 and 2 all finish
        // here with Unit.
        return Unit
    }
}
