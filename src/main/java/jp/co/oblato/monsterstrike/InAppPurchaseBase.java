package jp.co.oblato.monsterstrike;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util.Inventory;

/**
 * 課金処理の共通部: the status machine the store bridges share and the engine polls.
 * Statuses as the bridges set them: 2 product request running, 3 nothing to recover, 4 a purchase to
 * recover (its receipt in the target fields), 7 buy running, 8 bought and pending, 100 finishing,
 * 101 finished; -995 invalid invitation ID, -996 finishing failed, -997 buy failed, -998 buy cancelled,
 * -999 the store is unusable. The engine writes targetProductId (the product to buy) and puts its
 * products in additionalSkuList.
 */
public class InAppPurchaseBase {

	/**
	 * Shared by every store bridge through these statics.
	 */
	public static Activity me;
	public static Context me_context;
	public static Inventory me_inventory;
	/** The engine's products, in its order; their details are asked of the store. */
	public static ArrayList<String> additionalSkuList = new ArrayList<String>();

	/**
	 * One purchase's data at a time: each new buy or recovery overwrites these fields.
	 */
	public static String targetProductId;
	public static String targetOrderId;
	public static String targetOriginalJson;
	public static String targetOriginalParam;
	public static String targetSignature;
	public static int targetPrice;

	/**
	 * Volatile so a status written by a store callback on one thread is seen by the engine polling
	 * on another.
	 */
	private static volatile int status;
	private static volatile int lastAppStoreError;

	// the engine's half
	public static native long getInvitationID();
	public static native int getItemPriceFromProductIdStr(String productId);

	public static void setStatus(int newStatus) {
		// Every transition is logged with its old and new value.
		LogUtil.d("InAppPurchase", "status:" + status + " -> " + newStatus);
		status = newStatus;
	}

	public static int getStatus() {
		return status;
	}

	public static void setLastAppStoreError(int error) {
		lastAppStoreError = error;
	}

	public static int getLastAppStoreError() {
		return lastAppStoreError;
	}

	public static int getProductNum() {
		// The engine reads products by index from 0 to this size minus one; any other index throws
		// IndexOutOfBoundsException.
		return additionalSkuList.size();
	}

	public static String getProductID(int index) {
		return additionalSkuList.get(index);
	}
}
