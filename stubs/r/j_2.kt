// Stub: camera2 CameraCharacteristicsCompat under its minified name; a(key) reads the characteristic.
package r

import android.hardware.camera2.CameraCharacteristics

class j_2(val real: CameraCharacteristics) {
    fun a(key: CameraCharacteristics.Key<*>): Any? = real.get(key)
}
