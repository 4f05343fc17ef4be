/*
 * Static forwarders, one per composable or helper, grouped by the keyboard area they serve, with
 * no state of their own beyond two slot fields set when the class loads. Those that take lambdas
 * as Object cast them to the kotlin.jvm.functions types the target declares. Colours and font
 * sizes go through packedColor or packedTextUnit where the caller may hand either form. Each
 * forwarder appends whatever mask words the target's signature has beyond the caller's. All but
 * tolerantClick$default and the direction helper take a Composer, so they run only inside a
 * composition.
 */
package com.melrorio.xime.ui.keyboard;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import com.melrorio.xime.keyboard.KeyboardPage;
import com.melrorio.xime.keyboard.ToolbarButtonItem;
import com.melrorio.xime.settings.SchemaInfo;
import com.melrorio.xime.ui.menubar.SchemaListKt;
import com.melrorio.xime.speech.RecognitionState;
import java.io.File;
import java.util.List;
import java.util.Set;
import kotlin.Unit;
import static com.melrorio.xime.compat.GapComposerCallsKt.packedColor;
import static com.melrorio.xime.compat.GapComposerCallsKt.packedTextUnit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The keyboard's bar and panel composables under the facade name the compiled-style files call,
 * with the argument orders they pass; each forwards to its composable by its JVM signature,
 * keeping the caller's changed and default masks. Function arguments come as Object: the callers
 * hold them under kotlin.jvm.functions types, which Kotlin doesn't take for a Java function type;
 * colours and font sizes come packed or as Color / TextUnit, as each caller has them. The callers
 * pass one changed mask; the flags of the parameters past the tenth are left to be compared.
 */
public final class MenuBarKt {
    /**
     * Holds only static forwarders; the private constructor keeps it from being instantiated.
     */
    private MenuBarKt() {
    }

    // ==== slot lambdas ====

    public static final Object _lambda$_566828402 = MenuBarSlots.cancelLabel;

    /**
     * Both slot fields are set once, when the class loads, to the objects MenuBarSlots holds then;
     * callers read them under these names.
     */
    public static final Object _lambda$_990807241 = MenuBarSlots.deleteLabel;

    // ==== candidate bar ====

    public static void CandidateBar(CandidateBarState state, KeyboardPage page, boolean expanded, List<?> toolbarActions,
            CandidateBarVisuals visuals, CandidateBarCallbacks callbacks, List<?> clipboardItems, Modifier modifier,
            boolean voiceActive, boolean voiceEnabled, float voiceLevel, float[] waveform,
            RecognitionState recognitionState, String recognizedText, Object onTextChange,
            Composer composer, int changed) {
        // The cast checks only that onTextChange is some Function1, so a lambda of other argument
        // types fails only when the bar calls it. With fifteen parameters the flags span two
        // words: voiceLevel through onTextChange, the eleventh to fifteenth, fall in the 0 word.
        CandidateBarKt.CandidateBar(state, page, expanded, toolbarActions, visuals, callbacks, clipboardItems, modifier,
                voiceActive, voiceEnabled, voiceLevel, waveform, recognitionState, recognizedText,
                (Function1<Object, Object>) onTextChange, composer, changed, 0);
    }

    public static void CandidateItem_O2Lnbs0(String text, int index, Object onClick, Object textColor,
            String comment, boolean highlighted, Object accentColor, Object selectedTextColor, Object commentColor,
            Modifier modifier, Object fontSize, FontFamily fontFamily, FontFamily commentFontFamily,
            Object onLongClick, float height, Composer composer, int changed, int defaults) {
        // Fifteen parameters again: the caller's word flags text through modifier, while fontSize
        // through height ride in the 0 word. The defaults mask passes unchanged, so the item fills
        // in the same parameters the caller left out.
        CandidateBarKt.CandidateItem(text, index, (Function0<Unit>) onClick, packedColor(textColor), comment,
                highlighted, packedColor(accentColor), packedColor(selectedTextColor), packedColor(commentColor),
                modifier, packedTextUnit(fontSize), fontFamily, commentFontFamily, (Function0<Unit>) onLongClick,
                height, composer, changed, 0, defaults);
    }

    public static void CandidateBarDivider_ek8zF_U(Object color, Composer composer, int changed) {
        // One parameter in the same position, so changed passes as it is.
        CandidateBarKt.CandidateBarDivider(packedColor(color), composer, changed);
    }

    public static void ClipboardImageCandidateItem_Jufc_gs(File file, Object onClick, Object backgroundColor,
            Object textColor, Object accentColor, Object dividerColor, boolean highlighted, Object fontSize,
            FontFamily fontFamily, Object onLongClick, Composer composer, int changed) {
        // Ten parameters fit one flags word, so the caller's changed passes as it is and no extra
        // word follows.
        CandidateBarKt.ClipboardImageCandidateItem(file, (Function0<Unit>) onClick, packedColor(backgroundColor),
                packedColor(textColor), packedColor(accentColor), packedColor(dividerColor), highlighted,
                packedTextUnit(fontSize), fontFamily, (Function0<Unit>) onLongClick, composer, changed);
    }

    /** The parameters stand in the composable's order (colours packed as Long), so the first changed flags pass
     *  unchanged; the composable's second flags word, for its last three colours, is left 0 (uncertain). */
    public static void HardwareKeyboardCandidateBar_eNk_r_Y(String inputText, String preeditText, List<String> candidates,
            boolean hasNextPage, boolean hasPrevPage, int cursorX, int cursorY, boolean cursorVisible,
            int highlightIndex, long bgColor, long textColor, long accentColor, long candidateHighlightBg,
            Composer composer, int changed) {
        // The colours arrive already as long, so they go on without packedColor.
        HardwareKeyboardCandidateBarKt.HardwareKeyboardCandidateBar(inputText, preeditText, candidates, hasNextPage,
                hasPrevPage, cursorX, cursorY, cursorVisible, highlightIndex, bgColor, textColor, accentColor,
                candidateHighlightBg, composer, changed, 0);
    }

    // ==== toolbar ====

    /** Mask bit 1 leaves enabled on; the fourth argument (bit 8) is never given. */
    public static Modifier tolerantClick$default(Modifier modifier, boolean enabled,
            MutableInteractionSource interactionSource, Object unused, Object onClick, int mask) {
        // With mask 1 and enabled false the click stays enabled; with mask 0 it follows enabled.
        // The unused argument and the mask's other bits are dropped.
        return MenuBarToolbarKt.tolerantClick(modifier, (mask & 1) != 0 || enabled, interactionSource,
                (Function0<Unit>) onClick);
    }

    /** The fourth argument, always 0, is left out; the icon takes its size from the modifier. */
    public static void ToolbarButtonIcon_IDZO9PQ(ToolbarButtonItem item, Object tint, Modifier modifier, long unused,
            Composer composer, int changed) {
        // Neither the caller's changed nor a defaults word is passed on: the two zeros make the
        // icon compare every argument and take each as given.
        ToolbarButtonIconKt.ToolbarButtonIcon(item, packedColor(tint), modifier, composer, 0, 0);
    }

    public static void ToolIcon_RFCenO8(MenuTool tool, long tint, float size, Composer composer, int changed) {
        // Same parameters in the same order, so changed passes unchanged.
        MenuBarToolsKt.ToolIcon(tool, tint, size, composer, changed);
    }

    public static void ToolCard_DTcfvLk(MenuTool tool, long containerColor, long contentColor, Modifier modifier,
            Object onClick, Composer composer, int changed, int defaults) {
        // The defaults mask is passed through, so parameters the caller left out take the card's
        // own defaults.
        MenuBarToolsKt.ToolCard(tool, containerColor, contentColor, modifier, (Function0<Unit>) onClick, composer,
                changed, defaults);
    }

    public static void CircleAction_J90Ylzc(ImageVector icon, long containerColor, long contentColor, String label,
            float size, float iconSize, Object onClick, Composer composer, int changed) {
        // Seven parameters and one flags word, passed as it is.
        MenuBarToolsKt.CircleAction(icon, containerColor, contentColor, label, size, iconSize,
                (Function0<Unit>) onClick, composer, changed);
    }

    public static void DraggableToolCard_RakH_j8(MenuTool tool, long containerColor, long contentColor, Rect bounds,
            Modifier modifier, Object onClick, Object onRemove, Object onDrag, Composer composer, int changed) {
        // onDrag is cast to a Function2 of an Offset and a Boolean; a lambda of other argument
        // types passes the cast and fails only when the card calls it.
        MenuBarToolsKt.DraggableToolCard(tool, containerColor, contentColor, bounds, modifier, (Function0<Unit>) onClick,
                (Function0<Unit>) onRemove, (Function2<Offset, Boolean, Unit>) onDrag, composer, changed);
    }

    public static void ToolbarEditBody_pAZo6Ak(List<?> allTools, Set<String> selectedIds, long containerColor,
            long contentColor, List<?> toolbarOrder, Object onOrderChange, Rect bounds, Object onDone,
            Composer composer, int changed) {
        // The cast to List<MenuTool> is unchecked: elements of another type pass here and fail
        // only where the body reads them as MenuTool.
        MenuBarToolsKt.ToolbarEditBody((List<MenuTool>) allTools, selectedIds, containerColor, contentColor, toolbarOrder,
                (Function1<List<String>, Unit>) onOrderChange, bounds, (Function0<Unit>) onDone, composer, changed);
    }

    // ==== floating keyboard ====

    public static void DragBar_3J_VO9M(Object barColor, Object onDrag, Object onBarAction, Composer composer,
            int changed) {
        // Reaches the DragBar composable under its JvmName, with the colour going through
        // packedColor and the two lambdas cast to the types its parameters take.
        MenuBarDragBarKt.DragBar(packedColor(barColor), (Function2<PointerInputChange, Offset, Unit>) onDrag,
                (Function0<Unit>) onBarAction, composer, changed);
    }

    // ==== schema list ====

    public static void SchemaGridItem(SchemaInfo info, boolean selected, long contentColor, long accent,
            long disabledColor, long selectedColor, Object onClick, Modifier modifier, boolean enabled,
            Composer composer, int changed) {
        // Nine parameters, so the caller's word covers them all; the trailing 0 fills the
        // composable's extra mask argument.
        SchemaListKt.SchemaGridItem(info, selected, contentColor, accent, disabledColor, selectedColor,
                (Function0<Unit>) onClick, modifier, enabled, composer, changed, 0);
    }

    public static void SchemaListView(List<SchemaInfo> schemas, String selectedId, long backgroundColor,
            long contentColor, long accent, long selectedColor, Object onSchemaSelected, Object onBack,
            Modifier modifier, Composer composer, int changed) {
        // Likewise nine parameters: changed passes as it is, and a 0 fills the last mask argument.
        SchemaListKt.SchemaListView(schemas, selectedId, backgroundColor, contentColor, accent, selectedColor,
                (Function1<String, Unit>) onSchemaSelected, (Function0<Unit>) onBack, modifier, composer, changed, 0);
    }

    // ==== floating keyboard container ====

    public static void FloatingKeyboardContainer_Yod850M(boolean enabled, float widthFraction, float fontScale, int offsetX,
            int offsetY, long barColor, Object onDrag, Object onBarAction, Object onPositioned, Object content,
            Composer composer, int changed) {
        // content is cast to Function2<Composer, Integer, Unit>, the JVM form of a composable
        // lambda that takes no arguments of its own, and onPositioned takes four Integers. Ten
        // parameters, so one flags word and nothing extra.
        FloatingKeyboardContainerKt.FloatingKeyboardContainer(enabled, widthFraction, fontScale, offsetX, offsetY, barColor,
                (Function2<Float, Float, Unit>) onDrag, (Function0<Unit>) onBarAction,
                (kotlin.jvm.functions.Function4<Integer, Integer, Integer, Integer, Unit>) onPositioned,
                (Function2<Composer, Integer, Unit>) content, composer, changed);
    }

    // ==== edit keyboard ====

    public static void EditKeyboardLayout_weW6Tmc(Object onAction, Object onBack, long backgroundColor, long circleColor,
            long contentColor, long selectedColor, int spacerHeight, float cornerRadius, boolean compact,
            float horizontalInset, float verticalInset, Modifier modifier, boolean hasSelection, Composer composer,
            int changed) {
        // Thirteen parameters: verticalInset, modifier and hasSelection, the eleventh to
        // thirteenth, fall in the 0 word and are compared by the layout.
        EditKeyboardLayoutKt.EditKeyboardLayout((Function1<String, Unit>) onAction, (Function0<Unit>) onBack,
                backgroundColor, circleColor, contentColor, selectedColor, spacerHeight, cornerRadius, compact,
                horizontalInset, verticalInset, modifier, hasSelection, composer, changed, 0);
    }

    public static String EditKeyboardLayout_weW6Tmc$directionAction(androidx.compose.runtime.MutableState<?> selecting,
            String direction) {
        // Needs no composer: it forwards the selecting state and the direction and returns the
        // string the layout's helper picks.
        return EditKeyboardLayoutKt.editKeyboardDirectionAction(selecting, direction);
    }

    public static kotlin.Pair<?, ?> rememberRepeatAction(Object action, Composer composer) {
        // The caller passes no changed word, so 0 goes in its place and the helper compares action
        // itself; the Pair comes back as the helper builds it.
        return EditKeyboardLayoutKt.rememberRepeatAction((Function0<Unit>) action, composer, 0);
    }
}
