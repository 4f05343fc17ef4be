/*
 * At construction, takes the shared RimeEngine from its companion and a ReadyCallback as the ready
 * predicate, exposing both as public final fields.
 */
package com.melrorio.xime.glide;

import coil.ReadyCallback;

import com.melrorio.xime.rime.RimeEngine;

import kotlin.jvm.functions.Function0;

public final class RimeGlideSentenceLookup {

    private static final RimeEngine.Companion Companion = RimeEngine.Companion;
    public final RimeEngine engine;
    public final Function0<Boolean> ready;

    public RimeGlideSentenceLookup() {
        RimeEngine instance = Companion.getInstance();
        ReadyCallback rc = new ReadyCallback(11);
        this.engine = instance;
        this.ready = rc;
    }
}
