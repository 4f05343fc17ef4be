/*
 * Marks a busy lookup result; the two static instances are separate objects, distinct by
 * reference.
 */
package com.melrorio.xime.glide;

import okio.Okio;

public final class GlideLookupResult$Busy extends GlideLookupResult {
    public static final GlideLookupResult$Busy INSTANCE = new GlideLookupResult$Busy();
    public static final GlideLookupResult$Busy INSTANCE$1 = new GlideLookupResult$Busy();
}
