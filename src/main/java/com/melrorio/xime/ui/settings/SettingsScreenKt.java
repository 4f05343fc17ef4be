package com.melrorio.xime.ui.settings;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import com.melrorio.xime.association.UserLearningData$Entry;
import com.melrorio.xime.settings.SchemaMeta;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * The shared settings composables under the facade name the compiled-style screens call, with
 * the argument orders they pass; each forwards to its composable (SettingsCommonUi.kt) by its JVM
 * signature, keeping the caller's changed and default masks.
 */
public final class SettingsScreenKt {
    private SettingsScreenKt() {
    }

    public static void SettingsSection(String title, Modifier modifier,
            Function3<? super ColumnScope, ? super Composer, ? super Integer, Unit> content,
            Composer composer, int changed, int defaults) {
        SettingsCommonUiKt.SettingsSection(title, modifier, content, composer, changed, defaults);
    }

    /** The row without trailing content, which the compiled callers never pass. */
    public static void SettingsItem(ImageVector icon, String title, String subtitle, Function0<Unit> onClick,
            boolean isFirst, String badge, Composer composer, int changed, int defaults) {
        SettingsCommonUiKt.SettingsItem(icon, title, subtitle, onClick, isFirst, badge, null, composer, changed,
                defaults | 64);
    }

    public static void SettingsToggleItem(ImageVector icon, String title, String summary, boolean checked,
            Function1<? super Boolean, Unit> onCheckedChange, Function0<Unit> onClick, boolean enabled,
            Composer composer, int changed, int defaults) {
        SettingsCommonUiKt.SettingsToggleItem(icon, title, summary, checked, onCheckedChange, onClick, enabled,
                composer, changed, defaults);
    }

    /** Without a defaults mask: every argument is given. */
    public static void SettingsToggleItem(ImageVector icon, String title, String summary, boolean checked,
            Function1<? super Boolean, Unit> onCheckedChange, Function0<Unit> onClick, boolean enabled,
            Composer composer, int changed) {
        SettingsToggleItem(icon, title, summary, checked, onCheckedChange, onClick, enabled, composer, changed, 0);
    }

    /**
     * Minified order: the changed flags and the composer first. The parameters stand in another
     * order than the composable's, so only the force bit of the flags goes on.
     */
    public static void SettingsRadioItem(int changed, Composer composer, String title, String subtitle,
            Function0<Unit> onClick, boolean selected) {
        SettingsCommonUiKt.SettingsRadioItem(title, subtitle, selected, onClick, composer, changed & 1);
    }

    public static void Centered(Function2<? super Composer, ? super Integer, Unit> content, Composer composer,
            int changed) {
        SettingsCommonUiKt.Centered(content, composer, changed);
    }

    // ==== About, developer and setup wizard ====
    @SuppressWarnings("unchecked")
    public static void UpdateDownloadDialog(com.melrorio.xime.settings.UpdateInfo info, Function0<?> onDismiss,
            Composer composer, int changed) {
        AboutContentKt.UpdateDownloadDialog(info, (Function0<Unit>) onDismiss, composer, changed);
    }

    /** The small coloured label (SchemaScreens.kt's TagText) by its JVM name, the colour as a raw value. */
    public static void TagText_RPmYEkk(String text, long color, Composer composer, int changed) {
        Object[] args = {text, color, composer, changed};
        try {
            com.melrorio.xime.compat.LibraryCall.INSTANCE.method("com.melrorio.xime.ui.settings.SchemaScreensKt", "TagText-RPmYEkk", args)
                    .invoke(null, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The same label under the second name minification gave it. */
    public static void TagText_RPmYEkk$1(String text, long color, Composer composer, int changed) {
        TagText_RPmYEkk(text, color, composer, changed);
    }


    // ==== Schemas, dictionaries and markets ====
    /** The options are the callers' list of SettingsChoiceOption; the parameters stand in the composable's order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void MarketVersionSelector(java.util.List options, String selectedId, Function1 onSelect, Composer composer,
            int changed) {
        MarketScreensKt.MarketVersionSelector(options, selectedId, onSelect, composer, changed);
    }

    /**
     * The content is the callers' composable lambda, a Function2 at run time (typed Object, so that the
     * slot lambdas' composable type is taken too); [defaults] bit 1 leaves the modifier to the composable's default.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void MarketCenterBox(Modifier modifier, Object content, Composer composer, int changed, int defaults) {
        MarketScreensKt.MarketCenterBox(modifier, (Function2) content, composer, changed, defaults);
    }

    /** The store as its restart lambda calls it; it has no default arguments, so [defaults] is not passed on. */
    @SuppressWarnings("unchecked")
    public static void MarketHubContent(Function0<Unit> onNavigateBack, Function1<String, Unit> onSchemeClick,
            Function1<String, Unit> onModelClick, Function1<String, Unit> onLayoutClick, Function1<String, Unit> onPluginClick,
            Function0<Unit> onLocalSchemesClick, Function0<Unit> onLocalModelsClick, int initialTab, Composer composer,
            int changed, int defaults) {
        MarketScreensKt.MarketHubContent(onNavigateBack, onSchemeClick, onModelClick, onLayoutClick, onPluginClick,
                onLocalSchemesClick, onLocalModelsClick, initialTab, composer, changed);
    }

    /** The tags and the selection handler are the callers' list and lambda; the parameters stand in the composable's order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void CategoryChips(java.util.List tags, String selectedTag, Function1 onSelect, Composer composer, int changed) {
        MarketScreensKt.CategoryChips(tags, selectedTag, onSelect, composer, changed);
    }

    /** The tab title lambda is the callers' composable lambda; the parameters stand in the composable's order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void TabUpdateBadge(int count, Function2 content, Composer composer, int changed) {
        MarketScreensKt.TabUpdateBadge(count, content, composer, changed);
    }

    /** The learning data screen as its restart lambda calls it. */
    public static void UserLearningDataContent(Function0<Unit> onNavigateBack, Composer composer, int changed) {
        DictionaryScreensKt.UserLearningDataContent(onNavigateBack, composer, changed);
    }

    /** A learned sequence's row; the parameters stand in the composable's order, so the changed flags pass unchanged. */
    public static void LearningEntryRow(UserLearningData$Entry entry, boolean selectionMode, boolean isSelected,
            Function0<Unit> onClick, Composer composer, int changed) {
        DictionaryScreensKt.LearningEntryRow(entry, selectionMode, isSelected, onClick, composer, changed);
    }

    /** The parameters stand in the composable's order, so the changed flags pass unchanged. */
    public static void SchemaToggleItem(SchemaMeta meta, boolean checked, boolean isCompiled, boolean isCurrent,
            Function0<Unit> onToggle, Function0<Unit> onSelect, String source, boolean showSource, Composer composer,
            int changed) {
        SchemaScreensKt.SchemaToggleItem(meta, checked, isCompiled, isCurrent, onToggle, onSelect, source, showSource,
                composer, changed);
    }

    /** The schema screen's setter of one of its yes/no states (a delegated local), as a merged handler calls it. */
    public static void SchemaSettingsContent$lambda$8(MutableState<Boolean> state, boolean value) {
        state.setValue(value);
    }


    // ==== Appearance, input behaviour, prediction models and speech ====

    /** The parameters stand in the composable's order (ThemePreviewCards.kt), colours as raw values. */
    public static void ThemeHalfPreview_aETHJOU(Modifier modifier, com.melrorio.xime.settings.BackgroundConfig background,
            boolean isDark, long keyboardBg, long candidateBarBg, long accent, long keyColor, long specialKey, boolean isStart,
            Composer composer, int changed) {
        ThemePreviewCardsKt.ThemeHalfPreview(modifier, background, isDark, keyboardBg, candidateBarBg, accent, keyColor,
                specialKey, isStart, composer, changed);
    }

    /** The parameters stand in the composable's order (SmartPredictionSettingsScreen.kt). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void PredictionModelCard(com.melrorio.xime.model.ModelInfo info, boolean selected, boolean downloaded,
            Function0 onSelect, Function0 onDetails, Composer composer, int changed) {
        SmartPredictionSettingsScreenKt.PredictionModelCard(info, selected, downloaded, (Function0<Unit>) onSelect,
                (Function0<Unit>) onDetails, composer, changed);
    }

    /** The parameters stand in the composable's order (ThemePreviewCards.kt). */
    public static void KeyboardThemeCard(com.melrorio.xime.ui.theme.KeyboardColorScheme scheme, boolean selected,
            Function0<Unit> onClick, Modifier modifier, String label, Composer composer, int changed, int defaults) {
        ThemePreviewCardsKt.KeyboardThemeCard(scheme, selected, onClick, modifier, label, composer, changed, defaults);
    }

    /** SettingsSection with its content as the compiled-style screens hold it, a remembered composable lambda. */
    @SuppressWarnings("unchecked")
    public static void SettingsSection(String title, Modifier modifier,
            androidx.compose.runtime.internal.ComposableLambdaImpl content, Composer composer, int changed,
            int defaults) {
        SettingsCommonUiKt.SettingsSection(title, modifier, (Function3) content, composer, changed, defaults);
    }

    /**
     * One association (prediction) mode to pick, drawn as the shared radio row. Minified order as
     * for SettingsRadioItem, so only the force bit of the flags goes on.
     */
    public static void AssociationModeRow(int changed, Composer composer, String title, String subtitle,
            Function0<Unit> onClick, boolean selected) {
        AssociationModeRowKt.AssociationModeRow(title, subtitle, onClick, selected, composer, changed & 1);
    }

    /** The layout display previews and choice cards (LayoutDisplayCards.kt), every argument given. */
    public static void CandidateTextSizeCard(float size, Modifier modifier, Composer composer, int changed) {
        LayoutDisplayCardsKt.CandidateTextSizeCard(size, modifier, composer, changed, 0);
    }

    public static void KeyboardTextSizeCard(float scale, Modifier modifier, Composer composer, int changed) {
        LayoutDisplayCardsKt.KeyboardTextSizeCard(scale, modifier, composer, changed, 0);
    }

    public static void CommentDisplayCard(String label, boolean selected, boolean showsComments,
            Function0<Unit> onClick, Modifier modifier, Composer composer, int changed) {
        LayoutDisplayCardsKt.CommentDisplayCard(label, selected, showsComments, onClick, modifier, composer, changed, 0);
    }

    public static void CodeDisplayCard(String label, boolean selected, boolean inInputBox, Function0<Unit> onClick,
            Modifier modifier, Composer composer, int changed) {
        LayoutDisplayCardsKt.CodeDisplayCard(label, selected, inInputBox, onClick, modifier, composer, changed, 0);
    }

    @SuppressWarnings("unchecked")
    public static void ModelLocalContent(Function0<?> onBack, Composer composer, int changed) {
        ModelLocalScreenKt.ModelLocalContent((Function0<Unit>) onBack, composer, changed);
    }

    @SuppressWarnings("unchecked")
    public static void LayoutDisplaySettingsContent(Function0<?> onNavigateBack, Composer composer, int changed) {
        LayoutDisplaySettingsScreenKt.LayoutDisplaySettingsContent((Function0<Unit>) onNavigateBack, composer, changed);
    }

    public static String modelFormatSize(long bytes) {
        return ModelLocalScreenKt.modelFormatSize(bytes);
    }

    public static String modelCategoryLabel(com.melrorio.xime.model.ModelCategory category) {
        return ModelLocalScreenKt.modelCategoryLabel(category);
    }

    public static ImageVector modelCategoryIcon(com.melrorio.xime.model.ModelCategory category) {
        return ModelLocalScreenKt.modelCategoryIcon(category);
    }

    /** The theme list's mode card (ThemePreviewCards.kt), colours boxed as the card takes them, every argument given. */
    public static void ThemeCard_LpiOsPc(String title, boolean selected, boolean isDark, Function0<Unit> onClick,
            Modifier modifier, androidx.compose.ui.graphics.Color accent, androidx.compose.ui.graphics.Color keyBackground,
            Composer composer, int changed) {
        ThemePreviewCardsKt.ThemeCard(title, selected, isDark, onClick, modifier, accent, keyBackground, composer, changed);
    }


    // ==== Plugins, backup and cloud storage, clipboard sync, storage, updates and logs ====

    public static void SettingsSingleChoiceDialog(String title, java.util.List<SettingsChoiceOption> options,
            String selectedValue, Function1<? super String, Unit> onSelect, Function0<Unit> onDismiss,
            Composer composer, int changed) {
        SettingsCommonUiKt.SettingsSingleChoiceDialog(title, options, selectedValue, onSelect, onDismiss, composer,
                changed);
    }

    public static String storageSyncSummary(StorageOverviewState state) {
        return ClipboardSyncSettingsContentUiKt.storageSyncSummary(state);
    }

    /** A null model stands for the default one, the screen's view model. */
    @SuppressWarnings("unchecked")
    public static void ClipboardSyncSummaryRow(Function0 onSummaryClick, Function0 onSyncNow, Function0 onSyncSettings,
            ObjectStorageOverviewViewModel model, Composer composer, int changed) {
        ClipboardSyncSettingsContentUiKt.ClipboardSyncSummaryRow(onSummaryClick, onSyncNow, onSyncSettings, model,
                composer, changed, model == null ? 8 : 0);
    }

    public static void PluginSettingsContent(String pluginId, Function0<Unit> onNavigateBack, Composer composer,
            int changed) {
        PluginsSettingsScreenUiKt.PluginSettingsContent(pluginId, onNavigateBack, composer, changed);
    }

    public static String pluginCategoryLabel(String pluginType) {
        return PluginsSettingsScreenUiKt.pluginCategoryLabel(pluginType);
    }

    public static ImageVector pluginCategoryIcon(String pluginType) {
        return PluginsSettingsScreenUiKt.pluginCategoryIcon(pluginType);
    }

    public static void ObjectStorageSettingsContent(Function0<Unit> onNavigateBack, Composer composer, int changed) {
        ObjectStorageSettingsScreenUiKt.ObjectStorageSettingsContent(onNavigateBack, null, composer, changed, 2);
    }

    /** The opener's own install is left to the sheet's default (the user folder). */
    public static void WirelessImportSheet(Function0 onDismiss, Function0 onImported, Composer composer, int changed) {
        WirelessImportSheetKt.WirelessImportSheet(onDismiss, onImported, null, composer, changed, 4);
    }

    public static void ObjectStorageBackupRecordsContent(Function0<Unit> onNavigateBack, Composer composer,
            int changed) {
        ObjectStorageBackupRecordsContentKt.ObjectStorageBackupRecordsContent(onNavigateBack, composer, changed);
    }

    @SuppressWarnings("unchecked")
    public static void StorageSpaceScreen(Function0 onNavigateBack, Function0 onNavigateToPlugins,
            Composer composer, int changed) {
        StorageSpaceScreenUiKt.StorageSpaceScreen(onNavigateBack, onNavigateToPlugins, composer, changed);
    }

}
