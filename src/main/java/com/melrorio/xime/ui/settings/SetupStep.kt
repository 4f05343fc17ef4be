package com.melrorio.xime.ui.settings

/** The setup wizard's steps that its actions move to. */
enum class SetupStep {
    /** Choosing which installed schemas to enable. */
    SelectSchemas,

    /** Switching the system's input method to this one. */
    SwitchToIme,
}
