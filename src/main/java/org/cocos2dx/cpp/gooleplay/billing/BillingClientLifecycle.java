/*
 * Drives com.android.billingclient calls for a fixed product list and reports the outcomes to
 * native code through IAPServiceLibrary on the GL thread. startConnection comes first; a setup
 * result of 0 leads to queryProductDetails, which fills mProductDetailsMap and reports setup
 * through connectResult. Purchases reach mPurchaseMap through onPurchasesUpdated or
 * queryPurchasesAsync, and both then call handlePurchase. handlePurchase reports each product, or
 * sends one unacknowledged purchase to billingClient.a and parks it in mWaitingPurchase until
 * onAcknowledgePurchaseResponse reports it. While a purchase is parked, new purchases and further
 * handling are refused.
 */
package org.cocos2dx.cpp.gooleplay.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k0.b_2;
import k0.c_2;
import k0.d_2;
import k0.g_2;
import k0.h_2;
import k0.i_2;

import org.cocos2dx.cpp.IAPServiceLibrary;
import org.cocos2dx.lib.Cocos2dxActivity;

public class BillingClientLifecycle implements h_2, b_2 {
    private static final String TAG = "BillingLifecycle";
    /**
     * Set to true only when the setup callback gets result 0; cleared on disconnect or on a failed
     * setup. Exposed through isSetupDone.
     */
    private boolean mSetupDone = false;
    /** 商品详情的缓存 */
    private Map<String, e_2> mProductDetailsMap;
    /** 商品列表的数据 */
    private List<String> LIST_OF_SKUS;
    /** 购买的缓存 */
    private Map<String, Purchase> mPurchaseMap;
    /** 只需要一个实例即可 */
    private a_2 billingClient;
    private Cocos2dxActivity mActivity;
    // 是否获取过商品数据
    private boolean mAlreadyGetProductDetailsMap = false;


    // 即将购买的商品，但出现未结交易的，用这个缓存一下
    private Purchase mWaitingPurchase = null;


    /**
     * Read only when onPurchasesUpdated gets a non-zero result, to fail the product last passed to
     * startPurchase; it is empty before any purchase.
     */
    private String purchaseSku =  ""; // 记录待购买的商品




    /**
     * Copies the SKU list, so later changes to the caller's list do not affect queries. The client
     * is built here with this object passed to its builder, but no connection is made until
     * startConnection.
     */
    public BillingClientLifecycle(Cocos2dxActivity activity,List<String> SKUS) {
        this.mActivity = activity;

        // 构造商品列表
        this.LIST_OF_SKUS  = new ArrayList<String>();
        this.LIST_OF_SKUS.addAll(SKUS);

        // 初始化缓存区
        this.mProductDetailsMap = new HashMap<String, e_2>();
        this.mPurchaseMap = new HashMap<String, Purchase>();
        this.billingClient = a_2.f(this.mActivity)
                .c(this)
                .b()
                .a();
    }


    /**
     * Calls billingClient.c() only when billingClient.d() returns true.
     */
    public void destroy(){
        Log.d(TAG, "ON_DESTROY");
        if (billingClient.d()) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection");
            billingClient.c();
        }
    }


    /**
     * Both a successful and a failed setup reach native code through this method, on the GL
     * thread.
     */
    private void connectResult(final boolean result){
        this.mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                IAPServiceLibrary.onIAPSetupCompleted(result);
            }
        });
    }

    /**
     * result is not used: native code gets the same onProductsSyncCompleted call on success and on
     * failure.
     */
    private void purchaseStateResult(final boolean result){
        this.mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                IAPServiceLibrary.onProductsSyncCompleted();
            }
        });
    }

    private void subscribeResult(final boolean result,String productId){
    }
    private void consumeResult(final boolean result,String productId){
    }

    /**
     * Reports the outcome for productId on the GL thread; the runnable captures both arguments.
     */
    private void purchaseResult(final boolean result,String productId){
        this.mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                IAPServiceLibrary.onPurchaseCompleted(productId, result);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchases) {
        // Result 0 is treated as success. Each purchase is keyed by the first entry of
        // purchase.b(), so a later purchase with the same key replaces an earlier one before
        // handlePurchase runs. Any other result fails the product recorded in purchaseSku.
        if (billingResult.b() == 0) {
            // purchases 存储着待处理的交易
            Log.i(TAG, "onPurchasesUpdated: ok");
            for (Purchase purchase : purchases){
                String sku = purchase.b().get(0);
                mPurchaseMap.put(sku,purchase);
            }
            // 处理购买
            handlePurchase();
        } else {
            this.purchaseResult(false,this.purchaseSku);

            Log.i(TAG, "onPurchasesUpdated fail code:" + billingResult.b() + "  Msg:" + billingResult.a());
        }
    }


    /**
     * Does nothing for a key that is not in mPurchaseMap. handlePurchase clears that map after a
     * full pass, so only purchases still cached can be consumed. consumeResult receives whether
     * the response code was 0.
     */
    public void consumePurchase(final String sku){
        Log.i(TAG, "consumePurchase sku" + sku);
        Purchase purchase = this.mPurchaseMap.get(sku);
        if (purchase == null) return;


        // Built from purchase.d(), the same value handlePurchase uses for acknowledgement.
        d_2 consumeParams =
                d_2.b()
                        .b(purchase.d())
                        .a();




        k0.e_2 listener = new k0.e_2() {
            @Override
            public void a(com.android.billingclient.api.d_2 billingResult, String outToken) {
                Log.i(TAG, "onConsumeResponse sku:" + sku + " " +  billingResult.b());
                consumeResult(billingResult.b() == 0,sku);
            }
        };

        this.billingClient.b(consumeParams, listener);
    }


    /**
     * 购买发货处理。交易可能有一定延时，所以如果交易没有确认，则缓存为等待中的交易，确保交易结束后只发一个商品。
     * */
    public void handlePurchase(){
        Log.i(TAG, "handlePurchase: start handle!");


        if (this.mPurchaseMap.isEmpty()){ // 不存在

            Log.i(TAG, "handlePurchase: not exist Purchase!");

            return;
        }

        // While an acknowledgement is outstanding nothing is handled and the map is left as it is,
        // so those purchases stay cached for a later call.
        if (this.mWaitingPurchase!= null){
            Log.i(TAG, "handlePurchase: mWaitingPurchase != null!");
            return;
        }

        for (Map.Entry<String, Purchase> entry : mPurchaseMap.entrySet())
        {
            String sku = entry.getKey();
            Purchase purchaseItem = entry.getValue();

            e_2 productDetails = mProductDetailsMap.get(sku);

            // Purchases for products with no cached details are skipped, and the clear at the end
            // removes them as well.
            if (productDetails == null){
                continue;
            }

            Log.i(TAG, "handlePurchase: purchase State" + purchaseItem.c());
            // State 2 is skipped without a report. State 1 either goes to acknowledgement or falls
            // through to a success report. Any other state is reported as a failure.
            if (purchaseItem.c() == 2){
                continue;
            }else if (purchaseItem.c() == 1){
                // 处理购买表示ok
                if (!purchaseItem.f()){
                    // 未确认，
                    this.mWaitingPurchase = purchaseItem;
                    // mWaitingPurchase is set first so the response callback can find this
                    // purchase; break ends the pass after this one acknowledgement request.
                    k0.a_2 acknowledgePurchaseParams =
                            k0.a_2.b()
                                    .b(purchaseItem.d())
                                    .a();
                    this.billingClient.a(acknowledgePurchaseParams,this);
                    break;
                }

            }else{
                if (productDetails.c().equals("subs")) {
                    subscribeResult(false,sku);
                }else{
                    purchaseResult(false,sku);
                }
                continue;
            }

            // Reached only for a state-1 purchase whose f() is already true, which is reported as
            // success right away.
            this.mWaitingPurchase=null;

            // Products whose c() equals "subs" go to subscribeResult and all others to
            // purchaseResult; onAcknowledgePurchaseResponse uses the same split.
            if (productDetails.c().equals("subs")) {
                subscribeResult(true,sku);
            }else{
                purchaseResult(true,sku);
            }

        }

        // Removes every cached purchase after a full pass, including skipped entries and any left
        // after a break.
        this.mPurchaseMap.clear();

    }

    /*查看商品是否已经购买*/
    public boolean isPurchased(String sku){
        // Checks only mPurchaseMap, which handlePurchase empties, so true means the purchase is
        // cached and not yet handled.
        return this.mPurchaseMap.containsKey(sku);
    }




    /**确认交易的回调，在这个回调中，可以知道交易是否完成*/
    @Override
    public void onAcknowledgePurchaseResponse(com.android.billingclient.api.d_2 billingResult) {

        // A response with no parked purchase is ignored, and nothing is reported.
        if (this.mWaitingPurchase == null){
            Log.i(TAG, "onAcknowledgePurchaseResponse error: mWaitingPurchase == null");
            // 出现了错误，这个时候商品可能没结交易
            return;
        }
        // Uses the first entry of purchase.b(), the same key used to fill mPurchaseMap.
        String sku = this.mWaitingPurchase.b().get(0);

        e_2 productDetails = mProductDetailsMap.get(sku);
        if (productDetails == null){
            // 这里不太可能发生，除非未结交易了，
            Log.i(TAG, "onAcknowledgePurchaseResponse.productDetails not exist: " + sku);
            
        }else{
            if (billingResult.b() == 0) {
                // 成功回调
                Log.i(TAG, "onAcknowledgePurchaseResponse ok sku:" + sku);
                if (productDetails.c().equals("subs")) {
                    subscribeResult(true, sku);
                }else{
                    purchaseResult(true,sku);
                }
            }else{
                Log.i(TAG, "onAcknowledgePurchaseResponse fail sku:" + sku);
                if (productDetails.c().equals("subs")) {
                    subscribeResult(false, sku);
                }else{
                    purchaseResult(false,sku);
                }
            }

        }
        // Cleared on every path that found a parked purchase, including missing details; this lets
        // startPurchase and handlePurchase proceed again.
        this.mWaitingPurchase = null; // 结束交易确认

    }


    /**
     * Returns at once when billingClient.d() is true. Setup result 0 sets mSetupDone and moves on
     * to queryProductDetails, so connectResult(true) is sent only after the details arrive. Other
     * results and disconnects send connectResult(false).
     */
    public void startConnection(){

        if (this.billingClient.d()) {
            return;
        }

        Log.i(TAG, "BillingClient: Start connection...");
        this.billingClient.i(new c_2() {
            @Override
            public void b() {
                Log.i(TAG, "onBillingServiceDisconnected");

                connectResult(false);
                mSetupDone =false;
            }

            @Override
            public void a(com.android.billingclient.api.d_2 billingResult) {
                // 联网成功才能继续其他事情
                if (billingResult.b()== 0){
                    
                    Log.i(TAG, "onBillingSetupFinished: ok");
                    mSetupDone = true;
                    // 如果连接服务成功，则查询商品
                    queryProductDetails();
                }else{
                    Log.i(TAG, "onBillingSetupFinished: fail");
                    mSetupDone = false;
                    connectResult(false);
                }
            }


        });

    }


    // 查询得到商品列表的回调，在这里讲商品存起来
    public void queryProductDetails(){
        Log.i(TAG, "querySkuDetails");

        // Every SKU is added with isSub false, which is product type "inapp".
        List<f_2.b_2> productList = new ArrayList<>();

        for (String sku: this.LIST_OF_SKUS){
            productList.add(addProduct(sku,false));
        }

        f_2 queryProductDetailsParams =
                f_2.a()
                        .b(productList)
                        .a();

        this.billingClient.g(queryProductDetailsParams,
                new k0.f_2() {
                    @Override
                    public void a(com.android.billingclient.api.d_2 billingResult,
                                                              List<e_2> productDetailsList) {
                        if(billingResult.b() == 0){

                            Log.i(TAG, "onProductDetailsResponse: ok, list.size() = " + productDetailsList.size());
                            for (e_2 productDetails : productDetailsList){

                                // Details are keyed by productDetails.b(); startPurchase and
                                // handlePurchase look products up by this key.
                                mProductDetailsMap.put(productDetails.b(),productDetails);
                            }
                            connectResult(true);
                        }else{
                            // 查询商品详情失败
                            Log.i(TAG, "onProductDetailsResponse: fail");
                            connectResult(false);
                        }
                        // Set on both outcomes, so after a failed query startPurchase no longer
                        // gives the wait error; unknown products then fail at the containsKey
                        // check instead.
                        mAlreadyGetProductDetailsMap = true;

                    }
                });

    }



    // 查询已购买的商品
    public void queryPurchasesAsync() {
        // Returns without any native report when billingClient.d() is false.
        if (!this.billingClient.d()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
            return;
        }
        Log.i(TAG, "queryPurchases");

        // Only "inapp" purchases are requested.
        i_2 params = i_2.a()
                        .b("inapp")
                        .a();

        this.billingClient.h(params,
                new g_2(){
                    @Override
                    public void a(com.android.billingclient.api.d_2 billingResult, List<Purchase> list) {
                        if(billingResult.b()== 0) {
                            Log.i(TAG,"onQueryPurchasesResponse: ok");
                            for (Purchase purchase : list){
                                String sku = purchase.b().get(0);
                                mPurchaseMap.put(sku,purchase);
                            }
                            // 处理购买
                            handlePurchase();
                            // Sync completion is signalled after handlePurchase has issued its
                            // reports or its acknowledgement request.
                            purchaseStateResult(true);
                        }else{
                            Log.e(TAG,"onQueryPurchasesResponse: fail " + billingResult.b());
                            purchaseStateResult(false);
                        }
                    }
                });
    }



    // 开始购买
    public void startPurchase(String sku) {

        // 支持一次买一个，交易confirm 操作还没进行完毕就发现新的请求
        if (!this.mAlreadyGetProductDetailsMap){
            // The first of three guards that fail the purchase at once through purchaseResult:
            // details never queried, an unknown SKU, or an acknowledgement still pending.
            Log.i(TAG, "purchase error: wait query");
            this.purchaseResult(false,sku);
            return;
        }

        if (!this.mProductDetailsMap.containsKey(sku))
        {
            Log.i(TAG, "purchase error: not product " + sku);
            this.purchaseResult(false,sku);
            return;
        }
        if (this.mWaitingPurchase != null){ // 交易未处理完毕
            Log.i(TAG, "purchase error: exist wait purchase! ");
            this.purchaseResult(false,sku);
            return;
        }

        Log.i(TAG, "launchBillingFlow:"+ sku);
        // Recorded so that a failed onPurchasesUpdated can report this SKU; that failure branch
        // has no purchase to take a product from.
        this.purchaseSku = sku;
        e_2 productDetails = this.mProductDetailsMap.get(sku);
        com.android.billingclient.api.c_2.b_2.a_2 productDetailsParamsBuilder =
                com.android.billingclient.api.c_2.b_2.a()
                        .c(productDetails);

        if (productDetails.c().equals("subs")) {
            // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
            // for a list of offers that are available to the user

            List<e_2.d_2> listOfDetails = productDetails.d();
            // For "subs" products, the first entry of productDetails.d() is passed to b(...); with
            // an empty list the builder is used without it.
            if (listOfDetails.size() > 0) {
                productDetailsParamsBuilder.b(listOfDetails.get(0).a());
            }
        }
        ArrayList<com.android.billingclient.api.c_2.b_2> list =
                new ArrayList<com.android.billingclient.api.c_2.b_2>();

        list.add(productDetailsParamsBuilder.a());
        com.android.billingclient.api.c_2 flowParams =
                com.android.billingclient.api.c_2.a()
                .b(list)
                .a();

        // Any value returned by e(...) is not used, and purchaseSku stays set until the next
        // startPurchase.
        this.billingClient.e(this.mActivity,flowParams);

    }




    public boolean isSetupDone() {
        return mSetupDone;
    }


    /**
     * isSub chooses product type "subs" or "inapp"; queryProductDetails always passes false.
     */
    private f_2.b_2 addProduct(String productId,boolean isSub){
        f_2.b_2.a_2 productBuilder = f_2.b_2.a();
        productBuilder.b(productId);
        if (isSub){
            productBuilder.c("subs");
        }else{
            productBuilder.c("inapp");
        }

        return productBuilder.a();
    }






}
