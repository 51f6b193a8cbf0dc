// Stand-in for zxing-cpp's Android BarcodeReader (its AAR is not served): the same constructor and options, with
// decoding handed on to zxing core (com.google.zxing:core).
package zxingcpp

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

class BarcodeReader(val options: Options) {
    enum class Format(val core: BarcodeFormat?) {
        NONE(null), AZTEC(BarcodeFormat.AZTEC), CODABAR(BarcodeFormat.CODABAR), CODE_39(BarcodeFormat.CODE_39),
        CODE_93(BarcodeFormat.CODE_93), CODE_128(BarcodeFormat.CODE_128), DATA_BAR(BarcodeFormat.RSS_14),
        DATA_BAR_EXPANDED(BarcodeFormat.RSS_EXPANDED), DATA_MATRIX(BarcodeFormat.DATA_MATRIX), EAN_8(BarcodeFormat.EAN_8),
        EAN_13(BarcodeFormat.EAN_13), ITF(BarcodeFormat.ITF), MAXICODE(BarcodeFormat.MAXICODE), PDF_417(BarcodeFormat.PDF_417),
        QR_CODE(BarcodeFormat.QR_CODE), UPC_A(BarcodeFormat.UPC_A), UPC_E(BarcodeFormat.UPC_E)
    }

    enum class TextMode { PLAIN, ECI, HRI, HEX, ESCAPED }
    enum class Binarizer { LOCAL_AVERAGE, GLOBAL_HISTOGRAM, FIXED_THRESHOLD, BOOL_CAST }
    enum class EanAddOnSymbol { IGNORE, READ, REQUIRE }

    class Options(
        val formats: List<Format>?, val tryHarder: Boolean, val tryRotate: Boolean, val tryInvert: Boolean,
        val tryDownscale: Boolean, val isPure: Boolean, val binarizer: Binarizer?, val downscaleFactor: Int,
        val downscaleThreshold: Int, val minLineCount: Int, val maxNumberOfSymbols: Int, val tryCode39ExtendedMode: Boolean,
        val validateCode39CheckSum: Boolean, val validateITFCheckSum: Boolean, val returnCodabarStartEnd: Boolean,
        val returnErrors: Boolean, val eanAddOnSymbol: EanAddOnSymbol?, val textMode: TextMode?,
    ) {
        /** The form Java callers use: bit i of mask set = argument i takes its default. */
        constructor(
            formats: List<Format>?, tryHarder: Boolean, tryRotate: Boolean, tryInvert: Boolean, tryDownscale: Boolean,
            isPure: Boolean, binarizer: Binarizer?, downscaleFactor: Int, downscaleThreshold: Int, minLineCount: Int,
            maxNumberOfSymbols: Int, tryCode39ExtendedMode: Boolean, validateCode39CheckSum: Boolean,
            validateITFCheckSum: Boolean, returnCodabarStartEnd: Boolean, returnErrors: Boolean,
            eanAddOnSymbol: EanAddOnSymbol?, textMode: TextMode?, mask: Int, marker: Any?,
        ) : this(
            if (mask and 1 != 0) null else formats, mask and 2 != 0 || tryHarder, mask and 4 != 0 || tryRotate,
            mask and 8 != 0 || tryInvert, mask and 16 != 0 || tryDownscale, mask and 32 == 0 && isPure,
            if (mask and 64 != 0) Binarizer.LOCAL_AVERAGE else binarizer, if (mask and 128 != 0) 3 else downscaleFactor,
            if (mask and 256 != 0) 500 else downscaleThreshold, if (mask and 512 != 0) 2 else minLineCount,
            if (mask and 1024 != 0) 255 else maxNumberOfSymbols, mask and 2048 == 0 && tryCode39ExtendedMode,
            mask and 4096 == 0 && validateCode39CheckSum, mask and 8192 == 0 && validateITFCheckSum,
            mask and 16384 == 0 && returnCodabarStartEnd, mask and 32768 == 0 && returnErrors,
            if (mask and 65536 != 0) EanAddOnSymbol.IGNORE else eanAddOnSymbol,
            if (mask and 131072 != 0) TextMode.HRI else textMode,
        )
    }

    class Result(val text: String?, val format: Format)

    /** Decodes the bitmap with zxing core; an image without a code gives an empty list. */
    fun read(bitmap: Bitmap): List<Result> {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        /**
         * Only the formats, tryHarder, tryInvert and isPure options reach the decoder; tryRotate,
         * tryDownscale, the downscale, line-count, checksum, Codabar, add-on and text-mode options
         * are ignored here, unlike zxing-cpp, which applies them.
         */
        val hints = buildMap<DecodeHintType, Any> {
            options.formats?.mapNotNull { it.core }?.takeIf { it.isNotEmpty() }?.let { put(DecodeHintType.POSSIBLE_FORMATS, it) }
            if (options.tryHarder) put(DecodeHintType.TRY_HARDER, true)
            if (options.tryInvert) put(DecodeHintType.ALSO_INVERTED, true)
            if (options.isPure) put(DecodeHintType.PURE_BARCODE, true)
        }
        /**
         * This stub always binarizes with HybridBinarizer and ignores options.binarizer, which
         * zxing-cpp honours.
         */
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return try {
            // At most one symbol is returned per image, whatever maxNumberOfSymbols says, while
            // zxing-cpp can report several.
            val found = MultiFormatReader().decode(image, hints)
            listOf(Result(found.text, Format.entries.firstOrNull { it.core == found.barcodeFormat } ?: Format.NONE))
        } catch (e: NotFoundException) {
            emptyList()
        }
    }
}
