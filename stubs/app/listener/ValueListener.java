// Stand-in for the HeyTap push SDK: a listener for one status value.
package app.listener;

public interface ValueListener {
    void onValue(int value);
}
