// Stub: com.google.common.util.concurrent.ListenableFuture under its minified name.
package C

import com.google.common.util.concurrent.ListenableFuture

interface b_2<V> : ListenableFuture<V>
