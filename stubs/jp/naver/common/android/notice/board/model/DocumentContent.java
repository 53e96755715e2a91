// Stand-in for the notice library: one document of a board, as read from the stand-in data file.
package jp.naver.common.android.notice.board.model;

public class DocumentContent {

	private String id;
	private long revision;
	/** When the document was registered and last updated, in ms since 1970. */
	private long registered;
	private long updated;
	private boolean newBadge;
	private String title;
	private String body;

	public String getId() {
		return id;
	}

	public long getRevision() {
		return revision;
	}

	public long getRegistered() {
		return registered;
	}

	public long getUpdated() {
		return updated;
	}

	public boolean isNewBadge() {
		return newBadge;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}
}
