package com.melrorio.xime.ui.menubar

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.settle
import com.melrorio.xime.keyboard.ToolbarButtonItem
import com.melrorio.xime.service.`ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`
import com.melrorio.xime.service.ServiceHarness
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h800dp")
class ToolbarCustomizeTest {

    @Test
    fun aTapAddsAButtonAndAnotherRemovesIt() {
        val h = ServiceHarness()
        val service = h.service
        // onUpdateToolbarButtons as the service takes it.
        val update = `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 24)
        service.uiState.value = service.uiState.value.copy(toolbarButtons = listOf("clipboard"))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val ui by service.uiState.collectAsState()
            ToolbarCustomizeView(
                ToolbarButtonItem.actions(), ui.toolbarButtons, emptyList(), true, Color.White, Color.LightGray,
                Color.Gray, Color.Black, { update(it) }, {}, 8,
            )
        }
        settle()
        val root = findRoot(activity.window.decorView)!!
        tapIcon(root, "方案")
        assertEquals(listOf("clipboard", "schema_list"), service.uiState.value.toolbarButtons)
        // The first active button's remove badge.
        tapIcon(root, "删除")
        assertEquals(listOf("schema_list"), service.uiState.value.toolbarButtons)
    }
}
