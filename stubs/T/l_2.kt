// Stub for the minified name T.l_2 = androidx.compose.animation.AnimatedContentScope (sealed, so a plain
// wrapper of the real scope handed to AnimatedContent content).
package T

import androidx.compose.animation.AnimatedContentScope

class l_2(val real: AnimatedContentScope)
