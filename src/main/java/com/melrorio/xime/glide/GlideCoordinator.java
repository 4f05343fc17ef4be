package com.melrorio.xime.glide;

public final class GlideCoordinator {
    public final RimeGlideSentenceLookup lookup;
    public final GlideCompositionSession session = new GlideCompositionSession();

    /**
     * Each coordinator gives its session a new state object of its own.
     */
    public GlideCoordinator(RimeGlideSentenceLookup rimeGlideSentenceLookup) {
        this.lookup = rimeGlideSentenceLookup;
        this.session._state = new GlideCompositionSession$State();
    }
}
