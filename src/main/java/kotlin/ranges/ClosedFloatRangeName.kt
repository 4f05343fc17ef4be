package kotlin.ranges

/** The library's private float range class, under its own name: see the class this names. */
typealias ClosedFloatRange = com.melrorio.xime.compat.FloatRangeBridge
