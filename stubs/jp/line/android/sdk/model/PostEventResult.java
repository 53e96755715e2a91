// Stand-in for the social API: an event the API accepted, as it was posted.
package jp.line.android.sdk.model;

import java.util.Arrays;
import java.util.Map;

public class PostEventResult {

	public final String[] toMids;
	public final int toChannel;
	public final String eventType;
	public final Map<String, Object> content;

	public PostEventResult(String[] toMids, int toChannel, String eventType, Map<String, Object> content) {
		this.toMids = toMids;
		this.toChannel = toChannel;
		this.eventType = eventType;
		this.content = content;
	}

	@Override
	public String toString() {
		return "PostEventResult[toMids=" + Arrays.toString(toMids) + ", toChannel=" + toChannel + ", eventType=" + eventType + ", content=" + content + "]";
	}
}
