package com.melrorio.xime.ui.settings

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.ximegboard.R
import com.melrorio.xime.objectstorage.ObjectStorageConfigStore
import com.melrorio.xime.settings.SettingsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.objectstore.ObjectStoreServer
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class ObjectStorageSettingsTest {
    @Test
    fun theConnectionTestPassesAgainstTheStorage() {
        ObjectStoreServer("backup", "AK1", "secret-1").use { server ->
            val steps = SettingsSteps()
            steps.tap(tr(R.string.s_tongbuyubeifen))
            steps.tap(tr(R.string.object_storage_title))
            steps.tap("COS")
            steps.tap("S3")
            // The host typed with capitals: the request carries it in lower case, and so must its signature.
            steps.type(tr(R.string.storage_s3_endpoint), server.endpoint.replace("127.0.0.1", "LocalHost"))
            steps.type("Bucket", "backup")
            steps.type("AccessKey ID", "AK1")
            steps.type("SecretKey", "secret-1")
            steps.tap(tr(R.string.config_test))
            val shown = steps.shownWhen { tr(R.string.config_test_ok) in it }
            assertTrue(shown.toString(), tr(R.string.config_test_ok) in shown)
        }
    }

    @Test
    fun aCloudBackupIsListedAmongTheRecordsRestoresAndIsDeleted() {
        ObjectStoreServer("backups", "AK1", "secret-1").use { server ->
            val steps = SettingsSteps()
            val snapshot = backUpASnapshotToTheCloud(steps, server)
            steps.shownWhen { shown -> shown.any { it.startsWith(tr(R.string.backup_uploaded_object, "")) } }
            // Renamed in the storage's own console, with a space and Chinese as users name files.
            val uploaded = server.objects.firstKey()
            server.objects[uploaded.substringBeforeLast('/') + "/旧手机 备份.zip"] = server.objects.remove(uploaded)!!
            steps.tap(tr(R.string.object_storage_title))
            steps.tap(tr(R.string.backup_ui_1))
            steps.tap(tr(R.string.backup_ui_8))
            steps.tap(tr(R.string.backup_ui_8))
            assertRestored(steps, snapshot)

            steps.tap(tr(R.string.backup_ui_9))
            steps.tap(tr(R.string.backup_ui_9))
            assertTrue(tr(R.string.backup_ui_5) in steps.shownWhen { tr(R.string.backup_ui_5) in it })

            // A full backup that is no archive (a page saved in its place) is refused in the app's words.
            server.objects["XimeGboard/backups/full/broken.zip"] = "<html></html>".toByteArray()
            steps.tapIcon(tr(R.string.s_shuaxin))
            steps.tap(tr(R.string.backup_ui_8))
            steps.tap(tr(R.string.backup_ui_8))
            val refused = steps.shownWhen { tr(R.string.backup_ui_27) in it }
            assertTrue(refused.toString(), tr(R.string.backup_ui_27) in refused)
        }
    }

    @Test
    fun whileTheRecordsAreListedAgainARecordsRestoreWaits() {
        ObjectStoreServer("backups", "AK1", "secret-1").use { server ->
            val steps = SettingsSteps()
            backUpASnapshotToTheCloud(steps, server)
            steps.shownWhen { shown -> shown.any { it.startsWith(tr(R.string.backup_uploaded_object, "")) } }
            steps.tap(tr(R.string.object_storage_title))
            steps.tap(tr(R.string.backup_ui_1))
            steps.shownWhen { tr(R.string.backup_ui_8) in it }
            // A storage that takes the request and never answers: the records are listed again for as long.
            withSilentStorage(steps) {
                steps.tapIcon(tr(R.string.s_shuaxin))
                steps.shownWhen { !steps.isEnabled(tr(R.string.backup_ui_8)) }
                assertFalse(steps.isEnabled(tr(R.string.backup_ui_8)))
                // The records listed before stay, with a bar above them while they are listed again.
                fun bar(node: SemanticsNode): Boolean = SemanticsProperties.ProgressBarRangeInfo in node.config || node.children.any { bar(it) }
                assertTrue(tr(R.string.backup_ui_8) in steps.shownWhen { true })
                assertTrue(steps.roots.any { bar(it.semanticsOwner.unmergedRootSemanticsNode) })
            }
            // The storage gone, the listing ends with its error before the next test starts.
            steps.shownWhen { tr(R.string.backup_ui_4) in it }
        }
    }

    @Test
    fun closingWithAnUnsavedEditAsksAndDiscardsIt() {
        val steps = SettingsSteps()
        steps.tap(tr(R.string.s_tongbuyubeifen))
        steps.tap(tr(R.string.object_storage_title))
        steps.type("SecretId", "AK2")
        steps.activity.onBackPressedDispatcher.onBackPressed()
        steps.tap(tr(R.string.action_discard))
        assertTrue(tr(R.string.os_backup_now) in steps.shownWhen { tr(R.string.os_backup_now) in it })
        assertEquals("", ObjectStorageConfigStore(SettingsPreferences.getPrefsPublic(steps.activity)).load().accessKeyId)
    }
}
