package kotlinx.coroutines

/** The facade the files name for launch: see the object this names. */
typealias JobKt = com.melrorio.xime.compat.JobBridge
