package app.ai

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.util.Log
import app.expense.ComponentRef
import app.expense.LoadCallback
import bootstrap.SetupFactory
import clock.ClockFactory
import com.google.mlkit.common.internal.MlKitComponentDiscoveryService
import composite.PairFactory
import emoji.DefaultConnectionFactory
import emoji.Initializer
import factories.ContextDerivedFactory
import factories.SingleArgFactory
import factories.TripleFactory
import inject.CachedProvider
import instances.ValueFactory
import java.io.ByteArrayOutputStream
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import runtime.ComponentContainer
import runtime.ExecutorSource
import scheduling.SchedulerConfigFactory
import tasks.LoaderTask
import upload.UploaderFactory
import work.SchedulerFactory

/**
 * Holds the context used for document rendering, page counting and component discovery.
 */
class DocumentComponents() : Initializer {
    @JvmField
    var context: Context? = null

    // mode 2 keeps only the application context; the other modes keep the given one
    constructor(context: Context, mode: Int) : this() {
        when (mode) {
            1 -> this.context = context
            2 -> this.context = context.applicationContext
            else -> this.context = context
        }
    }

    override fun initialize(callback: LoadCallback) {
        val executor = DefaultConnectionFactory("EmojiCompatInitializer")
        // No core threads and at most one thread, so jobs run one at a time. Extra jobs wait in
        // the unbounded deque, and an idle thread exits after 15 seconds.
        val dispatcher = ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque(), executor)
        dispatcher.allowCoreThreadTimeOut(true)
        val job = LoaderTask(this, callback, dispatcher, 6)
        dispatcher.execute(job)
    }

    fun buildComponentContainer(): ComponentContainer {
        // The context must be set before the container is built.
        val android = checkNotNull(context) { "${Context::class.java.canonicalName} must be set" }
        val container = ComponentContainer()
        container.executor = CachedProvider.wrap(ExecutorSource.instance)
        val contextFactory = ValueFactory(android)
        container.contextFactory = contextFactory
        val registrySource = ContextDerivedFactory(contextFactory, 1)
        container.registryProvider = CachedProvider.wrap(PairFactory(27, contextFactory, registrySource))
        val storeSource = ContextDerivedFactory(container.contextFactory, 0)
        val storeProvider = CachedProvider.wrap(SingleArgFactory(0, storeSource))
        container.storeProvider = storeProvider
        val clock = ClockFactory(16)
        val sharedContext = container.contextFactory
        val schedulerConfig = SchedulerConfigFactory(sharedContext, storeProvider, clock)
        val executor = container.executor
        val registry = container.registryProvider
        val scheduler = SchedulerFactory()
        scheduler.executor = executor
        scheduler.registry = registry
        scheduler.schedulerConfig = schedulerConfig
        scheduler.store = storeProvider
        // The same store provider serves as both store and guard.
        scheduler.guard = storeProvider
        val uploader = UploaderFactory(sharedContext, registry, storeProvider, schedulerConfig, executor, storeProvider)
        val setup = SetupFactory()
        setup.executor = executor
        setup.store = storeProvider
        setup.schedulerConfig = schedulerConfig
        setup.guard = storeProvider
        container.runtimeProvider = CachedProvider.wrap(TripleFactory(scheduler, uploader, setup, 27))
        return container
    }

    fun renderPageJpeg(file: StoredFile, pageIndex: Int): ByteArray {
        val android = context!!.contentResolver
        val uri = Uri.parse(file.uri)
        val bitmap = if (file.mime == "application/pdf") {
            val descriptor = android.openFileDescriptor(uri, "r") ?: error("无法读取 PDF")
            descriptor.use { fd ->
                PdfRenderer(fd).use { renderer ->
                    renderer.openPage(pageIndex).use { page ->
                        val maxEdge = 1600f
                        // The longer edge is scaled to 1600 px, and coerceAtLeast avoids dividing
                        // by zero. For example, a 612×792 page gives a scale of about 2.02 and a
                        // 1236×1600 bitmap.
                        val scale = maxEdge / maxOf(page.width, page.height).coerceAtLeast(1)
                        val width = (page.width * scale).toInt().coerceAtLeast(1)
                        val height = (page.height * scale).toInt().coerceAtLeast(1)
                        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                            // Fill with white first, because rendering draws onto the existing
                            // pixels.
                            eraseColor(Color.WHITE)
                            page.render(this, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    }
                }
            }
        } else {
            // Non-PDF files have exactly one page.
            require(pageIndex == 0)
            // This first pass reads only the dimensions. The stream is opened again for the real
            // decode because this one is consumed.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            android.openInputStream(uri)?.use { input ->
                BitmapFactory.decodeStream(input, null, bounds)
            }
            require(bounds.outWidth > 0 && bounds.outHeight > 0) { "图片无法解码，请重新选择原件" }
            var sample = 1
            // The sample size doubles until the longer edge divided by it is at most 2400. For
            // example, 6000 px gives 4, since 3000 is still too large.
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2400) sample *= 2
            val options = BitmapFactory.Options().apply { inSampleSize = sample }
            android.openInputStream(uri)?.use { input -> BitmapFactory.decodeStream(input, null, options) }
                ?: error("无法读取图片原件")
        }
        // JPEG has no alpha, so transparent images are drawn onto white, and the original bitmap
        // is recycled.
        val flattened = if (bitmap.hasAlpha() && file.mime != "application/pdf") {
            Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.WHITE)
                Canvas(this).drawBitmap(bitmap, 0f, 0f, null)
            }.also { bitmap.recycle() }
        } else bitmap
        try {
            var quality = 92
            // Qualities 92, 77, 62, 47 and 32 are tried against a 2 MiB limit.
            val limit = 2 * 1024 * 1024
            // lower the JPEG quality step by step until the result fits the size limit
            while (quality >= 32) {
                val output = ByteArrayOutputStream()
                check(flattened.compress(Bitmap.CompressFormat.JPEG, quality, output)) { "无法生成识别图片" }
                if (output.size() <= limit) return output.toByteArray()
                quality -= 15
            }
        } finally {
            // Recycled on every path, including after a successful return.
            flattened.recycle()
        }
        // Reached only when even quality 32 exceeds the limit.
        error("这张图片细节过多，请裁切票据区域后重试；原件已保留")
    }

    fun countPages(file: StoredFile): Int {
        if (file.mime != "application/pdf") return 1
        val android = context!!.contentResolver
        val descriptor = android.openFileDescriptor(Uri.parse(file.uri), "r")
            ?: error("无法读取 PDF 原件")
        return descriptor.use { fd ->
            PdfRenderer(fd).use { renderer ->
                require(renderer.pageCount > 0) { "PDF 中没有可读取的页面" }
                renderer.pageCount
            }
        }
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun discoverRegistrars(): ArrayList<ComponentRef<*>> {
        val context = this.context!!
        val names = runCatching {
            val packageManager = context.packageManager ?: run {
                Log.w("ComponentDiscovery", "Context has no PackageManager.")
                return@runCatching null
            }
            // Registrar names come from the meta-data of the discovery service declared in the
            // manifest.
            val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(
                ComponentName(
                    context,
                    (MlKitComponentDiscoveryService::class.java as Class<MlKitComponentDiscoveryService?>)
                ),
                PackageManager.GET_META_DATA
            )
            if (serviceInfo == null) {
                Log.w("ComponentDiscovery", (MlKitComponentDiscoveryService::class.java as Class<MlKitComponentDiscoveryService?>).toString() + " has no service info.")
                return@runCatching null
            }
            val metadata = serviceInfo.metaData
            metadata
        }.getOrElse { error ->
            if (error is PackageManager.NameNotFoundException) {
                Log.w("ComponentDiscovery", "Application info not found.")
                return@getOrElse null
            }
            throw error
        }?.let { metadata ->
            buildList {
                // A key counts only if its value is the registrar marker and it has the components
                // prefix. The text after the prefix becomes the type name.
                metadata.keySet().forEach { key ->
                    if ("com.google.firebase.components.ComponentRegistrar" == metadata.get(key) &&
                        key.startsWith("com.google.firebase.components:")) {
                        add(key.substring("com.google.firebase.components:".length))
                    }
                }
            }
        } ?: run {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty list of registrars.")
            emptyList()
        }
        // Returns a new mutable ArrayList, which is empty when no metadata could be read.
        return names.mapTo(ArrayList<ComponentRef<*>>()) { typeName ->
            ComponentRef<Any>(typeName)
        }
    }
}
