/*
 * Draws the body of the backup records screen inside the given content padding, as a column fed by
 * the ObjectStorageBackupRecordsState held in $state. A linear bar for a pending busy key, an
 * operation error and a message come first, each only when set. Then one of four branches runs: a
 * centered spinner for a first load, the load error with a retry button bound to the view model's
 * refresh, a centered notice for a loaded but empty list, or a LazyColumn whose remembered content
 * lambda receives the state, context, BYO flag and confirmation state. Each read of $state goes
 * through getValue, so a change to the state recomposes this body.
 */
package com.melrorio.xime.ui.settings;

import android.content.Context;

import androidx.collection.IntIntPair$$ExternalSyntheticOutline0;
import androidx.compose.animation.core.EasingKt$$ExternalSyntheticLambda0;
import androidx.compose.foundation.layout.Arrangement$SpacedAligned;
import androidx.compose.foundation.layout.Arrangement$Top$1;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.TextKt$$ExternalSyntheticLambda0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater$$ExternalSyntheticLambda0;
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap;
import androidx.compose.ui.AbsoluteAlignment;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.BiasAlignment;
import androidx.compose.ui.BiasAlignment$Horizontal;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.node.LayoutNode;

import coil.size.Dimension;

import com.melrorio.xime.ui.theme.ThemeKt$$ExternalSyntheticLambda0;
import com.ximegboard.R;

import io.ktor.server.engine.EmbeddedServer$engine$1;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.reflect.KFunction;
import kotlin.text.UStringsKt;

/**
 * Invoked by Compose with the padding values, the composer and the changed bit mask.
 */
public final class ObjectStorageBackupRecordsBody implements Function3 {
    /**
     * Holds the ObjectStorageBackupRecordsState that every branch below reads.
     */
    public final MutableState $state;
    public final Context $context;
    /**
     * Disables the retry button, and serves as both a key and an argument of the list content
     * lambda.
     */
    public final boolean $isByoMode;
    /**
     * Receiver of the retry action, and the key under which that action is remembered.
     */
    public final ObjectStorageBackupRecordsViewModel $model;
    /**
     * Not read here; only passed on to the list content lambda.
     */
    public final MutableState $confirmationState;

    public ObjectStorageBackupRecordsBody(MutableState state, Context context, boolean isByoMode,
            ObjectStorageBackupRecordsViewModel model, MutableState confirmationState) {
        this.$state = state;
        this.$context = context;
        this.$isByoMode = isByoMode;
        this.$model = model;
        this.$confirmationState = confirmationState;
    }

    @Override
    public final Object invoke(Object padding, Object composerArg, Object changedArg) {
        PaddingValues innerPadding = (PaddingValues) padding;
        Composer composer = (Composer) composerArg;
        int $changed = (Integer) changedArg;
        BiasAlignment center = Alignment$Companion.Center;
        // When the caller left the padding's bits 1-2 unset, the composer is asked directly: 4
        // means the padding changed, 2 that it is the same.
        if (($changed & 6) == 0) {
            $changed |= ((GapComposer) composer).changed(innerPadding) ? 4 : 2;
        }
        // With unchanged padding and bit 4 set, for example 16 | 2 = 18, the masked value is 18
        // and mustCompose is false; a changed padding gives 20 & 0x13 = 16, which forces
        // composition.
        boolean mustCompose = ($changed & 0x13) != 18;
        int forceFlag = $changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(forceFlag, mustCompose)) {
            FillElement fillMaxSize = SizeKt.FillWholeMaxSize;
            Modifier columnModifier = OffsetKt.padding(fillMaxSize, innerPadding);
            Arrangement$Top$1 top = OffsetKt.Top;
            BiasAlignment$Horizontal start = Alignment$Companion.Start;
            // The outer column fills the available size minus the padding and stacks its children
            // from the top at the start edge.
            ColumnMeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(top, start, gapComposer, 0);
            int keyHash = Long.hashCode(gapComposer.compositeKeyHashCode);
            PersistentCompositionLocalHashMap localMap = gapComposer.currentCompositionLocalScope();
            Modifier materialized = AbsoluteAlignment.materializeModifier(gapComposer, columnModifier);
            ComposeUiNode.Companion_2.getClass();
            // Node setup follows a fixed order: open the reusable node, create it only while
            // inserting and otherwise reuse it, then apply policy, locals, key hash and modifier;
            // end(true) at the bottom closes it.
            gapComposer.startReusableNode();
            boolean inserting = gapComposer.inserting;
            TextKt$$ExternalSyntheticLambda0 nodeFactory = LayoutNode.Constructor;
            if (inserting) {
                gapComposer.createNode(nodeFactory);
            } else {
                gapComposer.useNode();
            }
            Updater$$ExternalSyntheticLambda0 setMeasurePolicy = ComposeUiNode$Companion.SetMeasurePolicy;
            Updater.set_impl(gapComposer, columnPolicy, setMeasurePolicy);
            Updater$$ExternalSyntheticLambda0 setCompositionLocals = ComposeUiNode$Companion.SetResolvedCompositionLocals;
            Updater.set_impl(gapComposer, localMap, setCompositionLocals);
            Integer boxedKeyHash = keyHash;
            Updater$$ExternalSyntheticLambda0 setCompositeKeyHash = ComposeUiNode$Companion.SetCompositeKeyHash;
            Updater.set_impl(gapComposer, boxedKeyHash, setCompositeKeyHash);
            Updater.reconcile_impl(gapComposer);
            Updater$$ExternalSyntheticLambda0 setModifier = ComposeUiNode$Companion.SetModifier;
            Updater.set_impl(gapComposer, materialized, setModifier);
            MutableState state = $state;
            String busyKey = ((ObjectStorageBackupRecordsState) state.getValue()).busyKey;
            Modifier$Companion companion = Modifier$Companion.$$INSTANCE;
            if (busyKey != null) {
                // Each branch opens a replace group with its own key and the shared end(false)
                // below closes it, so switching between showing and hiding the bar replaces its
                // slots instead of reusing them.
                gapComposer.startReplaceGroup(1654337440);
                ProgressIndicatorKt.LinearProgressIndicator_rIrjwxo(SizeKt.fillMaxWidth(companion, 1.0F), 0L, 0L, 0,
                        0.0F, gapComposer, 6, 30);
            } else {
                gapComposer.startReplaceGroup(-255100782);
            }
            gapComposer.end(false);
            // An operation error shows in the error color with 16 dp padding; unlike the busy and
            // message blocks, each branch here closes its own group.
            String operationError = ((ObjectStorageBackupRecordsState) state.getValue()).operationError;
            if (operationError == null) {
                gapComposer.startReplaceGroup(-255063521);
                gapComposer.end(false);
            } else {
                gapComposer.startReplaceGroup(-255063520);
                TextKt.Text_Nvy7gAk(operationError, OffsetKt.padding_3ABfNKs(companion, 16.0F),
                        ((ColorScheme) gapComposer.consume(ColorSchemeKt.LocalColorScheme)).error, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, gapComposer, 48, 0, 262136);
                gapComposer.end(false);
            }
            // The message shows in the primary color below any operation error, so both can be
            // visible at once.
            String message = ((ObjectStorageBackupRecordsState) state.getValue()).message;
            if (message == null) {
                gapComposer.startReplaceGroup(-254954339);
            } else {
                gapComposer.startReplaceGroup(-254954338);
                TextKt.Text_Nvy7gAk(message, OffsetKt.padding_3ABfNKs(companion, 16.0F),
                        ((ColorScheme) gapComposer.consume(ColorSchemeKt.LocalColorScheme)).primary, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, gapComposer, 48, 0, 262136);
            }
            gapComposer.end(false);
            // This check runs before loadError, so while a load is running with no entries the
            // spinner wins even if a load error is also set.
            if (((ObjectStorageBackupRecordsState) state.getValue()).loading
                    && ((ObjectStorageBackupRecordsState) state.getValue()).entries.isEmpty()) {
                // First load: centered spinner
                gapComposer.startReplaceGroup(1654348948);
                // A box filling the available size centers its single child, built with the same
                // node sequence as the outer column.
                MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
                int boxKeyHash = Long.hashCode(gapComposer.compositeKeyHashCode);
                PersistentCompositionLocalHashMap boxLocalMap = gapComposer.currentCompositionLocalScope();
                Modifier boxModifier = AbsoluteAlignment.materializeModifier(gapComposer, fillMaxSize);
                gapComposer.startReusableNode();
                if (gapComposer.inserting) {
                    gapComposer.createNode(nodeFactory);
                } else {
                    gapComposer.useNode();
                }
                Updater.set_impl(gapComposer, boxPolicy, setMeasurePolicy);
                Updater.set_impl(gapComposer, boxLocalMap, setCompositionLocals);
                IntIntPair$$ExternalSyntheticOutline0.m(boxKeyHash, gapComposer, setCompositeKeyHash, gapComposer);
                Updater.set_impl(gapComposer, boxModifier, setModifier);
                ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(null, 0L, 0.0F, 0L, 0, 0.0F, gapComposer, 0, 63);
                gapComposer.end(true);
                gapComposer.end(false);
            } else {
                String loadError = ((ObjectStorageBackupRecordsState) state.getValue()).loadError;
                boolean isByoMode = $isByoMode;
                NeverEqualPolicy empty = Composer$Companion.Empty;
                // Reached only outside a first load; an error here replaces the list even if
                // entries were loaded earlier.
                if (loadError != null) {
                    // Load failed: error text with a retry button
                    gapComposer.startReplaceGroup(1654354743);
                    Modifier errorModifier = OffsetKt.padding_3ABfNKs(companion, 24.0F);
                    // The error text and the retry button stack with an 8 dp gap inside 24 dp
                    // padding.
                    ColumnMeasurePolicy errorPolicy = ColumnKt.columnMeasurePolicy(new Arrangement$SpacedAligned(8.0F,
                            true, new EasingKt$$ExternalSyntheticLambda0(2)), start, gapComposer, 6);
                    int errorKeyHash = Long.hashCode(gapComposer.compositeKeyHashCode);
                    PersistentCompositionLocalHashMap errorLocalMap = gapComposer.currentCompositionLocalScope();
                    Modifier errorMaterialized = AbsoluteAlignment.materializeModifier(gapComposer, errorModifier);
                    gapComposer.startReusableNode();
                    if (gapComposer.inserting) {
                        gapComposer.createNode(nodeFactory);
                    } else {
                        gapComposer.useNode();
                    }
                    Updater.set_impl(gapComposer, errorPolicy, setMeasurePolicy);
                    Updater.set_impl(gapComposer, errorLocalMap, setCompositionLocals);
                    IntIntPair$$ExternalSyntheticOutline0.m(errorKeyHash, gapComposer, setCompositeKeyHash, gapComposer);
                    Updater.set_impl(gapComposer, errorMaterialized, setModifier);
                    TextKt.Text_Nvy7gAk(((ObjectStorageBackupRecordsState) state.getValue()).loadError, null,
                            ((ColorScheme) gapComposer.consume(ColorSchemeKt.LocalColorScheme)).error, 0L, null, null,
                            0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262138);
                    ObjectStorageBackupRecordsViewModel model = $model;
                    // The refresh reference is remembered per model instance, so TextButton gets
                    // the same object on each pass until the model changes.
                    boolean modelChanged = gapComposer.changedInstance(model);
                    Object refreshAction = gapComposer.rememberedValue();
                    if (modelChanged || refreshAction == empty) {
                        // Reference to model.refresh()
                        EmbeddedServer$engine$1 refreshReference = new EmbeddedServer$engine$1(0, model,
                                ObjectStorageBackupRecordsViewModel.class, "refresh", "refresh()V", 0, 0, 9);
                        gapComposer.updateRememberedValue(refreshReference);
                        refreshAction = refreshReference;
                    }
                    // The stored KFunction is cast to Function0 for onClick, and the button is
                    // enabled only outside BYO mode.
                    CardKt.TextButton((Function0) (KFunction) refreshAction, null, !isByoMode, null, null, null,
                            ComposableSingletons$AboutScreenKt.lambda$1428281628, gapComposer, 805306368, 506);
                    gapComposer.end(true);
                    gapComposer.end(false);
                } else if (((ObjectStorageBackupRecordsState) state.getValue()).loaded
                        && ((ObjectStorageBackupRecordsState) state.getValue()).entries.isEmpty()) {
                    // Loaded without entries: centered empty notice
                    gapComposer.startReplaceGroup(1654365943);
                    MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
                    int boxKeyHash = Long.hashCode(gapComposer.compositeKeyHashCode);
                    PersistentCompositionLocalHashMap boxLocalMap = gapComposer.currentCompositionLocalScope();
                    Modifier boxModifier = AbsoluteAlignment.materializeModifier(gapComposer, fillMaxSize);
                    gapComposer.startReusableNode();
                    if (gapComposer.inserting) {
                        gapComposer.createNode(nodeFactory);
                    } else {
                        gapComposer.useNode();
                    }
                    Updater.set_impl(gapComposer, boxPolicy, setMeasurePolicy);
                    Updater.set_impl(gapComposer, boxLocalMap, setCompositionLocals);
                    IntIntPair$$ExternalSyntheticOutline0.m(boxKeyHash, gapComposer, setCompositeKeyHash, gapComposer);
                    Updater.set_impl(gapComposer, boxModifier, setModifier);
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(new Object[0], R.string.backup_ui_5), null, 0L, 0L, null, null,
                            0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142);
                    gapComposer.end(true);
                    gapComposer.end(false);
                } else {
                    // All remaining cases land here, including a list that is not loading, not
                    // loaded, without error and empty, which still takes the list path.
                    gapComposer.startReplaceGroup(-254052176);
                    // A refresh while entries are already present shows a thin bar above the list
                    // instead of the centered spinner.
                    if (((ObjectStorageBackupRecordsState) state.getValue()).loading) {
                        gapComposer.startReplaceGroup(1654372288);
                        ProgressIndicatorKt.LinearProgressIndicator_rIrjwxo(SizeKt.fillMaxWidth(companion, 1.0F), 0L,
                                0L, 0, 0.0F, gapComposer, 6, 30);
                    } else {
                        gapComposer.startReplaceGroup(-254020494);
                    }
                    gapComposer.end(false);
                    // List items are separated by 12 dp.
                    Arrangement$SpacedAligned spacing = new Arrangement$SpacedAligned(12.0F, true,
                            new EasingKt$$ExternalSyntheticLambda0(2));
                    // The content lambda is rebuilt when the state object compares unequal, the
                    // context instance changes or the BYO flag changes; otherwise the remembered
                    // lambda is passed again.
                    boolean stateChanged = gapComposer.changed(state);
                    Context context = $context;
                    boolean inputsChanged = stateChanged | gapComposer.changedInstance(context)
                            | gapComposer.changed(isByoMode);
                    Object listContent = gapComposer.rememberedValue();
                    if (inputsChanged || listContent == empty) {
                        listContent = new ThemeKt$$ExternalSyntheticLambda0(state, context, isByoMode, $confirmationState);
                        gapComposer.updateRememberedValue(listContent);
                    }
                    // Dimension.LazyColumn receives the 12 dp spacing and the remembered content
                    // lambda as its list body.
                    Dimension.LazyColumn(null, null, null, spacing, null, null, false, null, (Function1) listContent,
                            gapComposer, 24576, 495);
                    gapComposer.end(false);
                }
            }
            // Closes the outer column node opened at the top.
            gapComposer.end(true);
        } else {
            // Reached when shouldExecute declines, so the previous output is kept.
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
