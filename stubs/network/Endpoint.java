// Stand-in for the HTTP route type the okhttp3 authenticator piece takes (plain; no registry serves this name).
package network;

public final class Endpoint {}
