package com.melrorio.xime.ui.keyboard

// Selection functions in SplitWordsSelection.kt
