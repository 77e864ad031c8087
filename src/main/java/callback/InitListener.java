package callback;

import app.callback.NoteReportListener;

/**
 * ProcessLogger's listener type; it answers through writeNote(code, result).
 */
public interface InitListener extends NoteReportListener {
}
