package androidx.collection;

/**
 * Shared code pieces that R8 outlined from generated hashCode and toString methods.
 */
public abstract class IntIntPair$$ExternalSyntheticOutline0 {
    // One hash step of a generated hashCode: (hash + Float.hashCode(value)) * multiplier.
    public static int m(float value, int hash, int multiplier) {
        return (hash + Float.hashCode(value)) * multiplier;
    }

    // One hash step with a long field: (hash + Long.hashCode(value)) * multiplier.
    public static int m(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    public static String m(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }

    public static String m(String prefix, float first, String middle, float second, String suffix) {
        return prefix + first + middle + second + suffix;
    }
}
