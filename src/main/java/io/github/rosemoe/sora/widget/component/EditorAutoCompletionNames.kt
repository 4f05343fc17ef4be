package io.github.rosemoe.sora.widget.component

/*
 * R8's name for a merged runnable lambda of the editor's completion window; the files only run it,
 * so the name stands for the Runnable it implements.
 */
typealias `EditorAutoCompletion$$ExternalSyntheticLambda0` = Runnable
typealias EditorAutoCompletionExternalSyntheticLambda0 = Runnable
