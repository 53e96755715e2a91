// Stand-in for the notice library: one notice of the notice service (a banner, or a pop-up that
// may carry a link), as read from the stand-in data file.
package jp.naver.common.android.notice.notification.model;

public class NotificationData {

	private long id;
	private long revision;
	private String status;
	private String title;
	private String body;
	private String contentUrl;
	/** From when to when the notice is shown, in ms since 1970. */
	private long open;
	private long close;
	/** "all", or the ids of the users it is meant for, separated by commas. */
	private String targets;
	private boolean immediately;
	private boolean startupOnly;
	/** A repeating notice is shown each time notices are shown; the others once per revision. */
	private boolean repeat;
	/** "banner" or "popup". */
	private String type;
	private String format;
	private String btnType;
	private String linkUrl;
	private String marketAppLink;
	private long interval;

	public long getId() {
		return id;
	}

	public long getRevision() {
		return revision;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public long getOpen() {
		return open;
	}

	public long getClose() {
		return close;
	}

	public String getTargets() {
		return targets;
	}

	public boolean isImmediately() {
		return immediately;
	}

	public boolean isStartupOnly() {
		return startupOnly;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public String getType() {
		return type;
	}

	public String getFormat() {
		return format;
	}

	public String getBtnType() {
		return btnType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getMarketAppLink() {
		return marketAppLink;
	}

	public long getInterval() {
		return interval;
	}
}
