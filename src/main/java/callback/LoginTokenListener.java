package callback;

import app.callback.LineReportListener;

/**
 * ProcessLogger's listener type; it answers through writeLine(code, result).
 */
public interface LoginTokenListener extends LineReportListener {
}
