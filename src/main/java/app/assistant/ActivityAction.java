/*
 * Wraps a MainActivity in a no-argument action whose behaviour is chosen by $r8$classId. Id 0
 * opens a fixed web address in a viewer activity, and any other id finishes the activity. Both
 * branches return Unit.
 */
package app.assistant;

import W2.G6;

import android.content.Intent;
import android.net.Uri;

import com.smd.aiexpense.MainActivity;

public final class ActivityAction implements j4.a_2 {
    public final int $r8$classId;
    public final MainActivity f$0;

    public ActivityAction(MainActivity mainActivity, int classId) {
        this.$r8$classId = classId;
        this.f$0 = mainActivity;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = V3.n_2.a;
        MainActivity mainActivity = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                int stable = MainActivity.$stable;
                mainActivity.getClass();
                try {
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://app.example/")));
                } catch (Throwable throwable) {
                    // If starting the viewer fails, for example because no installed app handles
                    // the VIEW intent, the throwable goes to G6.a instead of reaching the caller.
                    G6.a(throwable);
                }
                return unit;
            default:
                mainActivity.finish();
                return unit;
        }
    }
}
