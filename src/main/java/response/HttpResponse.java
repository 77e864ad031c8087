/*
 * Holds a response body string, set once in the constructor and only read afterwards.
 */
package response;

/**
 * A successful HTTP answer's body.
 */
public class HttpResponse {
    private final String body;

    public HttpResponse(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
