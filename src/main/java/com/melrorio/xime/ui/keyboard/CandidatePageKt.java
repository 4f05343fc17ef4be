package com.melrorio.xime.ui.keyboard;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

/**
 * The expanded candidate page's composables under the facade name the compiled-style files call;
 * each forwards to its composable in CandidatePageView.kt by its JVM signature, keeping the
 * caller's changed mask. The page's state comes as Object where Java can't name its class.
 */
public final class CandidatePageKt {
    private CandidatePageKt() {
    }

    @SuppressWarnings("unchecked")
    public static void FlexRow(Modifier modifier, float horizontalGap, float verticalGap, Object content,
            Composer composer, int changed) {
        CandidatePageViewKt.FlexRow(modifier, horizontalGap, verticalGap,
                (Function2<Composer, Integer, Unit>) content, composer, changed);
    }

    /** The flex row's divider is the bar's thin line between two candidates. */
    public static void FlexRowDivider_ek8zF_U(long color, Composer composer, int changed) {
        CandidateBarKt.CandidateBarDivider(color, composer, changed);
    }

    @SuppressWarnings("unchecked")
    public static void RailKey(Object onClick, long color, Modifier modifier, boolean selected, float width,
            Object content, Composer composer, int changed, int defaultMask) {
        CandidatePageViewKt.RailKey((Function0<Unit>) onClick, color, modifier, selected, width,
                (Function3) content, composer, changed);
    }

    public static void CandidateCells(CandidatePageState state, long color, CandidatePageCallbacks callbacks,
            Composer composer, int changed) {
        CandidatePageViewKt.CandidateCells(state, color, callbacks, composer, changed);
    }

    public static void scrollPage(CoroutineScope scope, Object pageState, LazyListState listState, int direction) {
        CandidatePageViewKt.scrollPage(scope, (MutableIntState) pageState, listState, direction);
    }
}
