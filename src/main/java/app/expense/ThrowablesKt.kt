package app.expense

fun Throwable.addSuppressedSafely(exception: Throwable) {
    // addSuppressed rejects self-suppression, so that case is skipped.
    if (this !== exception) {
        val sdkVersion = e4.a_2.a
        if (sdkVersion != null && sdkVersion < 19) {
            // Older platforms lack addSuppressed; go through the reflected method.
            d4.a_2.a?.invoke(this, exception)
        } else {
            addSuppressed(exception)
        }
    }
}
