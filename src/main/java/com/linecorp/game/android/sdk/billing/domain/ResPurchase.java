package com.linecorp.game.android.sdk.billing.domain;

/**
 * Answer to a purchase reservation. No caller reads its content, so it maps no field.
 */
public class ResPurchase {
}
