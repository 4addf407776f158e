/*
 * Stand-in for the app-store billing service (the store's in-app purchase query behind
 * ActivityPurchase.checkPurchases). No store is contacted: every SKU answers unpaid.
 * Only a test's own call to setPurchasedForTest may mark a SKU paid.
 */
package billing;

import java.util.HashSet;
import java.util.Set;

public final class BillingService {

    private static final Set<String> paidForTest = new HashSet<>();

    private BillingService() {
    }

    /** Whether the SKU is paid: false unless a test set it. */
    public static synchronized boolean isPurchased(String sku) {
        return paidForTest.contains(sku);
    }

    /** For tests only: marks the SKU paid or unpaid. */
    public static synchronized void setPurchasedForTest(String sku, boolean paid) {
        if (paid) {
            paidForTest.add(sku);
        } else {
            paidForTest.remove(sku);
        }
    }
}
