/*
 * Plain holder for one suggestion: the word and its channel name.
 */
package com.oppo.video.search;

public class AssociateInfo {
    public String associateName;// 联想词
    public String channelName;// 频道名称
}
