package nq.servlet.http;

/**
 * A precondition of the request, such as the version the client holds, does not hold.
 */
public class PreconditionFailedException extends Exception {

	public PreconditionFailedException(String message) {
		super(message);
	}
}
