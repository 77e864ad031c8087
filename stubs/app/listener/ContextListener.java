// Stand-in for the HeyTap push SDK: the listener a callback dispatcher is handed (no member is called).
package app.listener;

public interface ContextListener {
}
