/*
 * Binds a callback to one RemoteBackupEntry as a no-argument action. Both ids call the callback
 * with the stored entry, so the id does not change the result.
 */
package com.melrorio.xime.ui.settings

import com.melrorio.xime.plugin.core.api.RemoteBackupEntry

public final class EntryCallbackLambda(private val function: Function1<RemoteBackupEntry, *>, private val entry: RemoteBackupEntry, private val classId: Int) : Function0<Unit> {

    override fun invoke() {
        when (this.classId) {
            0 -> this.function.invoke(this.entry)
            else -> this.function.invoke(this.entry)
        }
    }
}
