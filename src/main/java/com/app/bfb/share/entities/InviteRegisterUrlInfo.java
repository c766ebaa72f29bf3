package com.app.bfb.share.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GET /app/v2/invite/register_url: the invite text, the register links and the poster
 * backgrounds of the invite screen.
 */
public class InviteRegisterUrlInfo {

    public String kl_text = "";
    public String gzh_register_url = "";
    public String h5_register_url = "";
    public List<String> share_bg = new ArrayList<>();
}
