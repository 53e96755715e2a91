// Stand-in for the billing library: the payment gateways (stores) a purchase can go through.
package jp.naver.common.android.billing;

public enum PG {
	GOOGLE
}
