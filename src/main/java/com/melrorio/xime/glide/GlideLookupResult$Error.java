/*
 * A lookup result that carries an error message as a string.
 */
package com.melrorio.xime.glide;

import androidx.collection.IntIntPair$$ExternalSyntheticOutline0;

import okio.Okio;

public final class GlideLookupResult$Error extends GlideLookupResult {
    public final String message;

    public GlideLookupResult$Error(String message) {
        this.message = message;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GlideLookupResult$Error)) {
            return false;
        }
        // Equality and hash go by the message text. A null message would make both equals and
        // hashCode throw, since each calls a method on it.
        return this.message.equals(((GlideLookupResult$Error) obj).message);
    }

    public final int hashCode() {
        return this.message.hashCode();
    }

    public final String toString() {
        return IntIntPair$$ExternalSyntheticOutline0.m("Error(message=", this.message, ")");
    }
}
