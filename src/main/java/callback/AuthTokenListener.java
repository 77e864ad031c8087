package callback;

import app.callback.TextReportListener;

/**
 * ProcessLogger's listener type; it answers through writeText(code, result).
 */
public interface AuthTokenListener extends TextReportListener {
}
