/*
 * Builds a map of purchase flags and hands it to the listener within the same call; four flags
 * come from the billing service by product key and two are fixed to false.
 */
package dje073.android.modernrecforge;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import billing.BillingService;

/**
 * In-app purchases: the purchase query and its listener.
 */
public class ActivityPurchase extends Activity
{
	/**
	 * Receives the purchase state: SKU_NOADS, SKU_NOTIMELIMIT, SKU_PREMIUM, SKU_PREMIUM_RF_PRO_OWNER
	 * (true when paid), iap_reactivate and iap_warning.
	 */
	public interface PurchaseListener
	{
		void onPurchasesUpdated(Map<String, Boolean> purchases);
	}

	/**
	 * Asks the store for the purchases and hands the answer to the listener.
	 */
	public static void checkPurchases(PurchaseListener listener)
	{
		// A fresh map on each call, so the listener may keep it; HashMap gives no key order.
		Map<String, Boolean> purchases=new HashMap<>();
		purchases.put("SKU_NOADS", BillingService.isPurchased("SKU_NOADS"));
		purchases.put("SKU_NOTIMELIMIT", BillingService.isPurchased("SKU_NOTIMELIMIT"));
		purchases.put("SKU_PREMIUM", BillingService.isPurchased("SKU_PREMIUM"));
		purchases.put("SKU_PREMIUM_RF_PRO_OWNER", BillingService.isPurchased("SKU_PREMIUM_RF_PRO_OWNER"));
		// The store answered, so there is no purchase to reactivate and nothing to warn about.
		purchases.put("iap_reactivate", false);
		purchases.put("iap_warning", false);
		// Runs on the caller's thread before checkPurchases returns; the listener must not be
		// null.
		listener.onPurchasesUpdated(purchases);
	}
}
