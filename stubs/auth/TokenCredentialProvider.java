// Stand-in for the Aliyun Log Service (SLS) Android SDK (vendor code, not rebuilt), as the app calls it: STS
// credentials (access key id, secret and security token) the client sends with each upload.
package auth;

public class TokenCredentialProvider {
    private final String accessKeyId;
    /**
     * Never read; Log Service signs each request with this secret.
     */
    private final String accessKeySecret;
    private final String securityToken;

    public TokenCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
