/*
 * Holds only a private static alias of RimeEngine.Companion; instances carry no state.
 */
package com.melrorio.xime.glide;

import com.melrorio.xime.rime.RimeEngine;

public final class RimeGlideCommitter {

    private static final RimeEngine.Companion Companion = RimeEngine.Companion;

    public RimeGlideCommitter() {
    }
}
