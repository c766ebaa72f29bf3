// Stand-in for Alibaba Baichuan trade (not served by Maven Central): the result handed to
// AlibcTradeCallback.onTradeSuccess. No trade ever succeeds in this build (no Baichuan service), and the
// callers read nothing from it.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
