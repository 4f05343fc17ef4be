/*
 * Wraps one call to MenuBarKt.HardwareKeyboardCandidateBar_eNk_r_Y as a two-argument function.
 * Thirteen values are captured at construction and passed back, along with the Composer received
 * at invoke time, so the bar can be composed again with the same inputs.
 */
package com.melrorio.xime.ui.keyboard;

import androidx.compose.runtime.Composer;
import com.melrorio.xime.compat.Updater;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HardwareKeyboardCandidateBarKt$$ExternalSyntheticLambda0 implements Function2 {
    /**
     * Selects the branch taken in invoke and is set from the last constructor argument.
     */
    public final int $r8$classId;
    public final String f$0;
    public final String f$1;
    public final ArrayList f$2;
    public final boolean f$3;
    public final boolean f$4;
    public final int f$5;
    public final int f$6;
    public final boolean f$7;
    public final int f$8;
    public final long f$9;
    public final long f$10;
    public final long f$11;
    public final long f$12;

    public HardwareKeyboardCandidateBarKt$$ExternalSyntheticLambda0(String str, String str2, ArrayList arrayList, boolean z, boolean z2, int i, int i2, boolean z3, int i3, long j, long j2, long j3, long j4, int i4, int i5) {
        this.$r8$classId = i5;
        this.f$0 = str;
        this.f$1 = str2;
        this.f$2 = arrayList;
        this.f$3 = z;
        this.f$4 = z2;
        this.f$5 = i;
        this.f$6 = i2;
        this.f$7 = z3;
        this.f$8 = i3;
        this.f$9 = j;
        this.f$10 = j2;
        this.f$11 = j3;
        this.f$12 = j4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Either value of $r8$classId leads to the same call with the same captured arguments.
        switch (this.$r8$classId) {
            case 0:
                // Both arguments are cast before use. The Integer is only checked and otherwise
                // ignored, so a null or non-Integer value throws before anything is composed.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The flags computed from the constant 1 become the final argument, whatever
                // Integer was received.
                int updateChangedFlags = Updater.updateChangedFlags(1);
                MenuBarKt.HardwareKeyboardCandidateBar_eNk_r_Y(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = Updater.updateChangedFlags(1);
                MenuBarKt.HardwareKeyboardCandidateBar_eNk_r_Y(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
