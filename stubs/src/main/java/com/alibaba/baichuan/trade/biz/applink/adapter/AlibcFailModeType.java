// Stand-in for Alibaba Baichuan trade (not served by Maven Central): what to do when the Taobao app
// cannot be opened natively.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeNONE
}
