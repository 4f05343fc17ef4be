package androidx.profileinstaller

import java.util.concurrent.Executor

/**
 * R8's merged executor lambda (`Runnable::run`, which ProfileInstallReceiver hands to the profile
 * writer): each task runs at once on the calling thread. Id 1 is the inline suggestions' inflate
 * executor.
 */
class `ProfileInstallReceiver$$ExternalSyntheticLambda0`(
    @JvmField val `$r8$classId`: Int,
) : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
