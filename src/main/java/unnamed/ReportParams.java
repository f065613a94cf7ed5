package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 随异常一起上报的附加信息，每条为 分组、名称、值。
 */
public class ReportParams {
    private final List<String[]> entries = new ArrayList<>();

    public ReportParams add(String group, String key, Object value) {
        entries.add(new String[]{group, key, String.valueOf(value)});
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] entry : entries) {
            sb.append(entry[0]).append('.').append(entry[1]).append(" = ").append(entry[2]).append('\n');
        }
        return sb.toString();
    }
}
