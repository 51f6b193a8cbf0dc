/*
 * Replays a call to ReviewChangeDialogs.showReviewEntry with the stored state, entry id, timestamp
 * and click callback whenever it is invoked with a composer and an int. invoke does not branch on
 * kind.
 */
package app.expense.ui;

import app.assistant.AppUiState;
import app.expense.ReviewChangeDialogs;

public final class CloudBannerContent implements j4.e_2 {
    public final int kind;
    public final AppUiState state;
    public final Long entryId;
    public final long timestamp;
    public final j4.a_2 onClick;
    public final int changedFlags;

    public CloudBannerContent(AppUiState appUiState, Long entryId, long timestamp, j4.a_2 onClick, int changedFlags, int kind) {
        this.kind = kind;
        this.state = appUiState;
        this.entryId = entryId;
        this.timestamp = timestamp;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).intValue();
        // The int argument is only cast, and the forwarded flags are s0.d_2.V of changedFlags with
        // bit 1 set.
        int updateChangedFlags = s0.d_2.V(this.changedFlags | 1);
        ReviewChangeDialogs.showReviewEntry(this.state, this.entryId, this.timestamp, this.onClick, composer, updateChangedFlags);
        return V3.n_2.a;
    }
}
