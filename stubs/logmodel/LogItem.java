// Stand-in for the Aliyun Log Service (SLS) Android SDK (vendor code, not rebuilt), as the app calls it: one
// log: its fields in the order they are put.
package logmodel;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogItem {
    final Map<String, String> fields = new LinkedHashMap<>();

    public void put(String key, String value) {
        fields.put(key, value);
    }
}
