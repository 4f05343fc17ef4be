/*
 * Pairs a glide sentence lookup with its own composition session, whose state is set to a fresh
 * State at construction.
 */
package com.melrorio.xime.glide;

public final class GlideCoordinator {
    public final RimeGlideSentenceLookup lookup;
    public final GlideCompositionSession session = new GlideCompositionSession();

    public GlideCoordinator(RimeGlideSentenceLookup rimeGlideSentenceLookup) {
        this.lookup = rimeGlideSentenceLookup;
        this.session.set_state(new GlideCompositionSession.State());
    }
}
