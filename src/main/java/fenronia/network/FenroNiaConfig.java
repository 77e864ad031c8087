package fenronia.network;

public class FenroNiaConfig {
    public String info3;
    public String info4;
    public String info5;
    public String info7;
    public String appId;
    public String appKey;
    public String token;
    public String info6;
    public String protocolVersion;

    public FenroNiaConfig() {
        // New configs start at protocol version "2"; all other fields stay null until assigned.
        protocolVersion = "2";
    }
}
