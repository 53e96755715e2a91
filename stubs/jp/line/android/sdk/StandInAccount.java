// Stand-in for the sign-in service's account store: the account that signs in on this device and its
// friends, read from stubs/data/signin-account.json (relative to the working directory).
package jp.line.android.sdk;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;

public class StandInAccount {

	public static final String FILE = "stubs/data/signin-account.json";

	public Profile profile;
	public String accessToken;
	public String refreshToken;
	/** Lifetime of a new access token, in seconds. */
	public long expiresIn;
	public List<User> friends;
	/** Mids of the friends who play the same channel. */
	public List<String> sameChannelFriends;

	public static StandInAccount load() throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(FILE), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, StandInAccount.class);
		}
	}
}
