/*
 * Holds a title and a list of detail entries, each a d_title and d_detail pair, all defaulting to
 * empty.
 */
package com.app.bfb.wallet.entities;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterTextInfo {
    public String title = "";
    public List<DetailsBean> details = new ArrayList<DetailsBean>();

    public static class DetailsBean {
        public String d_title = "";
        public String d_detail = "";
    }
}
