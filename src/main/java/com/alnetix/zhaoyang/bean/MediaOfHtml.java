/*
 * Pairs a media item's title with its source, both as public strings.
 */
package com.alnetix.zhaoyang.bean;

public class MediaOfHtml {
    public String title;
    public String src;
}
