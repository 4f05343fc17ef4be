/*
 * Three composable bodies share one Function2 class, and each constructor fills the fields and
 * fixes $r8$classId. Id 0 forwards to ContextSelectorCard, id 2 forwards to SavedSchemeRow, and id
 * 1 draws a theme preview card. The generic fields f$0 to f$4 hold different types per id, so
 * invoke casts them back according to the id. Ids 0 and 2 re-call their target with fixed flags
 * and use the incoming value only as an Integer cast. Id 1 builds a column with a label and two
 * filter chips over the captured boolean, followed by a keyboard preview coloured from a
 * ThemeColorSet.
 */
package com.melrorio.xime.ui.settings;

import androidx.collection.IntIntPair$$ExternalSyntheticOutline0;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowMeasurePolicy;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ChipKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap;
import androidx.compose.ui.AbsoluteAlignment;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.node.LayoutNode;

import com.melrorio.xime.settings.CustomColorScheme;
import com.melrorio.xime.settings.ThemeColorSet;
import com.melrorio.xime.ui.keyboard.ToolPanelKt$$ExternalSyntheticLambda19;
import com.melrorio.xime.ui.theme.KeyboardColorScheme;
import com.ximegboard.R;

import com.melrorio.xime.compat.DeprecationLevel$EnumUnboxingLocalUtility;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlin.text.UStringsKt;

public final /* synthetic */ class SettingsCommonUiKt$$ExternalSyntheticLambda8 implements Function2 {
    /**
     * Set only by the constructors (to 2, 1 or 0); it decides how invoke reads the five captured
     * fields.
     */
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ Object f$2;
    public final /* synthetic */ boolean f$3;
    /**
     * Holds a function in every mode: a composable lambda for id 0, an onChange Function1 for id
     * 1, or the third action for id 2.
     */
    public final /* synthetic */ Function f$4;

    /**
     * The trailing int is not stored; this constructor always yields id 2, carrying the scheme,
     * flag and three actions for SavedSchemeRow.
     */
    public /* synthetic */ SettingsCommonUiKt$$ExternalSyntheticLambda8(CustomColorScheme customColorScheme, boolean flag, Function0 firstAction, Function0 secondAction, Function0 thirdAction, int ignoredId) {
        this.$r8$classId = 2;
        this.f$0 = customColorScheme;
        this.f$3 = flag;
        this.f$1 = firstAction;
        this.f$2 = secondAction;
        this.f$4 = thirdAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int classId = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        Function callback = this.f$4;
        Object third = this.f$2;
        Object second = this.f$1;
        boolean flag = this.f$3;
        Object first = this.f$0;
        switch (classId) {
            case 0:
                String firstText = (String) first;
                String secondText = (String) second;
                Modifier modifier = (Modifier) third;
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) callback;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The incoming flags are replaced by this fixed value, so each call re-runs
                // ContextSelectorCard with the five captured arguments unchanged.
                int updateChangedFlags = Updater.updateChangedFlags(24961);
                SettingsScreenKt.ContextSelectorCard(firstText, secondText, modifier, flag, composableLambdaImpl, composer, updateChangedFlags);
                return unit;
            case 1:
                KeyboardColorScheme keyboardColorScheme = (KeyboardColorScheme) first;
                ThemeColorSet themeColorSet = (ThemeColorSet) second;
                CustomColorScheme customColorScheme = (CustomColorScheme) third;
                Function1 onChange = (Function1) callback;
                Composer composer2 = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                // The body may be skipped only when the masked flags equal 2. For example,
                // incoming 2 allows a skip, while incoming 3 or 0 forces execution.
                boolean executeColumn = (intValue & 3) != 2;
                int changedBit = intValue & 1;
                GapComposer gapComposer = (GapComposer) composer2;
                if (gapComposer.shouldExecute(changedBit, executeColumn)) {
                    Modifier padding = OffsetKt.padding_3ABfNKs(Modifier$Companion.$$INSTANCE, 12.0f);
                    ColumnMeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment$Companion.Start, gapComposer, 0);
                    int columnKeyHash = Long.hashCode(gapComposer.compositeKeyHashCode);
                    PersistentCompositionLocalHashMap currentCompositionLocalScope = gapComposer.currentCompositionLocalScope();
                    Modifier materializeModifier = AbsoluteAlignment.materializeModifier(gapComposer, padding);
                    ComposeUiNode.Companion_2.getClass();
                    // Starts the column node: on first insertion a new LayoutNode is created,
                    // otherwise the existing node is reused, and the setters below update it in
                    // place.
                    gapComposer.startReusableNode();
                    if (gapComposer.inserting) {
                        gapComposer.createNode(LayoutNode.Constructor);
                    } else {
                        gapComposer.useNode();
                    }
                    // Measure policy, composition locals, key hash and modifier are applied in
                    // this order, with reconcile_impl run between the key hash and the modifier.
                    Updater.set_impl(gapComposer, columnPolicy, ComposeUiNode$Companion.SetMeasurePolicy);
                    Updater.set_impl(gapComposer, currentCompositionLocalScope, ComposeUiNode$Companion.SetResolvedCompositionLocals);
                    Updater.set_impl(gapComposer, Integer.valueOf(columnKeyHash), ComposeUiNode$Companion.SetCompositeKeyHash);
                    Updater.reconcile_impl(gapComposer);
                    Updater.set_impl(gapComposer, materializeModifier, ComposeUiNode$Companion.SetModifier);
                    Modifier fillMaxWidth = SizeKt.fillMaxWidth(Modifier$Companion.$$INSTANCE, 1.0f);
                    // The row spans the full width and centres its children vertically; it is set
                    // up the same way as the column above.
                    RowMeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment$Companion.CenterVertically, gapComposer, 48);
                    int rowKeyHash = Long.hashCode(gapComposer.compositeKeyHashCode);
                    PersistentCompositionLocalHashMap currentCompositionLocalScope2 = gapComposer.currentCompositionLocalScope();
                    Modifier materializeModifier2 = AbsoluteAlignment.materializeModifier(gapComposer, fillMaxWidth);
                    gapComposer.startReusableNode();
                    if (gapComposer.inserting) {
                        gapComposer.createNode(LayoutNode.Constructor);
                    } else {
                        gapComposer.useNode();
                    }
                    Updater.set_impl(gapComposer, rowPolicy, ComposeUiNode$Companion.SetMeasurePolicy);
                    Updater.set_impl(gapComposer, currentCompositionLocalScope2, ComposeUiNode$Companion.SetResolvedCompositionLocals);
                    IntIntPair$$ExternalSyntheticOutline0.m(rowKeyHash, gapComposer, ComposeUiNode$Companion.SetCompositeKeyHash, gapComposer);
                    Updater.set_impl(gapComposer, materializeModifier2, ComposeUiNode$Companion.SetModifier);
                    // The label takes weight 1 of the row, so it fills the free width and the two
                    // chips sit after it at the end; it uses the primary colour and labelLarge
                    // style.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(new Object[0], R.string.s_yulan), new LayoutWeightElement(1.0f, true), ((ColorScheme) gapComposer.consume(ColorSchemeKt.LocalColorScheme)).primary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((Typography) gapComposer.consume(TypographyKt.LocalTypography)).labelLarge, gapComposer, 0, 0, 131064);
                    // The two chips show opposite selection for the captured flag: the first is
                    // selected when flag is false, the second when it is true.
                    boolean notFlag = !flag;
                    boolean changed = gapComposer.changed(onChange);
                    Object rememberedValue = gapComposer.rememberedValue();
                    NeverEqualPolicy neverEqualPolicy = Composer$Companion.Empty;
                    // The click callback is rebuilt on first composition or when onChange changes,
                    // and reused otherwise. Ids 26 and 27 select which ToolPanelKt action wraps
                    // onChange for each chip.
                    if (changed || rememberedValue == neverEqualPolicy) {
                        rememberedValue = new ToolPanelKt$$ExternalSyntheticLambda19(26, onChange);
                        gapComposer.updateRememberedValue(rememberedValue);
                    }
                    ChipKt.FilterChip(notFlag, (Function0) rememberedValue, AboutScreenKt._lambda$_1053220925, null, false, null, null, null, null, null, gapComposer, 384, 4088);
                    OffsetKt.Spacer(gapComposer, SizeKt.width_3ABfNKs(Modifier$Companion.$$INSTANCE, 6.0f));
                    boolean changed2 = gapComposer.changed(onChange);
                    Object rememberedValue2 = gapComposer.rememberedValue();
                    if (changed2 || rememberedValue2 == neverEqualPolicy) {
                        rememberedValue2 = new ToolPanelKt$$ExternalSyntheticLambda19(27, onChange);
                        gapComposer.updateRememberedValue(rememberedValue2);
                    }
                    ChipKt.FilterChip(flag, (Function0) rememberedValue2, AboutScreenKt.lambda$8718202, null, false, null, null, null, null, null, gapComposer, 384, 4088);
                    DeprecationLevel$EnumUnboxingLocalUtility.m(gapComposer, true, Modifier$Companion.$$INSTANCE, 8.0f, gapComposer);
                    // The preview area spans the full width at a fixed 220 dp height.
                    Modifier previewModifier = SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(Modifier$Companion.$$INSTANCE, 1.0f), 220.0f);
                    long composeColor = ThemeEditorScreenKt.toComposeColor(themeColorSet.keyBackground);
                    long composeColor2 = ThemeEditorScreenKt.toComposeColor(themeColorSet.candidateText);
                    // With highlightFirstCandidate set, the first candidate uses the accent
                    // colour; otherwise it gets the plain candidate text colour, the same as the
                    // other candidates.
                    long composeColor3 = customColorScheme.highlightFirstCandidate ? ThemeEditorScreenKt.toComposeColor(themeColorSet.accent) : ThemeEditorScreenKt.toComposeColor(themeColorSet.candidateText);
                    long composeColor4 = ThemeEditorScreenKt.toComposeColor(themeColorSet.functionKeyBackground);
                    String enterKeyBackground = themeColorSet.enterKeyBackground;
                    // A blank enter-key colour string becomes null, so the preview receives no
                    // colour for it; a non-blank string is converted like the other colours.
                    if (StringsKt.isBlank(enterKeyBackground)) {
                        enterKeyBackground = null;
                    }
                    Color color = enterKeyBackground != null ? new Color(ThemeEditorScreenKt.toComposeColor(enterKeyBackground)) : null;
                    String enterKeyIconColor = themeColorSet.enterKeyIconColor;
                    if (StringsKt.isBlank(enterKeyIconColor)) {
                        enterKeyIconColor = null;
                    }
                    // flag goes to the preview as well as to the chips, so the chips' selection
                    // and the preview are driven by the same value.
                    ThemePreviewSheetKt.ThemeKeyboardPreview_AwTIheg(keyboardColorScheme, flag, previewModifier, new Color(composeColor), new Color(composeColor2), new Color(composeColor3), new Color(composeColor4), color, enterKeyIconColor != null ? new Color(ThemeEditorScreenKt.toComposeColor(enterKeyIconColor)) : null, customColorScheme.highlightFirstCandidate, gapComposer, 384, 0);
                    // Closes the column node started above.
                    gapComposer.end(true);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            default:
                CustomColorScheme customColorScheme2 = (CustomColorScheme) first;
                Function0 firstAction = (Function0) second;
                Function0 secondAction = (Function0) third;
                Function0 thirdAction = (Function0) callback;
                ((Integer) changedArg).getClass();
                // A fixed flag value of 1 goes to SavedSchemeRow, whatever flags arrived.
                int updateChangedFlags2 = Updater.updateChangedFlags(1);
                ThemeEditorScreenKt.SavedSchemeRow(customColorScheme2, flag, firstAction, secondAction, thirdAction, (Composer) composerArg, updateChangedFlags2);
                return unit;
        }
    }

    /**
     * Yields id 1, the preview card, with onChange stored in the function slot.
     */
    public /* synthetic */ SettingsCommonUiKt$$ExternalSyntheticLambda8(KeyboardColorScheme keyboardColorScheme, boolean flag, ThemeColorSet themeColorSet, CustomColorScheme customColorScheme, Function1 onChange) {
        this.$r8$classId = 1;
        this.f$0 = keyboardColorScheme;
        this.f$3 = flag;
        this.f$1 = themeColorSet;
        this.f$2 = customColorScheme;
        this.f$4 = onChange;
    }

    /**
     * Yields id 0; the trailing int is not stored.
     */
    public /* synthetic */ SettingsCommonUiKt$$ExternalSyntheticLambda8(String firstText, String secondText, Modifier modifier, boolean flag, ComposableLambdaImpl composableLambdaImpl, int ignoredId) {
        this.$r8$classId = 0;
        this.f$0 = firstText;
        this.f$1 = secondText;
        this.f$2 = modifier;
        this.f$3 = flag;
        this.f$4 = composableLambdaImpl;
    }
}
