/*
 * A hook that builds a follow-up request from a response; the route may be null, and a null answer
 * means no request.
 */
package okhttp3;

import java.io.IOException;

import annotation.MaybeNull;

public interface ResponseAuthenticator {
  /**
   * Delegates to AuthenticatorNone, which may pass IOException through undeclared.
   */
  ResponseAuthenticator NONE = AuthenticatorNone::authenticate;

  @MaybeNull
  Request authenticate(@MaybeNull Route route, Response response)
      throws IOException;
}
