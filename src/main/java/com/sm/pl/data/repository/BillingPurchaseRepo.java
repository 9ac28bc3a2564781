package com.sm.pl.data.repository;

import com.sm.pl.data.db.DatabaseHolder;
import com.sm.pl.data.db.dao.BillingDao;
import com.sm.pl.data.model.BillingPurchase;

import java.util.Arrays;
import java.util.List;

/**
 * The Google Play purchases the wallet has not finished, in the database.
 */
public class BillingPurchaseRepo {

    /**
     * Asked for on each use: BillingPurchaseManager keeps this repo for the process, while a new
     * application instance (a new test) gets a new database.
     */
    private static BillingDao dao() {
        return DatabaseHolder.get().billingDao();
    }

    public void save(BillingPurchase purchase) {
        dao().insert(purchase);
    }

    /**
     * The user's purchases in any of the given states, oldest first.
     */
    public List<BillingPurchase> loadPurchases(long uid, BillingPurchase.Status... statuses) {
        return dao().loadPurchases(uid, Arrays.asList(statuses));
    }

    /**
     * Null when the user has no purchase with this transaction id in that state.
     */
    public BillingPurchase loadPurchase(long uid, String transactionId, BillingPurchase.Status status) {
        return dao().loadPurchase(uid, transactionId, status);
    }

    /**
     * Stores what Play reported for the purchase with this transaction id.
     */
    public void update(long uid, String orderId, String transactionId, String purchaseToken,
                       String developerPayload, BillingPurchase.Status status) {
        dao().update(uid, orderId, transactionId, purchaseToken, developerPayload, status);
    }

    public void updateState(long uid, String transactionId, BillingPurchase.Status status) {
        dao().updateStatus(uid, transactionId, status);
    }

    public void delete(String purchaseToken) {
        dao().delete(purchaseToken);
    }
}
