/*
 * Common type of the stored statistic records, each one tagged by getDataType.
 */
package com.oppo.statistics.data;

/**
 * 一条统计数据，数据类型见 DataConstants
 */
public interface StatisticBean {

    int getDataType();
}
