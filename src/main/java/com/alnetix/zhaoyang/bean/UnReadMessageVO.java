/*
 * Wraps a page of UnReadMessage entries with the unread total as text.
 */
package com.alnetix.zhaoyang.bean;

import java.util.List;

public class UnReadMessageVO {
    public List<UnReadMessage> items;
    //未读消息总数
    public String total;
}
