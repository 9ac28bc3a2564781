/*
 * Room data access for a user's stored Play purchases, matched by uid with transactionId for
 * lookups and updates, and by purchaseToken alone for deletion.
 */
package com.sm.pl.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.sm.pl.data.model.BillingPurchase;

import java.util.List;

@Dao
public interface BillingDao {

    /**
     * Writing a row whose primary key is already stored replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BillingPurchase purchase);

    /**
     * The user's purchases in any of the given states, oldest first.
     */
    @Query("SELECT * FROM billing_purchase WHERE uid = :uid AND status IN (:statuses) ORDER BY time")
    List<BillingPurchase> loadPurchases(long uid, List<BillingPurchase.Status> statuses);

    /**
     * Returns null when that user has no row with this transaction and status.
     */
    @Query("SELECT * FROM billing_purchase WHERE uid = :uid AND transactionId = :transactionId AND status = :status LIMIT 1")
    BillingPurchase loadPurchase(long uid, String transactionId, BillingPurchase.Status status);

    /**
     * Returns the count of rows changed, which is 0 when the user has no row with that
     * transactionId.
     */
    @Query("UPDATE billing_purchase SET orderId = :orderId, purchaseToken = :purchaseToken, developerPayload = :developerPayload, status = :status WHERE uid = :uid AND transactionId = :transactionId")
    int update(long uid, String orderId, String transactionId, String purchaseToken, String developerPayload, BillingPurchase.Status status);

    @Query("UPDATE billing_purchase SET status = :status WHERE uid = :uid AND transactionId = :transactionId")
    int updateStatus(long uid, String transactionId, BillingPurchase.Status status);

    /**
     * Matches on purchaseToken only, across all users, and returns how many rows were deleted.
     */
    @Query("DELETE FROM billing_purchase WHERE purchaseToken = :purchaseToken")
    int delete(String purchaseToken);
}
