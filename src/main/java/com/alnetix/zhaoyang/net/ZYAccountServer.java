/*
 * Declares an empty class in the networking package, with no members.
 */
package com.alnetix.zhaoyang.net;

public class ZYAccountServer {
}
