/*
 * Callbacks for async balance, coin use, coin charge and charge-item-list results; use and charge
 * also pass the resulting Coin.
 */
package com.linecorp.game.android.sdk.billing;

import com.linecorp.game.android.sdk.billing.domain.Balance;
import com.linecorp.game.android.sdk.billing.domain.Coin;

public interface BillingAccessorListener {

	void onGetBalanceAsyncComplete(Balance res);
	void onSetUseAsyncComplete(Long orderId, String message, Coin coin);
	void onSetChargeAsyncComplete(Long orderId, String message, Coin coin);
	void onGetCoinChargeItemListComplete(Long orderId, String message);

}
