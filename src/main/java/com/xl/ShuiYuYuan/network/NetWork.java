/*
 * Declares an empty public class with no members.
 */
package com.xl.ShuiYuYuan.network;

public class NetWork {
}
