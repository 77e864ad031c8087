// Stand-in for the HeyTap push SDK: one of the two handlers PushService registers for data from the push service.
package handler;

public class SecondaryServiceHandler implements ServiceHandler {
}
