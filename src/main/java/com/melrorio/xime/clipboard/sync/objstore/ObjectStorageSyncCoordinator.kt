package com.melrorio.xime.clipboard.sync.objstore

import android.content.Context
import android.util.Log
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.clipboard.sync.objstore.ClipboardObjectStoreSync.SyncOutcome
import com.melrorio.xime.settings.SettingsPreferences
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The one clipboard sync of the process: runs rounds one at a time, on request (manual) or on its
 * own when the built-in sync is enabled (automatic), and records each delete as a tombstone.
 */
class ObjectStorageSyncCoordinator(val context: Context) {
    val clipboardManager: ClipboardManager by lazy { ObjectStorageSyncCoordinatorLambda(this, 0).invoke() as ClipboardManager }
    val engine: ClipboardObjectStoreSync by lazy { ObjectStorageSyncCoordinatorLambda(this, 1).invoke() as ClipboardObjectStoreSync }

    /** The scope of the engine's own request loop, once [ClipboardObjectStoreSync.start] made it. */
    @Volatile
    var automaticScope: CoroutineScope? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val roundLock = Mutex()
    private val _status = MutableStateFlow(SyncStatus())
    val status: StateFlow<SyncStatus> = _status.asStateFlow()

    /** Automatic rounds, one at a time: the requests made while one runs or waits collapse into one (CONFLATED, as the engine's own request loop has them). */
    private val automaticRequests = Channel<Unit>(Channel.CONFLATED).also { requests ->
        // A failed round is logged and the loop keeps serving later requests, as the engine's own loop does.
        scope.launch {
            for (ignored in requests) runCatching { ObjectStorageSyncCoordinatorRequestManual(this@ObjectStorageSyncCoordinator, 0)() }
                .onFailure { Log.e("ClipboardObjSync", "automatic sync failed", it) }
        }
    }

    init {
        // Deletes are remembered as tombstones even while no sync runs, so the next round
        // removes them from the other devices too; with automatic sync on, a delete asks for
        // that round at once.
        clipboardManager.onEntryDeleted = { uuid ->
            TombstoneStore.mergeInto(
                SettingsPreferences.getPrefsPublic(context),
                Collections.singletonList(ClipboardTombstone(uuid, System.currentTimeMillis())),
            )
            requestAutomatic()
        }
        // With automatic sync on, its start runs a round at once: what other devices copied
        // meanwhile arrives with no copy or delete made here.
        requestAutomatic()
    }

    fun automaticEnabled(): Boolean = SettingsPreferences.isClipboardSyncEnabled(context) &&
        SettingsPreferences.getPrefsPublic(context).getString("clipboard_sync_engine", "plugin") == "builtin"

    /** A round on the keyboard's request, when the built-in sync is enabled. */
    fun requestAutomatic() {
        if (automaticEnabled()) automaticRequests.trySend(Unit)
    }

    /** A round started from the settings screen, run even when automatic sync is off. */
    fun requestManual(): Job = scope.launch { ObjectStorageSyncCoordinatorRequestManual(this@ObjectStorageSyncCoordinator, 1)() }

    suspend fun syncNow(): SyncOutcome = runSync(manual = false, force = false)

    /** One round; without [force] only when the sync is enabled. [manual] rounds report their status. */
    suspend fun runSync(manual: Boolean, force: Boolean): SyncOutcome {
        if (!force && !manual && !automaticEnabled()) return SyncOutcome.Skipped
        return roundLock.withLock {
            _status.value = SyncStatus(2)
            val outcome = engine.sync()
            _status.value = when (outcome) {
                is SyncOutcome.Failure -> SyncStatus(3, outcome.message, System.currentTimeMillis())
                else -> SyncStatus(1, null, System.currentTimeMillis())
            }
            Log.d("ClipboardObjSync", "sync round (manual=$manual): $outcome")
            outcome
        }
    }

    companion object {
        @JvmField
        @Volatile
        var instance: ObjectStorageSyncCoordinator? = null

        fun of(context: Context): ObjectStorageSyncCoordinator = TombstoneStore.INSTANCE.of(context)
    }
}
