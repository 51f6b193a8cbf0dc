package app.assistant;

import W2.o7;

import app.claim.InvoiceEntity;

import java.util.Comparator;

/**
 * Orders invoices by uploadedAt. Both arguments must be InvoiceEntity, or the cast throws
 * ClassCastException.
 */
public final class InvoiceDateComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        InvoiceEntity o = (InvoiceEntity) first;
        return o7.a(o.uploadedAt, ((InvoiceEntity) second).uploadedAt);
    }
}
