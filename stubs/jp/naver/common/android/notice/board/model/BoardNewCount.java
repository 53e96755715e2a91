// Stand-in for the notice library: how many documents of a board are new.
package jp.naver.common.android.notice.board.model;

public class BoardNewCount {

	private final long newCount;

	public BoardNewCount(long newCount) {
		this.newCount = newCount;
	}

	public long getNewCount() {
		return newCount;
	}
}
