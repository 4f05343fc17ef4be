package androidx.profileinstaller

import java.util.concurrent.Executor

/** The executor `Runnable::run`: runs each task at once on the calling thread. */
class `ProfileInstallReceiver$$ExternalSyntheticLambda0`(private val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
