/*
 * Supplies initial values chosen by $r8$classId. Id 0 yields Unit, id 1 builds a BarcodeReader
 * limited to QR codes, and every other id wraps a fixed starting value with d_2.K and O_2.O. Those
 * values are a String, Boolean.FALSE or null, so one instance always answers with the same kind of
 * value.
 */
package app.assistant;

import W2.G6;

import s0.O_2;
import s0.d_2;

import java.util.List;

import zxingcpp.BarcodeReader;

public final class DefaultSettingsProvider implements j4.a_2 {
    public final int $r8$classId;

    public DefaultSettingsProvider(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return V3.n_2.a;
            case 1:
                Object barcodeReader;
                try {
                    // The format list holds only QR_CODE, so the reader is set up to look for no
                    // other barcode kind.
                    List list = W3.A_2.f(BarcodeReader.Format.QR_CODE);
                    BarcodeReader.TextMode textMode = BarcodeReader.TextMode.PLAIN;
                    barcodeReader = new BarcodeReader(new BarcodeReader.Options(list, true, true, true, true, false, null, 0, 0, 0, 32, false, false, false, false, false, null, textMode, 130016, null));
                } catch (Throwable throwable) {
                    // Any throwable raised while building the options or the reader is handed to
                    // G6.a instead of propagating.
                    barcodeReader = G6.a(throwable);
                }
                // If the value left here is a V3.i_2, null is returned in its place. Callers of id
                // 1 must therefore accept null as well as a working reader.
                if (barcodeReader instanceof V3.i_2) {
                    barcodeReader = null;
                }
                return (BarcodeReader) barcodeReader;
            case 2:
                return d_2.K(Boolean.FALSE, O_2.O);
            case 3:
                return d_2.K(Boolean.FALSE, O_2.O);
            case 4:
                return d_2.K("", O_2.O);
            case 5:
                return d_2.K("DENY", O_2.O);
            case 6:
                return d_2.K("", O_2.O);
            case 7:
                return d_2.K("", O_2.O);
            case 8:
                return d_2.K("", O_2.O);
            case 9:
                return d_2.K("", O_2.O);
            case 10:
                return d_2.K("登录", O_2.O);
            case 11:
                return d_2.K("", O_2.O);
            case 12:
                return d_2.K("", O_2.O);
            case 13:
                return d_2.K("", O_2.O);
            case 14:
                return d_2.K("", O_2.O);
            case 15:
                return d_2.K("EMPLOYEE", O_2.O);
            case 16:
                return d_2.K("EMPLOYEE", O_2.O);
            case 17:
                return d_2.K("https://app.example/api", O_2.O);
            case 18:
                return d_2.K("", O_2.O);
            case 19:
                return d_2.K(Boolean.FALSE, O_2.O);
            case 20:
                return d_2.K(Boolean.FALSE, O_2.O);
            case 21:
                // Ids 21, 22, 27, 28 and every id above 28 start from null. Ids 5, 10, 15, 16, 17,
                // 25 and 26 start from fixed non-empty strings, and the remaining ids from an
                // empty string or false.
                return d_2.K(null, O_2.O);
            case 22:
                return d_2.K(null, O_2.O);
            case 23:
                return d_2.K("", O_2.O);
            case 24:
                return d_2.K("", O_2.O);
            case 25:
                return d_2.K("INVOICE", O_2.O);
            case 26:
                return d_2.K("expenses", O_2.O);
            case 27:
                return d_2.K(null, O_2.O);
            case 28:
                return d_2.K(null, O_2.O);
            default:
                return d_2.K(null, O_2.O);
        }
    }
}
