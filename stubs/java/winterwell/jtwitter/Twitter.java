// Stand-in for JTwitter's Twitter client (the Twitter API it speaks is not reached here): there is no posting service, so every post throws TwitterException.
package winterwell.jtwitter;

public class Twitter {

	public Twitter(String name, OAuthSignpostClient client) {
	}

	public void updateStatus(String statusText) {
		// Always throws, unlike JTwitter, which posts the status.
		throw new TwitterException("Twitter is not available");
	}
}
