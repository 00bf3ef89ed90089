/*
 * Builds the CREATE TABLE statement for video_download_segment. Its columns match those SegmentDao
 * reads and writes, plus two text columns, field_others_one and field_others_two, that SegmentDao
 * never touches.
 */
package com.valsaro.base.download;

public class SegmentTable {

    public static String createTableSql() {
        StringBuilder builder = new StringBuilder();
        // IF NOT EXISTS lets the statement run again without failing once the table exists.
        builder.append("CREATE TABLE IF NOT EXISTS ")
                .append("video_download_segment").append(" (")
                .append("_id").append(" INTEGER PRIMARY KEY,")

                .append("quality_vid").append(" INTEGER,")

                .append("serial").append(" INTEGER,")

                .append("url").append(" TEXT,")

                .append("file_name").append(" TEXT,")

                .append("file_path").append(" TEXT,")

                .append("file_size").append(" INTEGER,")

                .append("file_duration").append(" REAL,")

                .append("status").append(" INTEGER,")

                .append("field_others_one").append(" TEXT,")

                .append("field_others_two").append(" TEXT").append(")");

        return builder.toString();
    }
}
