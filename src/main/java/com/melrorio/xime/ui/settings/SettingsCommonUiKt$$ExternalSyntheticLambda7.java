/*
 * These composable content lambdas nest into each other. Id 1 receives the padding of an outer
 * layout and places a BoxWithConstraints, whose content is a new instance with id 2 built from the
 * same captured pair. Id 2 picks a two-pane or single-pane wizard layout from the available width
 * and the SetupStep held in the state. Id 0 supplies column content by calling the captured
 * composable lambda with a remembered callback that sets the state to false. All three branches
 * run the same changed-flag check before doing any work.
 */
package com.melrorio.xime.ui.settings;

import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.Thread_jvmKt;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final /* synthetic */ class SettingsCommonUiKt$$ExternalSyntheticLambda7 implements Function3 {
    /**
     * Selects the branch of invoke; all three branches share the captured lambda and state.
     */
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ ComposableLambdaImpl f$0;
    public final /* synthetic */ MutableState f$1;

    public /* synthetic */ SettingsCommonUiKt$$ExternalSyntheticLambda7(ComposableLambdaImpl composableLambdaImpl, MutableState mutableState, int classId) {
        this.$r8$classId = classId;
        this.f$0 = composableLambdaImpl;
        this.f$1 = mutableState;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        boolean executeColumn;
        boolean executeBox;
        boolean executePadding;
        int classId = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.f$1;
        ComposableLambdaImpl composableLambdaImpl = this.f$0;
        switch (classId) {
            case 0:
                ColumnScope columnScope = (ColumnScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                // When the caller left the scope's bits unset, the composer is asked, and 4 is
                // recorded for changed or 2 for unchanged.
                if ((intValue & 6) == 0) {
                    intValue |= ((GapComposer) composer).changed(columnScope) ? 4 : 2;
                }
                // Skipping is possible only when the masked flags equal 18. For example, incoming
                // 0 with an unchanged scope gives 2, so the body runs; incoming 16 gives 18, so
                // shouldExecute may skip.
                executeColumn = (intValue & 19) != 18;
                GapComposer gapComposer = (GapComposer) composer;
                if (gapComposer.shouldExecute(intValue & 1, executeColumn)) {
                    // Empty marks the first composition, so the callback is built once and the
                    // same instance is reused on every later recomposition.
                    Object rememberedValue = gapComposer.rememberedValue();
                    if (rememberedValue == Composer$Companion.Empty) {
                        rememberedValue = new SettingsCommonUiKt$$ExternalSyntheticLambda3(mutableState, 0);
                        gapComposer.updateRememberedValue(rememberedValue);
                    }
                    // Forwards only the scope's bits (mask 14) and adds 48 for the callback's
                    // slot.
                    composableLambdaImpl.invoke(columnScope, (Function0) rememberedValue, gapComposer, Integer.valueOf((intValue & 14) | 48));
                } else {
                    // Skipping leaves the earlier output of this group in place.
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            case 1:
                PaddingValues paddingValues = (PaddingValues) scopeArg;
                Composer composer2 = (Composer) composerArg;
                int intValue2 = ((Integer) changedArg).intValue();
                if ((intValue2 & 6) == 0) {
                    intValue2 |= ((GapComposer) composer2).changed(paddingValues) ? 4 : 2;
                }
                if ((intValue2 & 19) != 18) {
                    executePadding = true;
                } else {
                    executePadding = false;
                }
                GapComposer gapComposer2 = (GapComposer) composer2;
                if (gapComposer2.shouldExecute(intValue2 & 1, executePadding)) {
                    // The box fills the whole max size inset by the padding. Its content re-enters
                    // this class with id 2, so the width decision happens inside
                    // BoxWithConstraints, where maxWidth is known.
                    OffsetKt.BoxWithConstraints(OffsetKt.padding(SizeKt.FillWholeMaxSize, paddingValues), null, Thread_jvmKt.rememberComposableLambda(1313152828, new SettingsCommonUiKt$$ExternalSyntheticLambda7(composableLambdaImpl, mutableState, 2), gapComposer2), gapComposer2, 3072, 6);
                } else {
                    gapComposer2.skipToGroupEnd();
                }
                return unit;
            default:
                BoxWithConstraintsScopeImpl boxWithConstraintsScopeImpl = (BoxWithConstraintsScopeImpl) scopeArg;
                Composer composer3 = (Composer) composerArg;
                int intValue3 = ((Integer) changedArg).intValue();
                if ((intValue3 & 6) == 0) {
                    intValue3 |= ((GapComposer) composer3).changed(boxWithConstraintsScopeImpl) ? 4 : 2;
                }
                if ((intValue3 & 19) != 18) {
                    executeBox = true;
                } else {
                    executeBox = false;
                }
                GapComposer gapComposer3 = (GapComposer) composer3;
                if (gapComposer3.shouldExecute(intValue3 & 1, executeBox)) {
                    // 600 dp is an inclusive threshold: a max width of 600 gives the two-pane
                    // layout, and 599 gives the single-pane one.
                    if (Dp.compareTo_0680j_4(boxWithConstraintsScopeImpl.getMaxWidth_D9Ej5fM(), 600.0f) >= 0) {
                        // The two branches use different replace-group keys, so switching between
                        // them replaces the group rather than reusing the other layout's slots.
                        gapComposer3.startReplaceGroup(1573823247);
                        // mutableState holds a SetupStep here, and reading it during composition
                        // ties recomposition to step changes.
                        SettingsScreenKt.TwoPaneWizardLayout((SetupStep) mutableState.getValue(), composableLambdaImpl, gapComposer3, 48);
                        gapComposer3.end(false);
                    } else {
                        gapComposer3.startReplaceGroup(1574010828);
                        SettingsScreenKt.SinglePaneWizardLayout((SetupStep) mutableState.getValue(), composableLambdaImpl, gapComposer3, 48);
                        gapComposer3.end(false);
                    }
                } else {
                    gapComposer3.skipToGroupEnd();
                }
                return unit;
        }
    }
}
