// Stand-in for the response type of the okhttp3 authenticator piece (plain; not okhttp3.Response).
package okhttp3;

public final class o0OOO0o_2 {}
