/*
 * Function object returning a view parent's own parent; other inputs throw ClassCastException.
 */
package app.view

import android.view.ViewParent

class ParentAccessor : Function1<Any, Any?> {
    override fun invoke(target: Any): Any? {
        return (target as ViewParent).parent
    }

    companion object {
        val instance = ParentAccessor()
    }
}
