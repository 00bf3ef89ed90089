/*
 * Product channel identifiers. Ordinals follow declaration order, so inserting a constant shifts
 * every later ordinal.
 */
package org.velreren.android.corejar.common;

public enum ProductChannel {
    QIYI,
    QIYI_YS,
    QIYI_QT,
    QIYI_DM,
    
    QIYI_BFQ,
    QIYI_WIDGET,
    QIYI_DL,
    QIYI_YY,
    QIYI_JLP,
    QIYI_ZGHSY,
    
    QIYI_DLDM,
    QIYI_YSQM,
    
    QIYI_HZYX,
    
    PPSYS,;
}
