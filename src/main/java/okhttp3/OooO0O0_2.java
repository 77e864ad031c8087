package okhttp3;

import java.io.IOException;

import annotation.MaybeNull;
import network.Endpoint;

public interface OooO0O0_2 {
  /**
   * Delegates to OooO00o_2, which may pass IOException through undeclared.
   */
  OooO0O0_2 OooO00o = OooO00o_2::OooO00o;

  @MaybeNull
  o00oO0o_2 OooO00o(@MaybeNull Endpoint request, o0OOO0o_2 options)
      throws IOException;
}
