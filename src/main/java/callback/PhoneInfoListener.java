package callback;

import app.callback.TagReportListener;

/**
 * ProcessLogger's listener type; it answers through writeTag(code, result).
 */
public interface PhoneInfoListener extends TagReportListener {
}
