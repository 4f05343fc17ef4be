package com.melrorio.xime.ui.menubar

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import com.melrorio.xime.compat.clickText
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.settle
import com.melrorio.xime.compat.texts
import com.melrorio.xime.service.`ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.settings.SchemaInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h800dp")
class SchemaListTest {

    @Test
    fun aTapOnASchemaSwitchesToIt() {
        val h = ServiceHarness()
        val service = h.service
        val switch = `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 1)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val ui by service.uiState.collectAsState()
            SchemaListView(
                ui.schemas.map { SchemaInfo(it.schemaId, it.name) }, ui.currentSchemaId, Color.White, Color.Black,
                Color.Blue, Color.White, { switch(it) }, {},
            )
        }
        settle()
        val root = findRoot(activity.window.decorView)!!
        val other = service.uiState.value.schemas.first { it.schemaId != service.uiState.value.currentSchemaId }
        assertTrue(texts(root).toString(), other.name in texts(root))
        assertTrue(clickText(root, other.name))
        h.settle()
        assertEquals(other.schemaId, service.uiState.value.currentSchemaId)
    }
}
