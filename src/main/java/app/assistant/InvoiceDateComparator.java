package app.assistant;

import W2.o7;

import app.claim.EditSessionEntity;

import java.util.Comparator;

/**
 * Orders (invoice-import) edit sessions by updatedAt. Both arguments must be EditSessionEntity, or the cast throws
 * ClassCastException.
 */
public final class InvoiceDateComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        EditSessionEntity o = (EditSessionEntity) first;
        return o7.a(o.updatedAt, ((EditSessionEntity) second).updatedAt);
    }
}
