/*
 * Static forwarders: each method passes its arguments, the Composer and the changed mask unchanged
 * to the same-named composable in LogViewerScreenUiKt, and adds no state or logic of its own.
 */
package com.melrorio.xime.ui.settings;

import android.content.Context;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import java.io.File;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The log viewer's composables (LogViewerScreenUi.kt) under the facade name the compiled-style
 * screens call, keeping the caller's changed masks.
 */
public final class LogViewerScreenKt {
    /**
     * Never instantiated; the class only groups static entry points.
     */
    private LogViewerScreenKt() {
    }

    public static void LogViewerScreen(Function0<Unit> onBack, Composer composer, int changed) {
        LogViewerScreenUiKt.LogViewerScreen(onBack, composer, changed);
    }

    public static void LogContentSection(File file, String content, Function0<Unit> onClose, Function0<Unit> onDelete,
            Function0<Unit> onShare, Function0<Unit> onSave, Composer composer, int changed) {
        LogViewerScreenUiKt.LogContentSection(file, content, onClose, onDelete, onShare, onSave, composer, changed);
    }

    /**
     * The wildcard list, map and callback types are cast to the exact types the Kotlin function
     * declares; these casts are unchecked, so a wrongly typed element fails only where it is later
     * used.
     */
    @SuppressWarnings("unchecked")
    public static void LogFilesList(List<? extends File> logFiles, Map<?, ?> pluginErrors,
            Function1<Object, Unit> onOpen, Function1<Object, Unit> onShare, Function1<Object, Unit> onSave,
            Function1<Object, Unit> onDelete, Context context, Modifier modifier, Composer composer, int changed) {
        // The extra trailing 0 marks no parameter as defaulted, so the modifier given here is used
        // as is.
        LogViewerScreenUiKt.LogFilesList((List<File>) logFiles, (Map) pluginErrors, (Function1) onOpen,
                (Function1) onShare, (Function1) onSave, (Function1) onDelete, context, modifier, composer, changed, 0);
    }

    public static void PluginErrorsCard(String pluginId, String displayName, List<?> errors, Composer composer,
            int changed) {
        LogViewerScreenUiKt.PluginErrorsCard(pluginId, displayName, errors, composer, changed);
    }

    /**
     * Errors stay untyped here; the dialog casts each one to PluginErrorLog.PluginError when it
     * draws it.
     */
    public static void PluginErrorsDetailDialog(String pluginId, String displayName, List<?> errors,
            Function0<Unit> onDismiss, Function0<Unit> onClear, Composer composer, int changed) {
        LogViewerScreenUiKt.PluginErrorsDetailDialog(pluginId, displayName, errors, onDismiss, onClear, composer,
                changed);
    }
}
