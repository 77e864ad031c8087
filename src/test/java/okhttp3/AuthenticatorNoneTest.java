/*
 * Builds an OkHttp address, route and 401 response by hand and checks that
 * ResponseAuthenticator.NONE answers with no follow-up request, so the challenge is not retried.
 */
package okhttp3;

import static org.junit.Assert.assertNull;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Collections;

import javax.net.SocketFactory;

import org.junit.Test;

public class AuthenticatorNoneTest {
    @Test
    public void noneAnswersNoRequest() throws Exception {
        // The three nulls leave out the TLS socket factory, hostname verifier and certificate
        // pinner, fitting a plain HTTP address on port 80; the null proxy leaves routing to the
        // proxy selector.
        Address address = new Address("example.com", 80, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null,
                Authenticator.NONE, null, Collections.singletonList(Protocol.HTTP_1_1),
                Collections.singletonList(ConnectionSpec.CLEARTEXT), java.net.ProxySelector.getDefault());
        // An unresolved socket address keeps the test from doing any DNS lookup.
        Route route = new Route(address, Proxy.NO_PROXY, InetSocketAddress.createUnresolved("example.com", 80));
        Request request = new Request.Builder().url("http://example.com/").build();
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(401)
                .message("Unauthorized").build();
        assertNull(ResponseAuthenticator.NONE.authenticate(route, response));
    }
}
