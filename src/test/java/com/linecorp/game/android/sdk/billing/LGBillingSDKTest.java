/*
 * Checks the purchase service 21 through the Unity bridge inherited from LGUnityTestBase. It must
 * refuse a signed-out user and a blank request, and for a signed-in user pass the purchase on to
 * InAppBilling, whose recorded answers and paid flag the tests read and set. Each test starts with
 * an empty answer list and an unpaid store.
 */
package com.linecorp.game.android.sdk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.linecorp.game.unity.sdk.LGUnityTestBase;

import jp.naver.common.android.billing.BillingResult;
import jp.naver.common.android.billing.InAppBilling;
import jp.naver.common.android.billing.ReservationResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class LGBillingSDKTest extends LGUnityTestBase {

	/**
	 * reservationStatus and reservationOrderID are what the reservation assertions read back:
	 * status 1 and order id R-42.
	 */
	private static final String PURCHASE = "{\"cpID\":\"cp1\",\"currency\":\"JPY\",\"location\":\"JP\",\"orderID\":\"o-1\","
			+ "\"productID\":\"gem100\",\"price\":\"120\",\"reservationStatus\":1,\"reservationOrderID\":\"R-42\"}";

	@Before
	public void unpaidStore() {
		// answers is static, so without clearing it an earlier test's answer would make the size
		// check see 2.
		InAppBilling.answers.clear();
		InAppBilling.setPaid(false);
	}

	@Test
	public void purchaseNeedsLoginAndRequest() throws Exception {
		JSONObject signedOut = call(21, PURCHASE);
		assertEquals(-11, signedOut.getInt("status"));
		assertEquals("login first", signedOut.getString("RstMsg"));

		signIn();
		// A blank request is refused with -15 before anything is added to the billing answers.
		assertEquals(-15, call(21, " ").getInt("status"));
		assertTrue(InAppBilling.answers.isEmpty());
	}

	@Test
	public void purchaseIsReservedAndAnsweredUnpaid() throws Exception {
		signIn();
		JSONObject reply = call(21, PURCHASE);

		assertEquals(1, InAppBilling.answers.size());
		BillingResult answer = InAppBilling.answers.get(0);
		ReservationResult reservation = answer.reservation;
		assertEquals(1, reservation.status);
		assertEquals("R-42", reservation.nhnOrderId);
		// The confirm URL embeds the reservation order id R-42 between /billing/ and /confirm.
		assertEquals("https://127.0.0.1:18443/billing/R-42/confirm", reservation.confirmUrl);
		assertEquals("gem100", answer.productId);

		// With the store unpaid, the reply status is BillingResult.NOT_PAID and RstMsg is the
		// answer's toString text.
		assertEquals(BillingResult.NOT_PAID, reply.getInt("status"));
		assertEquals(answer.toString(), reply.getString("RstMsg"));
	}

	@Test
	public void paidPurchaseIsOk() throws Exception {
		signIn();
		InAppBilling.setPaid(true);
		assertEquals(0, call(21, PURCHASE).getInt("status"));
	}
}
