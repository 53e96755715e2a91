// Stand-in for the notice library: the domain of the notice service an app uses.
package jp.naver.common.android.notice.model;

public enum LineNoticeDomain {
	LINE3RD
}
