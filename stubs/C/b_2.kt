// Stub: com.google.common.util.concurrent.ListenableFuture under its minified name (the code uses it unparameterised).
package C

import com.google.common.util.concurrent.ListenableFuture

interface b_2 : ListenableFuture<Any?>
