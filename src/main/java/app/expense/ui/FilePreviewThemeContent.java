/*
 * Supplies the screen content for FilePreviewActivity in two layers. A kind 1 instance reads the
 * theme and color choices from the "appearance" preferences and hands them to AppTheme.apply,
 * together with a new kind 0 instance built from the same file and activity. The kind 0 instance
 * creates DocumentComponents for the activity and a reference to its finish(), and passes both
 * with the stored file to FilePreviewScreen.show. Both constructors take the same two types, so
 * the argument order alone picks the kind.
 */
package app.expense.ui;

import android.content.SharedPreferences;

import com.smd.aiexpense.ui.FilePreviewActivity;

import app.ai.DocumentComponents;
import app.ai.StoredFile;
import app.expense.FilePreviewScreen;
import app.expense.ResultUtils;
import app.layout.FocusActions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FilePreviewThemeContent implements Function2 {
    public final int kind;
    public final StoredFile document;
    public final FilePreviewActivity activity;

    public FilePreviewThemeContent(FilePreviewActivity filePreviewActivity, StoredFile storedFile) {
        this.kind = 1;
        this.activity = filePreviewActivity;
        this.document = storedFile;
    }

    public FilePreviewThemeContent(StoredFile storedFile, FilePreviewActivity filePreviewActivity) {
        this.kind = 0;
        this.document = storedFile;
        this.activity = filePreviewActivity;
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                return previewContent((s0.o_2) obj, ((Number) obj2).intValue());
            default:
                return themedContent((s0.o_2) obj, ((Number) obj2).intValue());
        }

    }

    private Object previewContent(s0.o_2 composer, int i) {
        kotlin.reflect.KFunction reference;
        // When the low two bits of the int equal 2 and composer.y() returns true, only
        // composer.M() runs and none of the calls below are made.
        if ((i & 3) == 2 && composer.y()) {
            composer.M();
        } else {
            DocumentComponents components = new DocumentComponents(this.activity, 0);
            composer.R(-2005868641);
            FilePreviewActivity activity = this.activity;
            boolean f = composer.f(activity);
            Object H = composer.H();
            // The FocusActions is built only when composer.f(activity) is true or composer.H()
            // returned s0.l_2.a; otherwise the earlier object is reused and passed on unchanged.
            if (f || H == s0.l_2.a) {
                FocusActions finishReference = new FocusActions(0, activity, FilePreviewActivity.class, "finish", "finish()V", 0, 24);
                composer.b0(finishReference);
                H = finishReference;
            }
            reference = (kotlin.reflect.KFunction) H;
            composer.p(false);
            FilePreviewScreen.show(this.document, components, (Function0) reference, composer, 0);
        }
        return Unit.INSTANCE;
    }

    private Object themedContent(s0.o_2 composer, int i) {
        if ((i & 3) == 2 && composer.y()) {
            composer.M();
        } else {
            composer.R(-34904108);
            Object H = composer.H();
            Object composerCompanion = s0.l_2.a;
            FilePreviewActivity activity = this.activity;
            if (H == composerCompanion) {
                // Mode 0 is Context.MODE_PRIVATE. The preferences object is fetched only when
                // composer.H() returns s0.l_2.a, and it is then handed to composer.b0 for later
                // calls.
                H = activity.getSharedPreferences("appearance", 0);
                composer.b0(H);
            }
            SharedPreferences preferences = (SharedPreferences) H;
            Object c = e1.M_2.c(composer, false, -34901411);
            if (c == composerCompanion) {
                Object themeResult;
                try {
                    String str2 = preferences.getString("theme_mode", "");
                    // An unset key yields "", and valueOf throws for any name that is not a
                    // ThemeMode constant, so both cases reach the catch. The null check keeps
                    // valueOf from being given null.
                    themeResult = ThemeMode.valueOf(str2 != null ? str2 : "");
                } catch (Throwable th) {
                    themeResult = ResultUtils.createFailure(th);
                }
                // A result that is a V3.i_2 becomes ThemeMode.SYSTEM; the color_mode block below
                // does the same with ColorMode.SYSTEM_DYNAMIC.
                c = (ThemeMode) (themeResult instanceof V3.i_2 ? ThemeMode.SYSTEM : themeResult);
                composer.b0(c);
            }
            ThemeMode themeMode = (ThemeMode) c;
            Object c2 = e1.M_2.c(composer, false, -34896379);
            if (c2 == composerCompanion) {
                Object colorResult;
                try {
                    String str = preferences.getString("color_mode", "");
                    colorResult = ColorMode.valueOf(str != null ? str : "");
                } catch (Throwable th2) {
                    colorResult = ResultUtils.createFailure(th2);
                }
                c2 = (ColorMode) (colorResult instanceof V3.i_2 ? ColorMode.SYSTEM_DYNAMIC : colorResult);
                composer.b0(c2);
            }
            ColorMode colorMode = (ColorMode) c2;
            composer.p(false);
            AppTheme.apply(themeMode, colorMode, A0.i_2.b(2112082611, new FilePreviewThemeContent(this.document, activity), composer), composer, 438);
        }
        return Unit.INSTANCE;
    }
}
