// Stand-in for the JPush push SDK's cn.jpush.android.api.TagAliasCallback (SDK not on Maven Central):
// answer to an alias/tags call.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
