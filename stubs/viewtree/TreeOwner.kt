// Stub: the view-tree owner lookup under the readable package `viewtree`: TreeOwner = LifecycleOwner, and
// R.id.view_tree_owner = lifecycle-runtime's view_tree_lifecycle_owner tag id.
package viewtree

typealias TreeOwner = androidx.lifecycle.LifecycleOwner

object R {
    object id {
        @JvmField val view_tree_owner = androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner
    }
}
