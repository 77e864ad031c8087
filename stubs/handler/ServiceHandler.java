// Stand-in for the HeyTap push SDK: a handler of data the push service sends (no member is called).
package handler;

public interface ServiceHandler {
}
