package com.melrorio.xime.model

import java.util.concurrent.ConcurrentHashMap

/** The models loaded in this process, by purpose ("predictive_text"...): whether each is kept warm. */
object ModelRuntime {

    class State {
        /** Kept loaded between uses while its feature is on. */
        @Volatile
        var hot: Boolean = false
    }

    val states = ConcurrentHashMap<String, State>()
}
