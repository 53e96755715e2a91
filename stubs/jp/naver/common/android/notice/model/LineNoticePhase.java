// Stand-in for the notice library: the service phase an app is set up for.
package jp.naver.common.android.notice.model;

public enum LineNoticePhase {
	ALPHA,
	BETA,
	REAL
}
