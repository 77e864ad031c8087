/*
 * Base of message types; subclasses return their numeric type from getType.
 */
package app.push.message;

public abstract class BaseMessage {

    public abstract int getType();
}
