/*
 * Holds the chosen speech engine, the engine it fell back from, and an unavailable reason stored
 * as an int code, with 0 meaning none, plus value-based equals, hashCode and toString. The
 * constructor's mask picks defaults for the last two fields.
 */
package com.melrorio.xime.speech;

import androidx.compose.animation.core.AnimationEndReason$EnumUnboxingLocalUtility;

import com.melrorio.xime.compat.DeprecationLevel$EnumUnboxingLocalUtility;

public final class SttEngineResolution {
    public final SttEngine engine;
    public final SttEngine fallbackFrom;
    // 枚举按序号编码，0 表示无
    public final int unavailable;

    public SttEngineResolution(SttEngine engine, int unavailable, int defaultsMask) {
        // 掩码中置位的参数取默认值
        SttEngine fallbackFrom = (defaultsMask & 2) != 0 ? null : SttEngine.PLUGIN;
        int unavailableReason = (defaultsMask & 4) != 0 ? 0 : unavailable;
        this.engine = engine;
        this.fallbackFrom = fallbackFrom;
        this.unavailable = unavailableReason;
    }

    @Override public String toString() {
        return "SttEngineResolution(engine=" + this.engine + ", fallbackFrom=" + this.fallbackFrom + ", unavailable="
                + DeprecationLevel$EnumUnboxingLocalUtility.stringValueOf$3(this.unavailable) + ")";
    }

    @Override public int hashCode() {
        int result = this.engine.hashCode();
        result = 31 * result + (this.fallbackFrom == null ? 0 : this.fallbackFrom.hashCode());
        // A reason of 0 adds 0 to the hash.
        result = 31 * result + (this.unavailable != 0
                ? AnimationEndReason$EnumUnboxingLocalUtility.ordinal(this.unavailable) : 0);
        return result;
    }

    @Override public boolean equals(Object other) {
        // Engines are compared by reference and the reason by its int code, the same fields that
        // hashCode uses.
        if (this == other || (other instanceof SttEngineResolution && this.engine == ((SttEngineResolution) other).engine
            && this.fallbackFrom == ((SttEngineResolution) other).fallbackFrom
            && this.unavailable == ((SttEngineResolution) other).unavailable)) {
            return true;
        }
        return false;
    }
}
