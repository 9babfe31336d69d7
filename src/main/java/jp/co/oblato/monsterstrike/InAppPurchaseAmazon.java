/*
 * Runs Amazon in-app purchasing on the static state inherited from InAppPurchaseBase: setup
 * registers a listener built around an MSAmazonIapManager, requestProductDataStart asks the store
 * for purchase updates, startBuyProduct buys targetProductId, and finishTransaction reports the
 * manager's receipt as fulfilled. Each step records progress with setStatus, and a thrown store
 * call records an error code from 990001 to 990003 and a negative status instead of propagating.
 * setup must run before finishTransaction or setTargetReceipt, which read iapManager.
 */
package jp.co.oblato.monsterstrike;

import android.app.Activity;
import android.content.Context;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;

import jp.co.oblato.monsterstrike.amazon.MSAmazonIapManager;
import jp.co.oblato.monsterstrike.amazon.MSAmazonPurchasingListener;

public class InAppPurchaseAmazon extends InAppPurchaseBase {

	public static MSAmazonIapManager iapManager = null;
	public static MSAmazonPurchasingListener purchasingListener = null;

	/**
	 * Clears the Activity, context, manager and listener, which makes isIabService false until
	 * setup runs again.
	 */
	public static void dispose(){
		me = null;
		me_context = null;
		iapManager = null;
		purchasingListener = null;
	}

	public static void finishTransaction() {
		LogUtil.d("InAppPurchase", ">>> finishTransaction");
	    LogUtil.d("InAppPurchase", "targetProductId:" + targetProductId);
		
		// Status 100 is set before the fulfillment call and 101 after it returns; a throw leaves
		// -996 with error 990003.
		setStatus(100);
		try {
			PurchasingService.notifyFulfillment(iapManager.getReceiptId(), FulfillmentResult.FULFILLED);
		} catch(Exception e) {
			setLastAppStoreError(990003);
			setStatus(-996);
			e.printStackTrace();
			return;
		}
		setStatus(101);
		
		LogUtil.d("InAppPurchase", "finishTransaction <<<");
	}

	public static boolean isIabService() {		
	    // True only between setup and dispose, when both objects exist.
	    return (iapManager != null && purchasingListener != null);
	}

	public static int makeMsPlaytoreErrorCode(int amazErrCode) {
		// Moves a store error into its own range, so store code 5 becomes 900005.
		return amazErrCode + 900000;
	}

	static public void requestProductDataStart() {
	    // Once a failed request has set -999, later calls return at once without asking the store
	    // again.
	    if( getStatus() == -999 )
	    {
	        return;
	    }
	    setLastAppStoreError(0);
	    setStatus(2);
	    try
	    {
	        // 確認すべきレシート情報を要求
	        PurchasingService.getPurchaseUpdates(false);
	    }
	    catch (Exception e)
	    {
	        setLastAppStoreError(990001);
	        setStatus(-999);
	        e.printStackTrace();
	    }
	}

	public static boolean setTargetReceipt() {
		// Assumes setup has run; with no receipt in the manager the target fields are left as they
		// were and false is returned.
		if (iapManager.hasReceipt()) {
			LogUtil.d("InAppPurchase", "requestProduct find recovery ");

			targetOriginalJson = iapManager.getReceiptJson().toString();
			targetOriginalParam = iapManager.getOriginalParam();

			// The price comes from the product id, not from the receipt.
			targetPrice = getItemPriceFromProductIdStr(targetProductId);
			LogUtil.d("InAppPurchase", "targetOriginalJson : " + targetOriginalJson);
		    LogUtil.d("InAppPurchase", "targetOriginalParam   : " + targetOriginalParam);
			LogUtil.d("InAppPurchase", "targetPrice   : " + targetPrice);
			return true;
		} else {
			LogUtil.d("InAppPurchase", "no receipt!");
		}
		return false;
	}

	public static void setup(Activity activity, Context context){
		// Since dispose has just cleared purchasingListener, the check below always passes and
		// each call registers a fresh listener.
		dispose();

		if(purchasingListener == null){
			LogUtil.d("InAppPurchase", "onCreate: registering PurchasingListener");

			me = activity;
			me_context = context;
			iapManager  = new MSAmazonIapManager( activity );
			purchasingListener = new MSAmazonPurchasingListener( iapManager );

			//アマゾン初期化開始
		    PurchasingService.registerListener( me_context.getApplicationContext(), purchasingListener );		    
		    LogUtil.d("InAppPurchase", "IS_SANDBOX_MODE:" + PurchasingService.IS_SANDBOX_MODE );
		}
  	}

	public static void startBuyProduct() {
		LogUtil.d("InAppPurchase", ">>>>>> startBuyProductID start : itemId=" + targetProductId);

		// Status 7 is set before the request; no result is returned here, and a throw sets -997
		// with error 990002.
		setStatus(7);

		try 
		{
			PurchasingService.purchase( targetProductId );
		}
		catch(Exception e)
		{
			setLastAppStoreError(990002);
			setStatus(-997);
			e.printStackTrace();
			return;
		}
	}

}
