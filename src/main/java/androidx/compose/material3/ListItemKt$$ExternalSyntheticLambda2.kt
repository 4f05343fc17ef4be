package androidx.compose.material3

import com.melrorio.xime.keyboard.GestureAction

/**
 * A synthetic lambda type under its minified owner's name: the keyboard rows' gesture-action
 * callback, called with the action and its text (QwertyRowEnv.onGestureAction). No file builds one,
 * so only the type it is used as is known.
 */
interface `ListItemKt$$ExternalSyntheticLambda2` : (GestureAction, String) -> Unit
