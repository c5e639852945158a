// Stand-in for JTwitter's TwitterException (no registry serves it): unchecked.
package winterwell.jtwitter;

public class TwitterException extends RuntimeException {

	public TwitterException(String message) {
		super(message);
	}
}
