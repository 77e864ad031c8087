// Stand-in for the Aliyun Log Service (SLS) Android SDK (vendor code, not rebuilt), as the app calls it: an
// upload: project, log store and the log group as built JSON.
package logrequest;

public class LogUploadRequest {
    private final String project;
    private final String store;
    private final String logGroup;

    public LogUploadRequest(String project, String store, String logGroup) {
        this.project = project;
        this.store = store;
        this.logGroup = logGroup;
    }

    public String getProject() {
        return project;
    }

    public String getStore() {
        return store;
    }

    public String getLogGroup() {
        return logGroup;
    }
}
