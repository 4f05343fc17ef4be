package androidx.compose.ui.input.key;

/** The minifier's shared outlines that the compiled-style files call under this name. */
public final class Key$$ExternalSyntheticOutline0 {
    private Key$$ExternalSyntheticOutline0() {
    }

    /** One step of a data class hash: (hash + value's hash) * multiplier. */
    public static int m(int hash, int multiplier, Object value) {
        return (hash + value.hashCode()) * multiplier;
    }
}
