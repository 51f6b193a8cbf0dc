// Stub: CameraX PreviewView under its minified name; the camera stand-in's PreviewView implements it (post is View's).
package N

interface j_2 {
    fun post(action: Runnable): Boolean
}
