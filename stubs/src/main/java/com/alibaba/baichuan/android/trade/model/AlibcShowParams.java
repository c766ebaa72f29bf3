// Stand-in for Alibaba Baichuan trade (not served by Maven Central): the display options of a trade page.
// It holds what it is given.
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {

    private OpenType openType;
    private String clientType;
    private String backUrl;
    private AlibcFailModeType nativeOpenFailedMode;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setNativeOpenFailedMode(AlibcFailModeType nativeOpenFailedMode) {
        this.nativeOpenFailedMode = nativeOpenFailedMode;
    }
}
