/*
 * Writes schema files into the deployment directory and checks that the hub view model lists their
 * ids and picks a default.
 */
package com.melrorio.xime.viewmodel

import android.app.Application
import android.os.Looper
import com.melrorio.xime.settings.SettingsPreferences
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DictionaryHubViewModelTest {

    @Test
    fun theHubListsTheDeployedSchemasAndChoosesTheFirstNotEnglishOne() {
        val app = RuntimeEnvironment.getApplication() as Application
        val build = File(SettingsPreferences.getDeploymentDir(app)).apply { mkdirs() }
        // Each of these files carries a schema_id; broken.schema.yaml has none and must not be
        // listed.
        for (id in listOf("a_en", "b", "c")) File(build, "$id.schema.yaml").writeText("schema:\n  schema_id: $id\n  name: \"$id\"\n")
        File(build, "broken.schema.yaml").writeText("engine: {}\n")
        val vm = DictionaryHubViewModel(app)
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds, idling the main looper, until schemaIds stops being null.
        while (vm.uiState.value.schemaIds == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // a_en is listed first but passed over, so b becomes the chosen schema.
        assertEquals(DictionaryHubUiState(listOf("a_en", "b", "c"), "b"), vm.uiState.value)
    }
}
