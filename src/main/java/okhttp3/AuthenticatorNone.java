/*
 * Holds the body of ResponseAuthenticator.NONE. authenticate calls answerChallenge, which answers
 * null for every challenge, and passes any throwable on unchanged.
 */
package okhttp3;

import java.io.IOException;

public final class AuthenticatorNone {
  static {
    // Reading this non-constant field forces ResponseAuthenticator to initialize here.
    ResponseAuthenticator handler = ResponseAuthenticator.NONE;
  }

  public static Request authenticate(Route route, Response response) {
    try {
      return answerChallenge(route, response);
    } catch (Throwable undeclared) {
      // rethrow always throws; the throw in front only lets this compile as a method that cannot
      // fall through.
      throw rethrow(undeclared);
    }
  }

  public static Request answerChallenge(Route route, Response response)
      throws IOException {
    return null;
  }

  // Rethrows any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
