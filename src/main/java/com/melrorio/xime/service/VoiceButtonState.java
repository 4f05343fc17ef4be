/*
 * Decodes an int bit mask into three flags for the bottom, left and right voice buttons, with
 * value equality over the flags.
 */
package com.melrorio.xime.service;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VoiceButtonState {
    public final boolean bottomActive;
    public final boolean leftActive;
    public final boolean rightActive;

    public VoiceButtonState(int enabledMask) {
        super();
        // A cleared bit means active. Mask 5 (binary 101) gives bottomActive false, leftActive
        // true and rightActive false; mask 0 makes all three active. Bits above the third are
        // ignored.
        this.bottomActive = (enabledMask & 1) == 0;
        this.leftActive = (enabledMask & 2) == 0;
        this.rightActive = (enabledMask & 4) == 0;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VoiceButtonState)) {
            return false;
        } else {
            VoiceButtonState state = (VoiceButtonState)other;
            if (this.bottomActive != state.bottomActive) {
                return false;
            } else if (this.leftActive != state.leftActive) {
                return false;
            } else {
                return this.rightActive == state.rightActive;
            }
        }
    }

    public int hashCode() {
        // Each step multiplies by 31 and adds the next flag's hash, so states that are equal under
        // equals hash alike.
        int result = Boolean.hashCode(this.bottomActive);
        result = result * 31 + Boolean.hashCode(this.leftActive);
        return result * 31 + Boolean.hashCode(this.rightActive);
    }

    @NotNull
    public String toString() {
        return "VoiceButtonState(bottomActive=" + this.bottomActive + ", leftActive=" + this.leftActive + ", rightActive=" + this.rightActive + ")";
    }
}
