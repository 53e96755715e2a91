// Stand-in for the notice library: one page of a board's documents.
package jp.naver.common.android.notice.board.model;

import java.util.List;

public class DocumentList {

	private final long nextSeq;
	private final int count;
	private final List<DocumentContent> documents;

	/**
	 * @param nextSeq the number of the next page, 0 after the last page
	 * @param count   how many documents the board holds
	 */
	public DocumentList(long nextSeq, int count, List<DocumentContent> documents) {
		this.nextSeq = nextSeq;
		this.count = count;
		this.documents = documents;
	}

	public long getNextSeq() {
		return nextSeq;
	}

	public int getCount() {
		return count;
	}

	public List<DocumentContent> getDocuments() {
		return documents;
	}
}
