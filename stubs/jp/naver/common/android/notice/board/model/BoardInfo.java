// Stand-in for the notice library: how a board is shown (its title, and how many documents a page
// of its list holds).
package jp.naver.common.android.notice.board.model;

public class BoardInfo {

	public String category;
	public String headerTitle;
	public long listSize;
	public int newMarkTerm;
	public boolean includeBody;
	public boolean pcView;
}
