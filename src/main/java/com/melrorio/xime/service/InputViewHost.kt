package com.melrorio.xime.service

import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.keyboard.AppFonts
import com.melrorio.xime.ui.keyboard.KeyboardLayoutState

/** The candidate bar's height (dp) above the keys, and the compact bar's when only it shows. */
private const val CANDIDATE_BAR_HEIGHT_DP = 40

/**
 * The input view: [InputViewContent] in a Compose view, as high as the content reports, with the
 * lifecycle, saved state and view models Compose looks for in the view tree (a service has none).
 */
class InputViewHost(private val service: XimeInputMethodService) : LifecycleOwner, SavedStateRegistryOwner, ViewModelStoreOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)
    private val savedState = SavedStateRegistryController.create(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry
    override val savedStateRegistry: SavedStateRegistry get() = savedState.savedStateRegistry
    override val viewModelStore = ViewModelStore()
    private var composeView: ComposeView? = null

    /** Whether the keyboard is on screen (its window shown). */
    val isShown: Boolean get() = composeView?.isShown == true

    init {
        savedState.performAttach()
        savedState.performRestore(null)
    }

    /**
     * A new input view; the keyboard's stored size and fonts are read again for it, and a floating
     * keyboard's place saved for the orientation (a turned screen makes the view anew).
     */
    fun createView(): View {
        `XimeInputMethodService$$ExternalSyntheticLambda40`(service, isLandscape(), 1).invoke()
        if (service.uiState.value.isFloatingMode) service.schemaController.toggleFloatingMode(0, true)
        AppFonts.load(service)
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        val content = ComposeView(service).apply { setContent { InputView() } }
        composeView = content
        // In the system's input window Compose looks for them from the window's content, above this view: its decor holds them too.
        service.window?.window?.decorView?.let { it.setViewTreeLifecycleOwner(this); it.setViewTreeSavedStateRegistryOwner(this); it.setViewTreeViewModelStoreOwner(this) }
        return FrameLayout(service).apply {
            setOnApplyWindowInsetsListener(InsetsListener(service))
            addOnLayoutChangeListener(XimeInputMethodServiceLayoutListener(0, service))
            setViewTreeLifecycleOwner(this@InputViewHost)
            setViewTreeSavedStateRegistryOwner(this@InputViewHost)
            setViewTreeViewModelStoreOwner(this@InputViewHost)
            addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /** The content reported its height: the view takes it. */
    fun updateHeight(heightDp: Int) {
        val view = composeView ?: return
        val heightPx = (heightDp * service.resources.displayMetrics.density).toInt()
        val params = view.layoutParams ?: return
        if (params.height != heightPx) {
            params.height = heightPx
            view.layoutParams = params
        }
    }

    /** The service is done: the view's compositions end. */
    fun destroy() {
        if (lifecycleRegistry.currentState != Lifecycle.State.INITIALIZED) lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        viewModelStore.clear()
    }

    private fun isLandscape(): Boolean = service.resources.configuration.let { it.screenWidthDp > it.screenHeightDp }

    @Composable
    private fun InputView() {
        val state by service.uiState.collectAsState()
        val candidates by service.candidateState.collectAsState()
        val systemDark by service.systemDarkState.collectAsState()
        val bottomInsetPx by service.bottomInsetPxState.collectAsState()
        val horizontalInsetPx by service.horizontalInsetPxState.collectAsState()
        val hostHeightPx by service.hostAreaHeightPxState.collectAsState()
        val toolPanelHeightPx by service.toolPanelHeightPxState.collectAsState()
        val layout by service.keyboardViewModel.keyboardState.collectAsState()
        // The layout screen's keyboard_flush_bottom, followed as it is switched (not only once the next state changes).
        val prefs = SettingsPreferences.getPrefsPublic(service)
        val flushBottom = remember { mutableStateOf(prefs.getBoolean("keyboard_flush_bottom", false)) }
        DisposableEffect(prefs) {
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { p, key -> if (key == "keyboard_flush_bottom") flushBottom.value = p.getBoolean(key, false) }
            prefs.registerOnSharedPreferenceChangeListener(listener)
            onDispose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
        }
        val density = LocalDensity.current
        val metrics = service.resources.displayMetrics
        val isDark = when (state.darkMode) {
            1 -> true
            2 -> systemDark
            else -> false
        }
        // Floating, the input view asks for the screen's height; the window gives what it has (the host area) and only the card takes touches.
        val floatingHeightDp = if (state.isFloatingMode) metrics.heightPixels / metrics.density else CANDIDATE_BAR_HEIGHT_DP.toFloat()
        with(density) {
            InputViewContent(
                state = state,
                // The stored height is the whole keyboard's, candidate bar included, as the resize panel shows it.
                baseHeightDp = state.keyboardHeightDp - CANDIDATE_BAR_HEIGHT_DP + if (state.toolPanelVisible) toolPanelHeightPx.toDp().value.toInt() else 0,
                candidateHeightDp = CANDIDATE_BAR_HEIGHT_DP,
                floatingHeightDp = floatingHeightDp.toInt(),
                // The layout screen's keyboard_flush_bottom puts the keys on the screen's bottom edge, keeping no room for the navigation or gesture bar.
                extraOffsetDp = if (flushBottom.value) 0 else bottomInsetPx.toDp().value.toInt(),
                service = service,
                isDark = isDark,
                candidateState = candidates,
                useFixedPadding = !isLandscape(),
                insetPadding = horizontalInsetPx.first.toDp() to horizontalInsetPx.second.toDp(),
                spacerHeight = 0.dp,
                widthPx = metrics.widthPixels,
                heightPx = metrics.heightPixels,
                glowSize = hostHeightPx,
                exitHintEnabled = state.isFloatingMode,
                glowArg = state.keyboardHeightDp,
                glowFlagA = service.isHostConstrained,
                glowFlagB = layout == KeyboardLayoutState.Handwriting,
                density = density,
            )()
        }
    }
}
