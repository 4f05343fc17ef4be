package com.melrorio.xime.glide

/**
 * A part of a glide candidate. No caller reads a span yet: candidates carry an empty list.
 */
class GlideCandidateSpan
