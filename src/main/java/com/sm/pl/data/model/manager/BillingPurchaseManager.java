package com.sm.pl.data.model.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sm.pl.PearApplication;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.BillingPurchaseAckParam;
import com.sm.pl.data.http.service.WalletService;
import com.sm.pl.data.model.BillingPurchase;
import com.sm.pl.data.repository.BillingPurchaseRepo;
import com.sm.pl.event.PurchaseEvent;
import com.sm.pl.net.api.ApiCallback;
import com.sm.pl.net.api.SyncApiClient;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.AppConfig;
import com.sm.pl.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Moves each purchase through CREATEED (before the flow), PAYED (Play reported it purchased),
 * ACKED (server accepted it), then consumed and deleted locally. Records are persisted, so
 * unfinished ones are resumed whenever setup succeeds.
 */
public class BillingPurchaseManager implements BillingClientStateListener, PurchasesUpdatedListener {

    private static final String TAG = "BillingPurchaseManager";
    /**
     * The count caps only the delay, not the number of attempts. Delays run 2^0..2^7 × 1000 ms, so
     * after the seventh retry every further wait is 128000 ms.
     */
    private static final int RETRY_COUNT = 7; //重试次数明细  1s,2s,4s,8s,16s,32s,64s,128s
    private static final int RETRY_INTERVAL = 1000; //基础重试间隔

    private static BillingPurchaseManager sInstance;

    private BillingClient mBillingClient;

    private boolean mInited;
    private boolean mSetupSucceed;

    /**
     * Keyed by transactionId. An entry is removed on success and cleared by release().
     */
    private Map<String, Integer> mAckRetryCount = new HashMap<>(); //每笔订单ack重试次数
    private Map<String, Integer> mConsumeRetryCount = new HashMap<>(); //每笔订单consume重试次数

    /**
     * Maps sku to the transactionId of the latest launchBillingFlow for that sku. A second launch
     * of the same sku overwrites the first.
     */
    private Map<String, String> mPendingPurchases = new HashMap<>(); //等待google play响应的交易

    /**
     * Backoff waits sleep on these two threads. While both are sleeping, other submitted tasks
     * queue behind them.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(2);

    private BillingPurchaseRepo mPurchaseRepo;  //地缓存中心，备份每笔交易的状态和成功标识

    private BillingPurchaseManager() {
        mPurchaseRepo = new BillingPurchaseRepo();
    }

    public static BillingPurchaseManager getInstance() {
        if (sInstance == null) {
            synchronized (BillingPurchaseManager.class) {
                if (sInstance == null) {
                    sInstance = new BillingPurchaseManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reports a paid purchase to the server. A network failure and an unsuccessful result both
     * schedule a backed-off retry.
     */
    private void ackPurchase(BillingPurchase purchase) {
        String transactionId = purchase.getTransactionId();
        BillingPurchaseAckParam purchaseAckParam = new BillingPurchaseAckParam();
        purchaseAckParam.setSku(purchase.getSku());
        purchaseAckParam.setPurchaseToken(purchase.getPurchaseToken());
        purchaseAckParam.setTransactionId(transactionId);
        purchaseAckParam.setCurrency(purchase.getCurrency());
        purchaseAckParam.setPriceMicros(purchase.getPriceMicros());

        WalletService walletService = SyncApiClient.create(WalletService.class);
        ApiCallback<ApiResult> purchaseCallback = new ApiCallback<ApiResult>() {

            @Override
            public void onFailed(String message) {
                Logger.e(TAG, String.format("ack purchase failed:%s", purchase.toString()));
                retryAckPurchase(purchase);
            }

            @Override
            public void onSucceed(ApiResult apiResult) {
                if (apiResult.isSuccessful()) {
                    Logger.i(TAG, String.format("ack purchase successful:%s", purchase.toString()));
                    mAckRetryCount.remove(transactionId);

                    // The ACKED update and the consume are submitted separately. The consume may
                    // therefore start before ACKED is written.
                    updatePurchaseStatus(transactionId, BillingPurchase.Status.ACKED);
                    consumePurchase(purchase);
                } else {
                    Logger.e(TAG, String.format("ack purchase failed:%s", purchase.toString()));
                    retryAckPurchase(purchase);
                }
            }
        };
        walletService.ackBillingPurchase(new BaseParam<>(purchaseAckParam)).enqueue(purchaseCallback);
    }

    private void consumeOwnedPurchases() {
        mExecutorService.submit((Runnable) this::queryAndConsumePurchases);
    }

    private void consumePurchase(BillingPurchase purchase) {
        mExecutorService.submit(() -> consumeBillingPurchase(purchase));
    }

    private void deletePurchase(BillingPurchase purchase) {
        mExecutorService.submit(() -> deletePurchaseRecord(purchase));
    }

    /**
     * Base64 of the decimal uid, e.g. uid 42 → "42" → "NDI=". NO_WRAP keeps it on one line without
     * a trailing newline.
     */
    private String getObfuscatedAccountId() {
        long uid = UserManager.getInstance().getUser().getUid();
        String obfuscatedAccountId = Base64.encodeToString(String.valueOf(uid).getBytes(), Base64.NO_WRAP);
        return obfuscatedAccountId;
    }

    private void initBillingClient() {
        Logger.i(TAG, "init billing client");
        // The Billing library requires enablePendingPurchases() before build().
        mBillingClient = BillingClient.newBuilder(PearApplication.getInstance())
                .enablePendingPurchases()
                .setListener(this)
                .build();
    }

    /**
     * Records still CREATEED may have been paid for but never handled. Play's purchase history is
     * used to find and consume them.
     */
    private void queryAndConsumePurchases() {
        long uid = UserManager.getInstance().getUser().getUid();
        List<BillingPurchase> purchaseList = mPurchaseRepo.loadPurchases(uid, BillingPurchase.Status.CREATEED);
        if (purchaseList == null || purchaseList.isEmpty()) {
            Logger.i(TAG, "no purchase need to consume");
            return;
        }

        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                (billingResult, purchaseHistoryRecordList) -> onPurchaseHistoryResult(purchaseList, billingResult, purchaseHistoryRecordList));

    }

    /**
     * The first failure waits 1 s. Each later failure doubles the wait up to the cap.
     */
    private void consumeWithBackoff(BillingPurchase purchase) {
        String transactionId = purchase.getTransactionId();
        Integer retryCount = mConsumeRetryCount.get(transactionId);
        if (retryCount == null) {
            retryCount = 0;
            mConsumeRetryCount.put(transactionId, retryCount);
        } else {
            if (retryCount < RETRY_COUNT) {
                retryCount = retryCount + 1;
                mConsumeRetryCount.put(transactionId, retryCount);
            }
        }

        //1,2,4,8,16,32,64,128
        try {
            // Example: retryCount 3 → 2^3 × 1000 = 8000 ms.
            long i = (long) Math.pow(2, retryCount) * RETRY_INTERVAL;
            Logger.i(TAG, String.format("waiting %dms and retry consume purchase:%s", i, purchase.toString()));
            Thread.sleep(i);
        } catch (InterruptedException e) {
            Logger.e(TAG, String.format("waiting error:%s, purchase:%s", e.getMessage(), purchase.toString()));
        }

        consumePurchase(purchase);
    }

    private void createPurchaseRecord(SkuDetails skuDetails, String transactionId) {
        long uid = UserManager.getInstance().getUser().getUid();
        BillingPurchase purchase = new BillingPurchase();
        purchase.setUid(uid);
        purchase.setSku(skuDetails.getSku());
        purchase.setPrice(skuDetails.getPrice());
        purchase.setPriceMicros(skuDetails.getPriceAmountMicros());
        purchase.setCurrency(skuDetails.getPriceCurrencyCode());
        purchase.setTransactionId(transactionId);
        // The record is saved before the Play flow completes. If its callback is lost, the
        // purchase can still be found by sku later.
        purchase.setStatus(BillingPurchase.Status.CREATEED);
        purchase.setTime(System.currentTimeMillis());

        mPurchaseRepo.save(purchase);
    }

    private void queryPurchasesToAck() {
        Logger.i(TAG, "query purchase that need to ack");

        long uid = UserManager.getInstance().getUser().getUid();
        // PAYED records still need the server ack. ACKED records only need consuming.
        List<BillingPurchase> purchases = mPurchaseRepo.loadPurchases(uid, BillingPurchase.Status.PAYED, BillingPurchase.Status.ACKED);
        if (purchases == null || purchases.isEmpty()) {
            Logger.i(TAG, "no purchase need to ack or consume");
            return;
        }

        for (BillingPurchase purchase : purchases) {
            BillingPurchase.Status status = purchase.getStatus();
            if (status == BillingPurchase.Status.PAYED) {
                ackPurchase(purchase);
            } else if (status == BillingPurchase.Status.ACKED) {
                consumePurchase(purchase);
            }
        }
    }

    private void updatePurchaseRecord(BillingPurchase updatePurchase) {
        long uid = UserManager.getInstance().getUser().getUid();
        mPurchaseRepo.update(uid, updatePurchase.getOrderId(), updatePurchase.getTransactionId(),
                updatePurchase.getPurchaseToken(), updatePurchase.getDeveloperPayload(), updatePurchase.getStatus());
    }

    private void deletePurchaseRecord(BillingPurchase billingPurchase) {
        mPurchaseRepo.delete(billingPurchase.getPurchaseToken());
    }

    private void consumeBillingPurchase(BillingPurchase billingPurchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(billingPurchase.getPurchaseToken())
                .build();
        mBillingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
            onConsumeResult(billingPurchase, billingResult, purchaseToken);
        });
    }

    private void ackWithBackoff(String transactionId, BillingPurchase purchase) {
        Integer retryCount = mAckRetryCount.get(transactionId);
        if (retryCount == null) {
            retryCount = 0;
            mAckRetryCount.put(transactionId, retryCount);
        } else {
            if (retryCount < RETRY_COUNT) {
                retryCount = retryCount + 1;
                mAckRetryCount.put(transactionId, retryCount);
            }
        }

        //1,2,4,8,16,32,64,128
        try {
            long i = (long) Math.pow(2, retryCount) * RETRY_INTERVAL;
            Logger.i(TAG, String.format("waiting %dms and retry ack purchase:%s", i, purchase.toString()));
            Thread.sleep(i);
        } catch (InterruptedException e) {
            Logger.e(TAG, String.format("waiting error:%s, purchase:%s", e.getMessage(), purchase.toString()));
        }

        ackPurchase(purchase);
    }

    /**
     * An empty history ends here whatever the result code. Matching is by sku only, so every
     * history record with a local record's sku is consumed, once per such local record.
     */
    private void onPurchaseHistoryResult(List<BillingPurchase> purchaseList, BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
        if (purchaseHistoryRecordList == null || purchaseHistoryRecordList.isEmpty()) {
            Logger.i(TAG, "queryPurchaseHistoryAsync: empty");
            return;
        }

        for (BillingPurchase purchase : purchaseList) {
            for (PurchaseHistoryRecord purchaseHistoryRecord : purchaseHistoryRecordList) {
                if (purchase.getSku().equals(purchaseHistoryRecord.getSku())) {
                    String purchaseToken = purchaseHistoryRecord.getPurchaseToken();
                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
                    mBillingClient.consumeAsync(consumeParams, (billingResult1, purchaseToken1) -> {
                        onHistoryConsumeResult(purchaseHistoryRecord, purchase, billingResult1, purchaseToken1);
                    });
                }
            }
        }
    }

    private void onConsumeResult(BillingPurchase billingPurchase, BillingResult billingResult, String purchaseToken) {
        int responseCode = billingResult.getResponseCode();
        // These codes end without a retry and leave the local record in place.
        if (responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED ||
                responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Logger.e(TAG, String.format("consumePurchase purchase failed(ITEM_NOT_OWNED/USER_CANCELED):%s", billingPurchase.toString()));
            return;
        }

        // On success the retry count is reset and the record deleted, then listeners and analytics
        // are told.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Logger.i(TAG, String.format("consumePurchase purchase successful:%s", billingPurchase.toString()));
            String transactionId = billingPurchase.getTransactionId();
            mConsumeRetryCount.remove(transactionId);

            deletePurchase(billingPurchase);
            EventBus.getDefault().post(new PurchaseEvent(PurchaseEvent.PurchaseStatus.COMPETED));

            AnalyticsTracker.getInstance().trackPurchase(billingPurchase);
        } else {
            // Any other code is retried with backoff.
            Logger.e(TAG, String.format("consumePurchase purchase failed:%s", billingPurchase.toString()));
            retryConsumePurchase(billingPurchase);
        }
    }

    /**
     * Only skus launched since the last release() and still stored as CREATEED are handled.
     * Purchases not yet PURCHASED are skipped and stay CREATEED.
     */
    private void handlePurchases(List<Purchase> purchases) {
        long uid = UserManager.getInstance().getUser().getUid();
        for (Purchase purchase : purchases) {
            String sku = purchase.getSku();
            String transactionId = mPendingPurchases.get(sku);
            if (TextUtils.isEmpty(transactionId)) {
                continue;
            }

            BillingPurchase billingPurchase = mPurchaseRepo.loadPurchase(uid, transactionId, BillingPurchase.Status.CREATEED);
            if (billingPurchase == null) {
                continue;
            }

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                billingPurchase.setOrderId(purchase.getOrderId());
                billingPurchase.setPurchaseToken(purchase.getPurchaseToken());
                billingPurchase.setDeveloperPayload(purchase.getDeveloperPayload());
                billingPurchase.setStatus(BillingPurchase.Status.PAYED);
                // The record update is queued, while the ack starts right away on this thread.
                updatePurchase(billingPurchase);
                ackPurchase(billingPurchase);
            }
        }
    }

    private void onHistoryConsumeResult(PurchaseHistoryRecord purchaseHistoryRecord,
                                        BillingPurchase billingPurchase, BillingResult billingResult, String purchaseToken) {
        // A failure is not retried here. The record stays CREATEED and is tried again on the next
        // successful setup or ITEM_ALREADY_OWNED.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.i(TAG, String.format("consumePurchase purchase successful:%s", purchaseHistoryRecord.toString()));
            deletePurchase(billingPurchase);
        } else {
            Logger.e(TAG, String.format("consumePurchase purchase failed:%s", purchaseHistoryRecord.toString()));
        }
    }

    private void updatePurchaseState(String transactionId, BillingPurchase.Status status) {
        long uid = UserManager.getInstance().getUser().getUid();
        mPurchaseRepo.updateState(uid, transactionId, status);
    }

    private void queryPurchases(List<Purchase> purchases) {
        // A null or empty list does nothing.
        if (purchases == null || purchases.isEmpty()) {
            return;
        }

        mExecutorService.submit(() -> handlePurchases(purchases));
    }

    private void retryAckPurchase(BillingPurchase purchase) {
        Logger.i(TAG, String.format("retry ack purchase:%s", purchase.toString()));
        String transactionId = purchase.getTransactionId();
        mExecutorService.submit(() -> ackWithBackoff(transactionId, purchase));
    }

    private void retryConsumePurchase(BillingPurchase purchase) {
        Logger.i(TAG, String.format("retry consume purchase:%s", purchase.toString()));
        mExecutorService.submit(() -> consumeWithBackoff(purchase));
    }

    private void startConnection() {
        // Skipping when ready avoids starting a second connection.
        if (mBillingClient.isReady()) {
            Logger.i(TAG, "billing client is ready");
            return;
        }

        Logger.i(TAG, "billing client start connection");
        try {
            mBillingClient.startConnection(this);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void updatePurchase(BillingPurchase purchase) {
        mExecutorService.submit(() -> updatePurchaseRecord(purchase));
    }

    private void updatePurchaseStatus(String transactionId, BillingPurchase.Status status) {
        mExecutorService.submit(() -> updatePurchaseState(transactionId, status));
    }

    public void ackPurchases() {
        mExecutorService.submit(() -> queryPurchasesToAck());
    }

    /**
     * Needs the client created by init() with billing enabled. A null details list is reported as
     * failure.
     */
    public void fetchSkuDetails(List<String> skus, SkuDetailsCallback callback) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build();

        mBillingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                Logger.i(TAG, "query skuDetails successful");
                callback.onSucceed(skuDetailsList);
            } else {
                Logger.e(TAG, "query skuDetails failed");
                callback.onFailed();
            }
        });
    }

    /**
     * Runs only once. A later call does nothing, even if billing was disabled the first time and
     * the client was never built.
     */
    public void init() {
        if (mInited) {
            return;
        }
        mInited = true;

        if (AppConfig.isBillingEnabled()) {
            initBillingClient();
            startConnection();
        }
    }

    public void launchBillingFlow(Activity activity, String transactionId, SkuDetails skuDetails) {
        // The sku → transactionId entry and the record are stored before launching, so
        // onPurchasesUpdated can match the result (saved on a worker, a quick result could come
        // before the record and never be acked).
        createPurchaseRecord(skuDetails, transactionId);
        mPendingPurchases.put(skuDetails.getSku(), transactionId);

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(getObfuscatedAccountId())
                .build();
        mBillingClient.launchBillingFlow(activity, flowParams);
    }

    @Override
    public void onBillingServiceDisconnected() {
        Logger.e(TAG, "onBillingServiceDisconnected");
        // Reconnects at once. A failing setup is only logged, with no retry.
        startConnection();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Each successful setup resumes pending acks and consumes leftover CREATEED records.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            mSetupSucceed = true;
            Logger.i(TAG, "billing client setup successful");
            ackPurchases();
            consumeOwnedPurchases();
        } else {
            mSetupSucceed = false;
            Logger.e(TAG, String.format("billing client setup failed:%s", billingResult.getDebugMessage()));
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                Logger.i(TAG, "onPurchasesUpdated:OK");
                queryPurchases(purchases);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Logger.e(TAG, "onPurchasesUpdated:USER_CANCELED");
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                Logger.e(TAG, "onPurchasesUpdated:SERVICE_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                Logger.e(TAG, "onPurchasesUpdated:BILLING_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                Logger.e(TAG, "onPurchasesUpdated:ITEM_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Logger.e(TAG, "onPurchasesUpdated:DEVELOPER_ERROR");
                break;
            case BillingClient.BillingResponseCode.ERROR:
                Logger.e(TAG, "onPurchasesUpdated:ERROR");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Logger.e(TAG, "onPurchasesUpdated:ITEM_ALREADY_OWNED");
                // Listeners are told first. Consuming leftover records then lets the sku be bought
                // again.
                EventBus.getDefault().post(new PurchaseEvent(PurchaseEvent.PurchaseStatus.OWNED));
                consumeOwnedPurchases();
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                Logger.e(TAG, "onPurchasesUpdated:ITEM_NOT_OWNED");
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                Logger.e(TAG, "onPurchasesUpdated:SERVICE_DISCONNECTED");
                // Reconnects so later calls find the client ready.
                startConnection();
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                Logger.e(TAG, "onPurchasesUpdated:FEATURE_NOT_SUPPORTED");
                break;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                Logger.e(TAG, "onPurchasesUpdated:SERVICE_TIMEOUT");
                break;
            default:
                break;
        }
    }

    /**
     * Only in-memory state is cleared, and persisted records remain for the next setup. mInited
     * stays true, so init() will not rebuild the client.
     */
    public void release() {
        if (AppConfig.isBillingEnabled()) {
            Logger.i(TAG, "billing client end connection");
            mAckRetryCount.clear();
            mConsumeRetryCount.clear();
            mPendingPurchases.clear();
            mBillingClient.endConnection();
        }
    }

    /**
     * True only while the last setup finished with OK.
     */
    public boolean setupSucceed() {
        return mSetupSucceed;
    }

    public interface SkuDetailsCallback {
        void onSucceed(List<SkuDetails> skuDetailsList);

        void onFailed();
    }
}
