// Stub for the minified name X.v = androidx.compose.foundation.gestures.TransformableState.
package X

import androidx.compose.foundation.gestures.TransformableState

interface v : TransformableState
