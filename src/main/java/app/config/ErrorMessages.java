/*
 * Static table from code to text, filled once when the class loads.
 */
package app.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts for the client-side error codes: the "no data" notice, and what ApiClient passes to
 * onError.
 */
public class ErrorMessages {

    /**
     * A code not in the map gives null from get, and onError passes that null on to showError as
     * the message.
     */
    public static final Map<Integer, String> messages = new HashMap<>();

    static {
        messages.put(-14002110, "暂无数据");
        messages.put(-14002111, "网络连接失败，请检查网络");
        messages.put(-14002112, "网络请求超时，请稍后重试");
        messages.put(-14002113, "服务器异常，请稍后重试");
        messages.put(-14002115, "数据解析错误");
    }
}
