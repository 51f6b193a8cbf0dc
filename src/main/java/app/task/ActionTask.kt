package app.task

import base.AbstractTask
import function.OneArgFunction
import kotlin.jvm.internal.Lambda

class ActionTask : AbstractTask {

    @JvmField
    val kind: Int

    @JvmField
    val target: Any

    private constructor(kind: Int, target: Any, enabled: Boolean) : super(enabled) {
        this.kind = kind
        this.target = target
    }

    constructor(target: OneArgFunction, enabled: Boolean) : this(1, target as Lambda<*>, enabled)
    /**
     * Session tasks are always created with enabled false.
     */
    constructor(target: ActorSession) : this(0, target, false)

    override fun run() {
        // Kind 0 means target is an ActorSession; any other kind is cast to OneArgFunction.
        when (kind) {
            0 -> {
                // never returns
                (target as ActorSession).fail();
            }

            else -> { // 1
                (target as OneArgFunction).invoke(this)
            }
        }
    }
}
