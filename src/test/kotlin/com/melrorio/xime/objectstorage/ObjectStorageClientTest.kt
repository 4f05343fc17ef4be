/*
 * Runs ObjectStorageClient.test, a write, read and delete of a test object, against an
 * ObjectStoreServer stub. Every config goes through ObjectStorageConfigStore before it is tested.
 * The first test passes for every StorageProtocol. The second makes each stage fail in turn and
 * checks the stage reported, whether cleanup failed, and what is left on the server. The third
 * checks that the secret key is stored only in encrypted form.
 */
package com.melrorio.xime.objectstorage

import com.melrorio.xime.objectstorage.ObjectStorageClient.ConnectionTestResult
import com.melrorio.xime.settings.SettingsPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.objectstore.ObjectStoreServer

@RunWith(RobolectricTestRunner::class)
class ObjectStorageClientTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Saves the config as the settings screen does and tests what the store gives back. */
    private fun saveAndTest(config: ObjectStorageConfig): ConnectionTestResult = runBlocking {
        val store = ObjectStorageConfigStore(SettingsPreferences.getPrefsPublic(app))
        // Saving must return the store's success object; only then is the loaded config, not the
        // one passed in, tested.
        assertEquals(`ObjectStorageConfigStore$SaveResult$Success`.INSTANCE, store.save(config))
        ObjectStorageClient.test(store.load())
    }

    @Test
    fun connectionTestWritesReadsAndCleansUpWithEachProtocolsSignature() {
        ObjectStoreServer("backups", "AK1", "secret-1").use { server ->
            for (protocol in StorageProtocol.entries) {
                val config = ObjectStorageConfig(protocol, server.endpoint, "backups", "AK1", "secret-1", true)
                assertEquals(protocol.name, ConnectionTestResult.Success, saveAndTest(config))
            }
            // Every run must have deleted its test object.
            assertTrue(server.objects.isEmpty())
        }
    }

    @Test
    fun eachFailingStageIsReportedWithTheObjectLeftBehind() {
        val config = { server: ObjectStoreServer, secret: String ->
            ObjectStorageConfig(StorageProtocol.S3, server.endpoint, "backups", "AK1", secret, true)
        }
        ObjectStoreServer("backups", "AK1", "secret-1").use { server ->
            val failure = saveAndTest(config(server, "wrong")) as ConnectionTestResult.Failure
            assertEquals(ObjectStorageClient.ConnectionTestStage.Write, failure.stage)
            assertTrue(failure.detail, failure.detail.startsWith("HTTP 403"))
            assertTrue(failure.cleanupFailed && failure.testKey!!.startsWith("XimeGboard/connection-tests/"))
        }
        // GET is missing from this set, and the read is the stage that fails; the delete still
        // runs, so nothing is left behind.
        ObjectStoreServer("backups", "AK1", "secret-1", setOf("PUT", "DELETE")).use { server ->
            val failure = saveAndTest(config(server, "secret-1")) as ConnectionTestResult.Failure
            assertEquals(ObjectStorageClient.ConnectionTestStage.Read, failure.stage)
            assertTrue(!failure.cleanupFailed && server.objects.isEmpty())
        }
        // With DELETE missing instead, cleanup fails and the test object is the only one left,
        // under the reported key.
        ObjectStoreServer("backups", "AK1", "secret-1", setOf("PUT", "GET")).use { server ->
            val failure = saveAndTest(config(server, "secret-1")) as ConnectionTestResult.Failure
            assertEquals(ObjectStorageClient.ConnectionTestStage.Cleanup, failure.stage)
            assertEquals(setOf(failure.testKey), server.objects.keys)
        }
    }

    @Test
    fun theSecretIsStoredOnlyEncrypted() {
        val store = ObjectStorageConfigStore(SettingsPreferences.getPrefsPublic(app))
        // Stored values are checked through toString, so no preference of any type may hold the
        // plain secret.
        store.save(ObjectStorageConfig(StorageProtocol.OSS, "https://b.oss-cn-hangzhou.aliyuncs.com", "", "AK", "s3cr3t", true))
        val stored = SettingsPreferences.getPrefsPublic(app).all
        assertTrue(stored.values.none { it.toString().contains("s3cr3t") })
        // load gives the secret back decrypted.
        assertEquals("s3cr3t", store.load().secretKey)
    }
}
