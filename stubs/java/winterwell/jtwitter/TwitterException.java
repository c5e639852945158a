// Stand-in for JTwitter's TwitterException, built with the Twitter stand-in: unchecked.
package winterwell.jtwitter;

public class TwitterException extends RuntimeException {

	public TwitterException(String message) {
		super(message);
	}
}
