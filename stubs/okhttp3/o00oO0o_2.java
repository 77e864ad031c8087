// Stand-in for the request type of the okhttp3 authenticator piece (plain; not okhttp3.Request).
package okhttp3;

public final class o00oO0o_2 {}
