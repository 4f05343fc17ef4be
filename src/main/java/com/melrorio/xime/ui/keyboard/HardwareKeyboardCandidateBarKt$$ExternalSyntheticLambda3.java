/*
 * Draws the candidate row inside a flow row from the first ten strings of the captured list at
 * most. Each string gets a column node holding one text line made of its selection key and the
 * candidate. The entry whose index equals the captured int is bold and uses one colour, and the
 * rest use normal weight and the other colour. When shouldExecute is false, the group is skipped.
 */
package com.melrorio.xime.ui.keyboard;

import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.FlowRowScopeInstance;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap;
import androidx.compose.ui.AbsoluteAlignment;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.text.font.FontWeight;

import coil.util._Bitmaps;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;

import com.melrorio.xime.compat.Handshake$Companion;

public final class HardwareKeyboardCandidateBarKt$$ExternalSyntheticLambda3 implements Function3 {
    public final ArrayList f$0;
    /**
     * Index of the highlighted candidate. A value outside 0 to 9, such as -1, highlights no entry.
     */
    public final int f$1;
    /**
     * Text colour for the highlighted entry, while f$3 is used for every other entry.
     */
    public final long f$2;
    public final long f$3;

    public HardwareKeyboardCandidateBarKt$$ExternalSyntheticLambda3(ArrayList arrayList, int i, long j, long j2) {
        this.f$0 = arrayList;
        this.f$1 = i;
        this.f$2 = j;
        this.f$3 = j2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        FlowRowScopeInstance flowRow = (FlowRowScopeInstance) obj;
        Composer composer = (Composer) obj2;
        int iIntValue = (Integer) obj3;
        GapComposer gapComposer = (GapComposer) composer;
        // Nodes are emitted only when shouldExecute returns true. Otherwise skipToGroupEnd is
        // called and this pass emits nothing.
        if (gapComposer.shouldExecute(iIntValue & 1, (iIntValue & 17) != 16)) {
            // take caps the row at ten entries, one for each selection key 1 to 9 and 0. An empty
            // list emits nothing.
            Iterator it = CollectionsKt.take(this.f$0, 10).iterator();
            int i = 0;
            while (it.hasNext()) {
                Object next = it.next();
                int i2 = i + 1;
                // i goes negative only if the counter overflows, and that case throws.
                if (i < 0) {
                    Handshake$Companion.throwIndexOverflow();
                    throw null;
                }
                String candidate = (String) next;
                // For indexes 0 to 8 the key label is i2, so index 3 is labelled "4", and index 9
                // is labelled "0".
                boolean z = i == this.f$1;
                // Selection key label: 1-9 for the first nine candidates, 0 for the tenth
                String num = i == 9 ? "0" : String.valueOf((i2 % 10));
                ColumnMeasurePolicy columnMeasurePolicyColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment$Companion.Start, gapComposer, 0);
                int currentCompositeKeyHash = Long.hashCode(gapComposer.compositeKeyHashCode);
                PersistentCompositionLocalHashMap currentCompositionLocalScope = gapComposer.currentCompositionLocalScope();
                Modifier modifierMaterializeModifier = AbsoluteAlignment.materializeModifier(gapComposer, Modifier$Companion.$$INSTANCE);
                ComposeUiNode.Companion_2.getClass();
                // Opens a reusable node, which is created while inserting and reused otherwise.
                // Its measure policy, locals, key hash and modifier are set before the text is
                // emitted as its child.
                gapComposer.startReusableNode();
                if (gapComposer.inserting) {
                    gapComposer.createNode(LayoutNode.Constructor);
                } else {
                    gapComposer.useNode();
                }
                Updater.set_impl(gapComposer, columnMeasurePolicyColumnMeasurePolicy, ComposeUiNode$Companion.SetMeasurePolicy);
                Updater.set_impl(gapComposer, currentCompositionLocalScope, ComposeUiNode$Companion.SetResolvedCompositionLocals);
                Updater.set_impl(gapComposer, currentCompositeKeyHash, ComposeUiNode$Companion.SetCompositeKeyHash);
                Updater.reconcile_impl(gapComposer);
                Updater.set_impl(gapComposer, modifierMaterializeModifier, ComposeUiNode$Companion.SetModifier);
                // For a first candidate "ni" this gives "1 ni".
                String label = num + " " + candidate;
                long fontSize = _Bitmaps.getSp(15);
                // Colour and weight both follow z, so only the highlighted entry is bold.
                long textColor = z ? this.f$2 : this.f$3;
                FontWeight fontWeight = z ? FontWeight.Bold : FontWeight.Normal;
                TextKt.Text_Nvy7gAk(label, null, textColor, fontSize, fontWeight, AppFonts.getCandidateFontFamily(), 0L, null, 0L, 0, false, 1, 0, null, gapComposer, 24576, 24576, 245546);
                // Closes the node opened by startReusableNode, so the Text emitted above lands
                // inside that column.
                gapComposer.end(true);
                i = i2;
            }
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
