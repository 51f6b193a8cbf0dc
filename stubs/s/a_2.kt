// Stub: camera2 DynamicRangeConversions under its minified name; a = profile -> dynamic range (the stand-in has SDR).
package s

import android.hardware.camera2.params.DynamicRangeProfiles

object a_2 {
    @JvmField val a: Map<Long, x.u_2> = mapOf(DynamicRangeProfiles.STANDARD to x.u_2(1, 8))
}
