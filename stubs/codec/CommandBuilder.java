// Stand-in for the HeyTap push SDK's text codec. decode is written so that PushService compiles, but decodes
// nothing: the text it gets is hidden data of the SDK, which stays hidden; it answers an empty array.
package codec;

public class CommandBuilder {
    public static byte[] decode(String text) {
        return new byte[0];
    }
}
