/*
 * Composes the content for one backup entry: a column with a title chosen by the entry's full
 * flag, the last segment of its key, a line joining a formatted modification time with the file
 * size, and a row of two text buttons. Each button runs a remembered
 * ObjectStorageBackupConfirmationChoice that writes the entry paired with true or false into the
 * shared confirmation state. The parsed timestamp and both click actions live in composer slots,
 * so the order of the remember calls must stay fixed between recompositions.
 */
package com.melrorio.xime.ui.settings;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Formatter;

import androidx.collection.IntIntPair$$ExternalSyntheticOutline0;
import androidx.compose.animation.core.EasingKt$$ExternalSyntheticLambda0;
import androidx.compose.foundation.layout.Arrangement$SpacedAligned;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowMeasurePolicy;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.TextKt$$ExternalSyntheticLambda0;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater$$ExternalSyntheticLambda0;
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap;
import androidx.compose.ui.AbsoluteAlignment;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.input.key.Key$$ExternalSyntheticOutline0;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.text.TextStyle;

import com.melrorio.xime.objectstorage.ObjectStorageBackupManager$BackupEntry;
import com.ximegboard.R;

import java.time.Instant;
import java.time.OffsetDateTime;

import kotlin.Result;
import kotlin.Result$Failure;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import kotlin.text.UStringsKt;

/**
 * Invoked by Compose with a scope, the composer and the changed bit mask; the scope argument is
 * never read.
 */
public final class ObjectStorageBackupEntryRow implements Function3 {
    public final ObjectStorageBackupManager$BackupEntry $entry;
    /**
     * Used only to format the size; the date is formatted with the LocalContext read from the
     * composition.
     */
    public final Context $context;
    /**
     * When true, both buttons are disabled.
     */
    public final boolean $busy;
    /**
     * Passed to both click actions; the row itself never reads it.
     */
    public final MutableState $confirmation$delegate;

    public ObjectStorageBackupEntryRow(ObjectStorageBackupManager$BackupEntry entry, Context context, boolean busy,
            MutableState state) {
        this.$entry = entry;
        this.$context = context;
        this.$busy = busy;
        this.$confirmation$delegate = state;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int $changed = ((Number) changedArg).intValue();
        // The body is skipped only when bit 0 (force) is clear and bit 4 is set: for example,
        // $changed 16 gives 16 & 0x11 = 16, so mustCompose is false, and shouldExecute then
        // chooses between running the body and skipToGroupEnd below.
        boolean mustCompose = ($changed & 0x11) != 16;
        int forceFlag = $changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(forceFlag, mustCompose)) {
            Modifier$Companion companion = Modifier$Companion.$$INSTANCE;
            Modifier columnModifier = OffsetKt.padding_3ABfNKs(companion, 16.0F);
            // Children are placed from the start edge with an 8 dp gap between them, inside 16 dp
            // padding.
            ColumnMeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(new Arrangement$SpacedAligned(8.0F, true,
                    new EasingKt$$ExternalSyntheticLambda0(2)), Alignment$Companion.Start, gapComposer, 6);
            // The column is emitted inline. Key hash, current locals and the materialized modifier
            // are gathered first, then startReusableNode opens the node, a new LayoutNode is
            // created only while inserting, and the updaters write policy, locals, key hash and
            // modifier; the matching end(true) is the second of the two at the bottom.
            int keyHash = Long.hashCode(gapComposer.compositeKeyHashCode);
            PersistentCompositionLocalHashMap localMap = gapComposer.currentCompositionLocalScope();
            Modifier materialized = AbsoluteAlignment.materializeModifier(gapComposer, columnModifier);
            ComposeUiNode.Companion_2.getClass();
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
            Updater$$ExternalSyntheticLambda0 setCompositeKeyHash = ComposeUiNode$Companion.SetCompositeKeyHash;
            IntIntPair$$ExternalSyntheticOutline0.m(keyHash, gapComposer, setCompositeKeyHash, gapComposer);
            Updater$$ExternalSyntheticLambda0 setModifier = ComposeUiNode$Companion.SetModifier;
            Updater.set_impl(gapComposer, materialized, setModifier);
            ObjectStorageBackupManager$BackupEntry entry = $entry;
            // A full entry and any other entry get different title strings, both taken from string
            // resources with no format arguments.
            String title = entry.full ? UStringsKt.tr(new Object[0], R.string.backup_ui_6)
                    : UStringsKt.tr(new Object[0], R.string.backup_ui_7);
            StaticProvidableCompositionLocal typographyLocal = TypographyKt.LocalTypography;
            TextKt.Text_Nvy7gAk(title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    ((Typography) gapComposer.consume(typographyLocal)).titleMedium, gapComposer, 0, 0, 131070);
            String key = entry.key;
            // Only the text after the last '/' is shown: a key a/b/c.zip shows c.zip, a key
            // without '/' shows whole, and a key ending in '/' shows an empty line.
            TextKt.Text_Nvy7gAk(StringsKt.substringAfterLast(key, '/', key), null, 0L, 0L, null, null, 0L, null, 0L,
                    0, false, 0, 0, ((Typography) gapComposer.consume(typographyLocal)).bodyMedium, gapComposer, 0, 0,
                    131070);
            String lastModified = entry.lastModified;
            Context localContext = (Context) gapComposer.consume(AndroidCompositionLocals_androidKt.LocalContext);
            // The parsed time is cached in a slot and recomputed only when lastModified differs
            // from the previous composition or the slot still holds the Empty marker.
            boolean lastModifiedChanged = gapComposer.changed(lastModified);
            Object rememberedMillis = gapComposer.rememberedValue();
            NeverEqualPolicy empty = Composer$Companion.Empty;
            if (lastModifiedChanged || rememberedMillis == empty) {
                Object parsed;
                try {
                    // Instant.parse is tried first; any throwable is wrapped in Result$Failure so
                    // the next step can test it the way runCatching results are tested.
                    parsed = Instant.parse(lastModified).toEpochMilli();
                } catch (Throwable e) {
                    parsed = new Result$Failure(e);
                }
                // Fall back to a timestamp with an offset
                if (Result.exceptionOrNull_impl(parsed) != null) {
                    try {
                        parsed = OffsetDateTime.parse(lastModified).toInstant().toEpochMilli();
                    } catch (Throwable e) {
                        parsed = new Result$Failure(e);
                    }
                }
                // When both parsers fail, null is remembered; since null is not the Empty marker,
                // a bad timestamp is not parsed again until lastModified itself changes.
                rememberedMillis = (Long) (parsed instanceof Result$Failure ? null : parsed);
                gapComposer.updateRememberedValue(rememberedMillis);
            }
            Number millis = (Long) rememberedMillis;
            String dateText;
            // 21: show date, time and year
            if (millis == null || (dateText = DateUtils.formatDateTime(localContext, millis.longValue(), 21)) == null) {
                dateText = StringsKt.isBlank(lastModified) ? UStringsKt.tr(new Object[0], R.string.backup_ui_16)
                        : lastModified;
            }
            long size = entry.size;
            // The details line is the date text, then " · ", then entry.size as formatted by
            // Formatter.formatFileSize with $context.
            String details = Key$$ExternalSyntheticOutline0.m(dateText, " \u00b7 ", Formatter.formatFileSize($context, size));
            TextStyle bodySmall = ((Typography) gapComposer.consume(TypographyKt.LocalTypography)).bodySmall;
            // The mask 131066 differs from the 131070 used for the other texts only in bit 2
            // (value 4), the bit for the color parameter, so onSurfaceVariant replaces the default
            // color.
            TextKt.Text_Nvy7gAk(details, null,
                    ((ColorScheme) gapComposer.consume(ColorSchemeKt.LocalColorScheme)).onSurfaceVariant, 0L, null,
                    null, 0L, null, 0L, 0, false, 0, 0, bodySmall, gapComposer, 0, 0, 131066);
            Modifier rowModifier = SizeKt.fillMaxWidth(companion, 1.0F);
            // The buttons sit in a full-width row using OffsetKt.End_2 as the horizontal
            // arrangement and top vertical alignment, with its node set up in the same order as
            // the column's.
            RowMeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.End_2, Alignment$Companion.Top, gapComposer, 6);
            int rowKeyHash = Long.hashCode(gapComposer.compositeKeyHashCode);
            PersistentCompositionLocalHashMap rowLocalMap = gapComposer.currentCompositionLocalScope();
            Modifier rowMaterialized = AbsoluteAlignment.materializeModifier(gapComposer, rowModifier);
            ComposeUiNode.Companion_2.getClass();
            gapComposer.startReusableNode();
            if (gapComposer.inserting) {
                gapComposer.createNode(nodeFactory);
            } else {
                gapComposer.useNode();
            }
            Updater.set_impl(gapComposer, rowPolicy, setMeasurePolicy);
            Updater.set_impl(gapComposer, rowLocalMap, setCompositionLocals);
            IntIntPair$$ExternalSyntheticOutline0.m(rowKeyHash, gapComposer, setCompositeKeyHash, gapComposer);
            Updater.set_impl(gapComposer, rowMaterialized, setModifier);
            // changedInstance compares by reference, so a new entry object, even one with equal
            // fields, rebuilds the action; otherwise the action remembered on the previous pass is
            // reused.
            boolean entryChanged = gapComposer.changedInstance(entry);
            Object primaryAction = gapComposer.rememberedValue();
            MutableState state = $confirmation$delegate;
            if (entryChanged || primaryAction == empty) {
                primaryAction = new ObjectStorageBackupConfirmationChoice(entry, state, 0);
                gapComposer.updateRememberedValue(primaryAction);
            }
            Function0 primaryClick = (Function0) primaryAction;
            // A single flag drives both buttons, so no choice can be written while $busy is true.
            boolean enabled = !$busy;
            CardKt.TextButton(primaryClick, null, enabled, null, null, null,
                    ComposableSingletons$AboutScreenKt._lambda$_157851117, gapComposer, 805306368, 506);
            // This second remember slot must follow the first on every pass; reordering the two,
            // or skipping either one conditionally, would hand each button the other's stored
            // action.
            boolean entryChangedAgain = gapComposer.changedInstance(entry);
            Object secondaryAction = gapComposer.rememberedValue();
            if (entryChangedAgain || secondaryAction == empty) {
                secondaryAction = new ObjectStorageBackupConfirmationChoice(entry, state, 1);
                gapComposer.updateRememberedValue(secondaryAction);
            }
            CardKt.TextButton((Function0) secondaryAction, null, enabled, null, null, null,
                    ComposableSingletons$AboutScreenKt._lambda$_1487943606, gapComposer, 805306368, 506);
            // Closes the row node, then the column node, in the reverse of their opening order.
            gapComposer.end(true);
            gapComposer.end(true);
        } else {
            // Nothing changed, so the previous output is kept without running the body.
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
