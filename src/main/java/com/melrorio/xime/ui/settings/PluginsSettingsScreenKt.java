package com.melrorio.xime.ui.settings;

import androidx.compose.runtime.Composer;
import com.melrorio.xime.plugin.core.security.PluginErrorLog;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The plugins screen's composables under the facade name the compiled-style screens call. A
 * plugin's error dialog is the log viewer's (LogViewerScreenUi.kt), which shows the same list.
 */
public final class PluginsSettingsScreenKt {
    private PluginsSettingsScreenKt() {
    }

    public static void PluginErrorDialog(String pluginId, String displayName, List<?> errors,
            Function0<Unit> onDismiss, Function0<Unit> onClear, Composer composer, int changed) {
        LogViewerScreenUiKt.PluginErrorsDetailDialog(pluginId, displayName, errors, onDismiss, onClear, composer,
                changed);
    }

    public static void PluginErrorCard(int index, PluginErrorLog.PluginError error, Composer composer, int changed) {
        LogViewerScreenUiKt.PluginErrorCard(index, error, composer, changed);
    }
}
