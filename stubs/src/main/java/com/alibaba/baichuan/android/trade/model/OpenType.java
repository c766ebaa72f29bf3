// Stand-in for Alibaba Baichuan trade (not served by Maven Central): how a trade page is opened.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
