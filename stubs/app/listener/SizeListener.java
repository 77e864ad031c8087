// Stand-in for the HeyTap push SDK: a listener for a status pair.
package app.listener;

public interface SizeListener {
    void onSizeChanged(int code, int status);
}
