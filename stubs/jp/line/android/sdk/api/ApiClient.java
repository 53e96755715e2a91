// Stand-in for the social API: answers for the signed-in account from the stand-in data file
// (profile, friends, friends who play the same channel) and keeps the events posted to it.
package jp.line.android.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import jp.line.android.sdk.StandInAccount;
import jp.line.android.sdk.login.LineAuthManager;
import jp.line.android.sdk.model.AccessToken;
import jp.line.android.sdk.model.PostEventResult;
import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;
import jp.line.android.sdk.model.Users;

public class ApiClient {

	private final LineAuthManager authManager;

	/** Every event accepted by postEvent, oldest first. */
	public final List<PostEventResult> postedEvents = new ArrayList<PostEventResult>();

	public ApiClient(LineAuthManager authManager) {
		this.authManager = authManager;
	}

	public ApiRequestFuture<Profile> getMyProfile(ApiRequestFutureListener<Profile> listener) {
		return answer(new Callable<Profile>() {
			@Override
			public Profile call() throws Exception {
				return signedInAccount().profile;
			}
		}, listener);
	}

	/**
	 * The friends among the given mids, in that order; other mids are left out.
	 */
	public ApiRequestFuture<Users> getFriends(final String[] mids, ApiRequestFutureListener<Users> listener) {
		return answer(new Callable<Users>() {
			@Override
			public Users call() throws Exception {
				List<User> friends = signedInAccount().friends;
				List<User> found = new ArrayList<User>();
				for (String mid : mids) {
					for (User friend : friends) {
						if (friend.mid.equals(mid)) {
							found.add(friend);
						}
					}
				}
				return new Users(0, found.size(), found);
			}
		}, listener);
	}

	/**
	 * At most count friends from index start (0 is the first).
	 */
	public ApiRequestFuture<Users> getFriends(final int start, final int count, ApiRequestFutureListener<Users> listener) {
		return answer(new Callable<Users>() {
			@Override
			public Users call() throws Exception {
				return page(signedInAccount().friends, start, count);
			}
		}, listener);
	}

	/**
	 * Like getFriends(start, count, listener), over the friends who play the same channel.
	 */
	public ApiRequestFuture<Users> getSameChannelFriend(final int start, final int count, ApiRequestFutureListener<Users> listener) {
		return answer(new Callable<Users>() {
			@Override
			public Users call() throws Exception {
				StandInAccount account = signedInAccount();
				List<User> players = new ArrayList<User>();
				for (User friend : account.friends) {
					if (account.sameChannelFriends.contains(friend.mid)) {
						players.add(friend);
					}
				}
				return page(players, start, count);
			}
		}, listener);
	}

	public ApiRequestFuture<PostEventResult> postEvent(final String[] toMids, final int toChannel, final String eventType,
			final Map<String, Object> content, Map<String, Object> push, ApiRequestFutureListener<PostEventResult> listener) {
		return answer(new Callable<PostEventResult>() {
			@Override
			public PostEventResult call() throws Exception {
				signedInAccount();
				PostEventResult event = new PostEventResult(toMids, toChannel, eventType, content);
				postedEvents.add(event);
				return event;
			}
		}, listener);
	}

	/**
	 * The account of the current session; a request without one, or with a token the account does
	 * not have, fails.
	 */
	private StandInAccount signedInAccount() throws Exception {
		AccessToken token = authManager.getAccessToken();
		if (token == null) {
			throw new IllegalStateException("not signed in");
		}
		StandInAccount account = StandInAccount.load();
		if (!account.accessToken.equals(token.accessToken)) {
			throw new IllegalStateException("invalid access token");
		}
		return account;
	}

	private static Users page(List<User> all, int start, int count) {
		int from = Math.min(Math.max(start, 0), all.size());
		int to = (int) Math.min((long) from + Math.max(count, 0), all.size());
		return new Users(from, all.size(), new ArrayList<User>(all.subList(from, to)));
	}

	/**
	 * Runs the request and tells the listener on the calling thread.
	 */
	private static <T> ApiRequestFuture<T> answer(Callable<T> request, ApiRequestFutureListener<T> listener) {
		ApiRequestFuture<T> future;
		try {
			future = new ApiRequestFuture<T>(ApiRequestFuture.Status.SUCCESS, request.call(), null);
		} catch (Exception e) {
			future = new ApiRequestFuture<T>(ApiRequestFuture.Status.FAILED, null, e);
		}
		listener.requestComplete(future);
		return future;
	}
}
