package com.melrorio.xime.glide

/**
 * A doubled letter drawn as a small loop on one key. [Cue] is the arc range of one such loop and
 * the key it sits on.
 */
object GlideRepeatGesture {
    typealias Cue = `GlideRepeatGesture$Cue`
}
