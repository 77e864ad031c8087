package okhttp3;

import java.io.IOException;

import network.Endpoint;

public final class OooO00o_2 {
  static {
    // Reading this non-constant field forces OooO0O0_2 to initialize here.
    OooO0O0_2 handler = OooO0O0_2.OooO00o;
  }

  public static o00oO0o_2 OooO00o(Endpoint request, o0OOO0o_2 options) {
    try {
      return OooO0O0(request, options);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static o00oO0o_2 OooO0O0(Endpoint request, o0OOO0o_2 options)
      throws IOException {
    return null;
  }

  // Rethrows any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
