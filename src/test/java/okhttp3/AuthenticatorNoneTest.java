package okhttp3;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AuthenticatorNoneTest {
    @Test
    public void noneAnswersNoRequest() throws Exception {
        assertNull(OooO0O0_2.OooO00o.OooO00o(new network.Endpoint(), new o0OOO0o_2()));
    }
}
