// Stand-in for the HeyTap push SDK: a listener for a status pair.
package app.listener;

public interface StatusListener {
    void onStatus(int code, int status);
}
