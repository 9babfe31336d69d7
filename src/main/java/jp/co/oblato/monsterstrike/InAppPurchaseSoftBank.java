/*
 * Runs in-app purchases through an OpenIabHelper and reports progress only by passing numeric
 * codes to setStatus, with store errors going to setLastAppStoreError. setup must run first: it
 * drops any earlier helper, builds a new one and sets iabReady in its setup callback.
 * requestProductDataStart loads the inventory and, if a purchase is still held, fills the shared
 * target fields for recovery. startBuyProduct launches a buy of targetProductId, and its callback
 * fills the same fields and sets status 8. finishTransaction then hands targetPurchase to the
 * consume call, whose listener ends with status 101 or -996.
 */
package jp.co.oblato.monsterstrike;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util.Inventory;

import org.json.JSONException;
import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabException;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabHelper.OnConsumeFinishedListener;
import org.onepf.oms.appstore.googleUtils.IabHelper.OnIabPurchaseFinishedListener;
import org.onepf.oms.appstore.googleUtils.IabHelper.QueryInventoryFinishedListener;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

/** SoftBankストア用の課金処理クラス */
public class InAppPurchaseSoftBank extends InAppPurchaseBase {

	/**
	 * Shared by every static method here; dispose releases it and sets it to null, and setup
	 * builds a fresh one afterwards.
	 */
	public static OpenIabHelper iabHelper;
	/**
	 * False from the start of setup until its setup callback reaches the success branch;
	 * isIabService needs it true.
	 */
	static boolean iabReady;

	/**
	 * Set by the buy, by the product request's recovery and by the inventory query below;
	 * finishTransaction hands it to the consume call and then clears it.
	 */
	static Purchase targetPurchase;


	/** openiab初期設定 */
	public static void setup(final Activity activity, final Context context) {
		// Releases any helper from an earlier call and clears me, so the null check below always
		// creates a new helper.
		dispose();

		me = activity;
		me_context = context;
		iabReady = false;

		Map<String, String> storeKeys = new HashMap<String, String>();

		storeKeys.put("com.lorrivia.xgen", "YOUR_STORE_PUBLIC_KEY");

		OpenIabHelper.Options options = new OpenIabHelper.Options();

		options.f = storeKeys;
		options.e = 1;

		if (iabHelper == null) {
			iabHelper = new OpenIabHelper(me, options);
			OpenIabHelper.enableDebugLogging(true);
		}

		iabHelper.a(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void a(IabResult result) {
				LogUtil.d("InAppPurchase", ">>> OnIabSetupFinishedListener");

				// When result.d() is true, the error is stored as an 800000-range code and status
				// becomes -999, which also makes requestProductDataStart return at once; iabReady
				// then stays false.
				if (result.d()) {
					setLastAppStoreError(makeMsPlaytoreErrorCode(result.a()));
					setStatus(-999);
					LogUtil.d("InAppPurchase", "OnIabSetupFinishedListener result.isFailure(): " + result);
					return;
				}

				iabReady = true;
				LogUtil.d("InAppPurchase", "OnIabSetupFinishedListener <<<");
			}
		});
	}
	/**
	 * Receives the outcome of the buy launched by startBuyProduct. Result code -1005 is handled as
	 * a cancel with status -998, and any other result with d() true gives status -997 plus the
	 * stored error. Otherwise status 8 leaves the purchase unconsumed until finishTransaction
	 * runs.
	 */
	static OnIabPurchaseFinishedListener purchaseFinishedListener = new OnIabPurchaseFinishedListener() {
		@Override
		public void a(IabResult result, Purchase purchase) {
			if (-1005 == result.a()) {
				setStatus(-998);
				LogUtil.d("InAppPurchase", "onIabPurchaseFinished canceled: " + result);
				return;
			}
			if (result.d()) {
				setLastAppStoreError(makeMsPlaytoreErrorCode(result.a()));
				setStatus(-997);
				LogUtil.d("InAppPurchase", "onIabPurchaseFinished result.isFailure(): " + result);
				return;
			}

			targetPurchase     = purchase;
			targetOrderId      = purchase.b();
			targetOriginalJson = purchase.f();
			targetSignature    = purchase.g();
			// The price comes from targetProductId as set before the buy, not from the returned
			// purchase.
			targetPrice		   = getItemPriceFromProductIdStr(targetProductId);
			LogUtil.d("InAppPurchase", "onQueryInventoryFinished find recovery item : " + targetProductId + " :orderId:" + targetOrderId);
			LogUtil.d("InAppPurchase", "oiginalJson : " + targetOriginalJson);
			LogUtil.d("InAppPurchase", "Signature   : " + targetSignature);
			LogUtil.d("InAppPurchase", "targetPrice   : " + targetPrice);

			// このタイミングで処理保留
			setStatus(8);
		}
	};

	/**
	 * Replaces me_inventory with the converted inventory. It then starts a consume for the first
	 * product, in getProductID order, for which inv.a(productID) is true, so at most one consume
	 * starts per callback.
	 */
	static QueryInventoryFinishedListener queryInventoryListener = new QueryInventoryFinishedListener() {
		@Override
		public void a(IabResult result, org.onepf.oms.appstore.googleUtils.Inventory inv) {
			LogUtil.d("InAppPurchase", ">>> onQueryInventoryFinished");

			if (result.d()) {
				setLastAppStoreError(makeMsPlaytoreErrorCode(result.a()));
				setStatus(-999);
				LogUtil.d("InAppPurchase", "onQueryInventoryFinished > result.isFailure(): " + result);
				return;
			}

			me_inventory = convertInventory(inv);
			for (int i = 0; i < getProductNum(); ++i) {
				String productID = getProductID(i);

				if (inv.a(productID)) {
					targetProductId = productID;

					// Round-trips the purchase through the app's type and back, so the consume
					// call gets a library Purchase carrying the fixed string from convertPurchase;
					// targetProductId is overwritten too.
					targetPurchase = convertPurchase(me_inventory.getPurchase(targetProductId));
					LogUtil.d("InAppPurchase", "consumeAsync targetPurchase:" + targetPurchase);

					iabHelper.a(targetPurchase, consumeFinishedListener);
					break;
				}
			}

			LogUtil.d("InAppPurchase", "onQueryInventoryFinished <<<");
		}
	};

	/**
	 * Ends the consume step for both finishTransaction and the inventory query: c() true gives
	 * status 101, otherwise the store error is recorded and status becomes -996.
	 */
	static OnConsumeFinishedListener consumeFinishedListener = new OnConsumeFinishedListener() {
		@Override
		public void a(Purchase purchase, IabResult result) {
			int status;
			if (result.c()) {
				// 成功
				LogUtil.d("InAppPurchase", ">>> onConsumeFinished onSuccess end");
				status = 101;
			} else {
				// 失敗
				setLastAppStoreError(makeMsPlaytoreErrorCode(result.a()));
				LogUtil.d("InAppPurchase", ">>> onConsumeFinished error end result:" + result);
				status = -996;
			}
			setStatus(status);
		}
	};

	/** アイテム購入開始 */
	public static void startBuyProduct() {
		LogUtil.d("InAppPurchase", ">>>>>> startBuyProductID start : itemId=" + targetProductId);
		// Status 7 is set before the UI-thread task runs, so it is set even when the buy is then
		// refused.
		setStatus(7);

		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                final int SBM_PAYMENT_REQUEST = 826;

				final long lObj = getInvitationID();
				/** 招待IDが不正な場合は課金処理を開始しない */
				if (lObj == 0 || lObj == -1) {
					// No purchase call is made, so purchaseFinishedListener never runs for this
					// attempt.
					setStatus(-995);
				} else {

					final String strInvitationID = String.valueOf(lObj);
					LogUtil.d("dp","dp:"+strInvitationID);

					// The invitation ID goes along as its decimal string, e.g. 12345 becomes
					// "12345".
					iabHelper.a(me, targetProductId, SBM_PAYMENT_REQUEST, purchaseFinishedListener, strInvitationID);
				}
			}
		});
	}

	/** 商品情報要求開始 */
	public static void requestProductDataStart() {
		// Does nothing after the setup or inventory-query listener has stored -999.
		if (getStatus() == -999) return;

		// Clears the previous store error before a new request.
		setLastAppStoreError(0);
		setStatus(2);

		try {
			// Called synchronously, and only a returned inventory replaces me_inventory. On
			// IabException the code is moved into the 800000 range and me_inventory keeps whatever
			// it held before, possibly null.
			org.onepf.oms.appstore.googleUtils.Inventory openIabInventory = iabHelper.a(true, additionalSkuList);
			me_inventory = convertInventory(openIabInventory);
		} catch (IabException e) {
			setLastAppStoreError(makeMsPlaytoreErrorCode(e.a().a()));
			e.printStackTrace();
		}

		if (me_inventory != null) {
			for (int i = 0; i < getProductNum(); ++i) {
				String productID = getProductID(i);

				// The first product, in getProductID order, with a stored purchase is taken for
				// recovery: status 4 and the target fields let finishTransaction consume it. If
				// none has one, or there is no inventory, status ends as 3.
				if (me_inventory.hasPurchase(productID)) {
					setStatus(4);

					targetProductId    = productID;
					jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util.Purchase p = me_inventory.getPurchase(targetProductId);
					targetOrderId      = p.getOrderId();
					targetOriginalJson = p.getOriginalJson();
					targetSignature    = p.getSignature();
					targetPurchase     = convertPurchase(p);

					LogUtil.d("InAppPurchase", "requestProduct find recovery item : " + productID + " :orderId:" + targetOrderId);
					LogUtil.d("InAppPurchase", "oiginalJson : " + targetOriginalJson);
					LogUtil.d("InAppPurchase", "Signature   : " + targetSignature);
					return;
				}
			}
		}

		setStatus(3);
	}


	/** 購入完了時の処理を実行 */
	public static void finishTransaction () {
		LogUtil.d("InAppPurchase", ">>> finishTransaction");

		// Consumes only when me_inventory has SKU details for targetProductId, so
		// requestProductDataStart must have filled it first. Otherwise status is left unchanged
		// and nothing is consumed.
		if (me_inventory.hasSkuDetails(targetProductId)) {
			// 保留中の処理を実行（ consumeAsync実行 ）
			LogUtil.d("InAppPurchase", "targetProductId:" + targetProductId);

			// Status 100 holds until consumeFinishedListener replaces it with 101 or -996.
			setStatus(100);

			me.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 戻りを待たずに処理実行
					iabHelper.a(targetPurchase, consumeFinishedListener);
                    // Cleared as soon as the consume call is issued, without waiting for its
                    // listener.
                    targetPurchase = null;
				}
			});
		}
		LogUtil.d("InAppPurchase", "finishTransaction <<<");
	}


	/**
	 * Clears me and releases the helper; an IllegalArgumentException from the release is printed
	 * and ignored, and iabHelper ends null either way. iabReady is not reset, but isIabService
	 * still returns false because the helper is null.
	 */
	public static void dispose() {
		me = null;

		if (iabHelper != null) {
			try {
				iabHelper.a();
			} catch (java.lang.IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		iabHelper = null;
	}

	public static boolean isIabService() {
		return ((iabHelper != null) && iabReady);
	}

	/*
	 * ストアのエラーコードを 800000 番台に変換
	 */
	public static int makeMsPlaytoreErrorCode(int errNo) {
		// E.g. 7 becomes 800007 and -1005 becomes 799995.
		return errNo + 800000;
	}

	/*
	 * inventoryを独自構造に変換
	 */
	public static Inventory convertInventory(org.onepf.oms.appstore.googleUtils.Inventory inv) {
		// Converts every entry of the library inventory's b map (purchases) and a map (SKU
		// details) into a new app inventory under the same keys; a failed conversion stores null
		// for its key.
		Inventory returnInv = new Inventory();

		Iterator<Map.Entry<String, Purchase>> purchaseIterator = inv.b.entrySet().iterator();
		while (purchaseIterator.hasNext()) {
			Map.Entry<String, Purchase> entry_purchase = (Map.Entry<String, Purchase>)purchaseIterator.next();
			((Map<String, jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util.Purchase>)returnInv.purchases).put(entry_purchase.getKey(), convertPurchase(entry_purchase.getValue()));
		}

		Iterator<Map.Entry<String, SkuDetails>> skuIterator = inv.a.entrySet().iterator();
		while (skuIterator.hasNext()) {
			Map.Entry<String, SkuDetails> entry_skuDetail = (Map.Entry<String, SkuDetails>)skuIterator.next();
			((Map<String, jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util.SkuDetails>)returnInv.skuDetails).put(entry_skuDetail.getKey(), convertSkuDetails(entry_skuDetail.getValue()));
		}
		return returnInv;
	}

	/*
	 * purchaseを独自構造に変換
	 */
	public static jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util.Purchase convertPurchase (Purchase purchase) {
		// Built from the library purchase's a(), f() and g() values; returns null when the JSON
		// parse throws.
		jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util.Purchase convertedPurchase = null;
		try {
			convertedPurchase = new jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util.Purchase(purchase.a(),
					purchase.f(), purchase.g());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertedPurchase;
	}

	/*
	 * mobiroo用に変換
	 */
	public static Purchase convertPurchase(jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util.Purchase purchase) {
		Purchase mobPurchase = null;

		try {
			// Converts back to the library type, adding the same fixed string used as the key in
			// setup's storeKeys map; null on JSONException.
			mobPurchase = new Purchase(purchase.getItemType(), purchase.getOriginalJson(), purchase.getSignature(), "com.lorrivia.xgen");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mobPurchase;
	}

	/*
	 * skuDetailsを独自構造に変換
	 */
	public static jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util.SkuDetails convertSkuDetails(org.onepf.oms.appstore.googleUtils.SkuDetails skuDetails) {
		jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util.SkuDetails convertedSkuDetails = null;
		try {
			// Built from skuDetails.b() and c(); null when the JSON parse throws.
			convertedSkuDetails = new jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util.SkuDetails(
					skuDetails.b(), skuDetails.c());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertedSkuDetails;
	}
}
