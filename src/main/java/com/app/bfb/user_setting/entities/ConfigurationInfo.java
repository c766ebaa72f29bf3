package com.app.bfb.user_setting.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds app-wide settings. Every field starts with a non-null default, so a fresh instance needs
 * no null checks.
 */
public class ConfigurationInfo {


    public ConfigurationInfo() {
    }

    public String akb_xsrm = "";
    public String akb_user_agreement = "";
    public String akb_about_me = "";
    public String brushing_orders_privacy_url = "";//刷单算法隐私政策
    public String personalized_recommendation_url = "";//个性化推荐算法隐私政策
    /**
     * 淘口令 转链开关
     * <p>
     * 默认 为 2
     */
    public int tao_fanli_switch = 2;  /*淘口令 转链开关*/
    /**
     * Here 2 is the "no" value, not 0.
     */
    public int search_lm = 2; //是否直接搜索联盟 默认 否 2
    public String qq_robot = "";
    public int use_mob = 1; //之前配置信息使用 mob短信 0-否 1-是。 正常业务暂未启用
    public String qiniu_token = "";
    public String qiniu_key = "";
    /**
     * Nested settings are created eagerly, so chained reads such as thirdparty_scheme.Android
     * never hit null on a fresh instance.
     */
    public ThirdPartyScheme thirdparty_scheme = new ThirdPartyScheme();
    public float tao_rate = 0f;
    public SeekWordRegex seek_word_regex = new SeekWordRegex();
    public int show_goods_video = 1; /*商品真实是否显示 ：1、是 0-否*/
    public String bind_alipay_remark = ""; /*绑定备注*/
    /**
     * Each platform gets its own PreciseSeek instance, so changing one never affects the others.
     */
    public PreciseSeek tb_precise_seek = new PreciseSeek();
    public PreciseSeek pdd_precise_seek = new PreciseSeek();
    public PreciseSeek jd_precise_seek = new PreciseSeek();

    /**
     * 底部tab列表配置
     */
    public TabBar tabbar = new TabBar();
    /**
     * (我的页）展示个人中心菜单项
     */
    public ShowPersonalCenter show_personal_center = new ShowPersonalCenter();
    /**
     * Entries are told apart by H5Url.id. The list starts empty.
     */
    public List<H5Url> h5_url = new ArrayList<>();
    /**
     * 展示头部三个月会员筛选
     */
    public int show_member_filter = 0;
    /**
     * 收入声明(推广物料)
     */
    public String url_income_statement = "";

    /**
     * 商品详情 推广物料tip
     */
    public int show_publicity_material = 1;//  1 正常显示   绑定 文案变化：请阅读收入声明,否则不允许转链
    /***
     * 三方结算规则   拼多多为个人提现 balance_self_withdraw 账户可提现<=0 时，不展示拼多多购物金钱+账户余额
     */
    public SettleRules settle_rules = new SettleRules();

    /**
     * 服务器返回的 消息标签 例如 avatar-圈子成员
     */
    public List<String> push_tags = new ArrayList<>();

    public String url_user_agreement = "";

    public String url_privacy_third_sdk = "";

    /**
     * 隐私政策url
     */
    public String url_privacy_policy = "";

    /**
     * 微信一键小程序
     */
    public Microprogram mini_program_buy = new Microprogram();


    /**
     * 静默登陆白名单
     */
    public List<String> intercept_url_list = new ArrayList<>();

    /**
     * 短信验证码H5
     */
    public String captcha_url = "";

    /**
     * app_dispather_addr app 分发中心地址
     */
    public String app_dispather_addr = "";
    /**
     * 在线客服链接
     */
    public String app_custom_service = "";
    /**
     * 悬浮球提示内容
     */
    public String android_sc_ack = "";
    /**
     * 需要隐藏的 首页页面
     */
    public String page_filter_setting = "";

    /**
     * 隐私政策内容
     */
    public String privacy_policy_content = "";

    /**
     * 我的团队 复制信息开关 1开启 2关闭
     */
    public String team_info_copy_switch = "";

    /**
     * 参照 团队页面 1 原有样式 2参照电商 (无论是否月度）
     */
    public String team_reference_switch = "";
    /**
     * 提现规则说明
     */
    public String withdraw_rule_desc = "";

    /**
     * 邀请规则说明
     */
    public String invite_rule_desc = "";
    /**
     * 系统公告
     */
    public String akb_system_notify = "";

    /**
     * 签名（用于邀请关系带过来的那个字段）
     */
    public String sign_url = "";
    /**
     * 用于 查看服务扣费的抵扣券金额。
     */
    public String service_fee_deduction_voucher = "";
    /**
     * 合同授权协议内容
     */
    public String contract_agreement = "";
    /**
     * 提现打款文字说明
     */
    public String withdrawal_text_explanation = "";
    /**
     * 提现手续费
     */
    public String withdraw_fee_setup = "";

    /**
     * 变更上级规则
     */
    public String change_referrer_rule_url = "";
    /**
     * 登录后关注微信公众号
     */
    public String login_wechat_focus_conf = "";


    /**
     * tips
     */
    public String inactive_verify_tip = "";
    /**
     * 商品详情 更多奖励文案滚动提示
     */
    public String goods_detail_scroll_tips = "";

    /**
     * status and type are independent: a self-built program (type 3) stays off unless status is 1.
     */
    public static class Microprogram {
        /**
         * 微信一键购买开关  1 开启  0 关闭
         */
        public int status = 0;

        /**
         * 1、2 为第三方中转，底层 小程序 的code 在server 换；3 为自建
         */
        public int type = 0;


        /**
         * @return 是否开启小程序
         */
        public boolean enableMicroprogram() {
            // Only exactly 1 enables it. The default 0 and any other value disable it.
            return status == 1;
        }

        /**
         * @return 是否自己小程序
         */
        public boolean isSelfMicroprogram() {
            // Types 1 and 2, and the default 0, all return false here.
            return type == 3;
        }
    }

    public static class SystemNotify {
        public int status = 0;
        public String text = "";
    }

    public static class TeamMobileCopy {
        public String total_team = "";
        public String income_team = "";
    }

    /**
     * Off by default, with an empty url.
     */
    public static class SettleRules {
        public boolean switch_on_off = false;
        public String url = "";

    }

    /**
     * Off by default, and starts with an empty pattern list.
     */
    public static class PreciseSeek {
        /**
         * 淘口令订单精确搜索 开关
         */
        public boolean switch_on_off = false;
        /**
         * 规则正则
         */
        public List<String> regex = new ArrayList<>();

    }

    /**
     * Each platform keeps its own pattern list, and all of them are empty by default.
     */
    public static class SeekWordRegex {
        /**
         * 淘口令正则
         */
        public List<String> tb_regex = new ArrayList<>();
        /**
         * 京东 精准搜索
         */
        public List<String> jd_regex = new ArrayList<>();
        /**
         * 拼多多 精准搜索
         */
        public List<String> pdd_regex = new ArrayList<>();

    }

    public static class ThirdPartyScheme {
        public List<String> Android = new ArrayList<>();
    }


    /**
     * 跳转h5
     */
    public static class H5Url {


        public String url = "";
        /**
         * 对应 H5 页面中标示
         * <p>
         * 公用：
         * sm  实名认证
         * lw  联系我们
         * hp  帮助中心
         * et  常见问题(banner)
         * twj  淘宝授权（九、十还有资格接口）
         * twj1 手淘授权（九、十没有资格接口）
         * xf    新人引导
         * vs    查看授权大牌
         * buy   商品详情 购买须知
         * <p>
         * 用户：
         * auth 授权
         * let  授权大牌
         * #课堂——新手教程（用户端自定义html）
         * clo 取消授权（用户端自定义html）
         * cloch 取消授权_正常模式（用户端自定义html）
         * cloapp 取消授权_苹果版本受限模式（用户端自定义html）
         * #重授权——开启流程说明（用户端自定义html）
         * gno 关闭妙口令（用户端自定义html）
         * gnoch 关闭妙口令_正常模式（用户端自定义html）
         * gnoapp 关闭妙口令_苹果版本受限模式（用户端自定义html）
         */
        public String id = "";


    }

    public static class TabBar {
        /**
         * 版本号
         */
        public double version = 0;
        /**
         * 是否更新icon 1 是 0 默认
         */
        public boolean is_update_icon = false;
        public String tab_bg = "";
        /**
         * 未选中状态文字颜色
         */
        public String normal_text_colors = "";
        /**
         * 选中状态文字颜色
         */
        public String select_text_colors = "";


        /**
         * 底部tab 列表
         */
        public List<Tab> tab = new ArrayList<>();

        /**
         * choose holds one of the OPEN_ constants, and the default 0 matches none of them.
         * OPEN_INVITE is 29, not 9, so a range check over 1..8 misses it. Test membership in
         * CHOOSE_LIST instead.
         */
        public static class Tab {
            /**
             * 打开 首页
             */
            public final static int OPEN_HOME = 1;
            /**
             * 打开 大头条
             */
            public final static int OPEN_DOU = 2;
            /**
             * 打开  分类
             */
            public final static int OPEN_CLASSIFY = 3;
            /**
             * 打开  圈子
             */
            public final static int OPEN_COMMUNITY = 4;
            /**
             * 打开 我的
             */
            public final static int OPEN_MY = 5;
            /**
             * 打开 H5 页面
             */
            public final static int OPEN_H5 = 6;
            /**
             * 爆款
             */
            public final static int OPEN_BURST = 7;
            /**
             * 大学 课程
             */
            public final static int OPEN_COLLEGE_COURSE = 8;
            /**
             * 邀请广场
             * 特殊替换处理
             */

            public final static int OPEN_INVITE = 29;

            /**
             * 可选中进入的  选项
             */
            public static final int[] CHOOSE_LIST = {OPEN_HOME, OPEN_DOU
                    , OPEN_CLASSIFY, OPEN_COMMUNITY, OPEN_MY, OPEN_H5, OPEN_BURST, OPEN_COLLEGE_COURSE, OPEN_INVITE};


            /**
             * 选项 是否可选择 平台独有
             * 1 首页
             * 2 大头条
             * 3 分类
             * 4 圈子
             * 5 我的
             * 6 H5  需要填写 skip_url  并跳转到 该地址 再结合 缓存 f 区别是 在 首页，爆款 显示问题
             * <p>
             * 爆款 7
             * 课程 8 （需要预先在内嵌 H5 网站中 存好  外域不能访问）
             */
            public int choose = 0;
            /**
             * 选项 名字，暂时平台独有
             */
            public String tab_name = "";
            /**
             * 跳转的 外链 如知乎
             */
            public String skip_url = "";
            /**
             * 未选中状态图标
             */
            public String normal_icon = "";
            /**
             * 选中状态图标
             */
            public String select_icon = "";

        }

    }

    /**
     * 个人中心展示项目
     */
    public static class ShowPersonalCenter {
        /**
         * All flags start false and all URLs start empty, so every personal-center item starts
         * switched off.
         */
        public boolean my_wechat_num = false;//我的微信号
        public boolean my_app_wechat_qq = false;//应用微信号专属qq
        public boolean apply_dividend = false;//申请分红
        public boolean shortcut_login = false;//快捷登陆
        public boolean team_data = false;//团队数据
        public boolean wechat_robot = false;//微信群二维码

        public String guide_teacher = "";//请选择指导员
        public String wechat_qq_skip_url = "";//应用微信+专属qq 对应跳转连接
        public String apply_dividend_url = "";//申请分红 跳转链接
        public String team_data_url = "";//团队数据，跳转连接
        public String wechat_robot_url = "";//微信群二维码
    }


}
