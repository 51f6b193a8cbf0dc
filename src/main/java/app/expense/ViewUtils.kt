package app.expense

import android.view.View
import viewtree.R
import viewtree.TreeOwner

/** 从视图起沿父视图向上查找，返回第一个登记的 `TreeOwner`，未找到则返回 null。 */
fun View.getTreeOwner(): TreeOwner? =
  generateSequence(this) { it.parent as? View }
    .mapNotNull { it.getTag(R.id.view_tree_owner) as? TreeOwner }
    .firstOrNull()
