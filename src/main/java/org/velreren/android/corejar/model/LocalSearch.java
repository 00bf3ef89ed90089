/*
 * Holds one saved local search entry: its type, its text and when it was created.
 */
package org.velreren.android.corejar.model;

public class LocalSearch {
    public int id;
    public int type; // 类型
    public String content; // 搜索内容
    public long create_time; // 创建时间

    @Override
    public String toString() {
	// Builds a debug string with id, content and create_time after a fixed prefix; type is left
	// out.
	StringBuilder builder = new StringBuilder();
	builder.append("zhangsan::localSearch");
	builder.append("::");
	builder.append(id);
	builder.append(", content::");
	builder.append(content);
	builder.append(", create_time::");
	builder.append(create_time);
	return builder.toString();
    }
}
