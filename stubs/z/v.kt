// Stub: CameraX CameraControl under its minified name; j(on) = enableTorch. The camera stand-in implements it.
package z

interface v {
    fun j(on: Boolean)
}
