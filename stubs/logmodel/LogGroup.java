// Stand-in for the Aliyun Log Service (SLS) Android SDK (vendor code, not rebuilt), as the app calls it: a
// group of logs with a topic and a source; build() gives it as JSON:
// {"__topic__": topic, "__source__": source, "__logs__": [{field: value, ...}, ...]}.
package logmodel;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LogGroup {
    private final String topic;
    private final String source;
    private final List<LogItem> logs = new ArrayList<>();

    public LogGroup(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    public void add(LogItem item) {
        logs.add(item);
    }

    public String build() {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("__topic__", topic);
        group.put("__source__", source);
        List<Map<String, String>> items = new ArrayList<>();
        for (LogItem item : logs) {
            items.add(item.fields);
        }
        group.put("__logs__", items);
        return JSON.toJSONString(group);
    }
}
