// Stand-in for JTwitter's OAuthSignpostClient, built with the Twitter stand-in: only carries the keys, which nothing reads.
package winterwell.jtwitter;

public class OAuthSignpostClient {

	public OAuthSignpostClient(String consumerKey, String consumerSecret, String accessToken, String accessTokenSecret) {
	}
}
