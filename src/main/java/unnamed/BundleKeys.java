/*
 * String keys for Intent extras and Bundle arguments passed between screens, plus two int request
 * codes. A sender and a receiver share an extra only when both use the same string, so code should
 * refer to these constants instead of retyping the values, which mix camelCase, snake_case and
 * upper case and often differ from the constant name.
 */
package unnamed;

public class BundleKeys {
    /**
     * Each value is matched exactly and case-sensitively, so changing a value breaks every screen
     * that reads data sent under the old string.
     */
    public static final String CID = "cid";
    public static final String IS_SINGLE = "isSingle";
    public static final String INFORM_INDEX = "informIndex";


    /**
     * 参数对应的返利金额
     */
    public static final String FANLI_JE = "fanli_je";
    /**
     * position 为位置
     */
    public static final String POSITION = "position";

    /**
     * INDEX, POSITION, ITEM_POSITION and MODULE_POSITION are four separate keys; a reader using
     * the wrong one gets the getter's default value rather than an error.
     */
    public static final String INDEX = "index";

    /**
     * 导航信息
     */
    public static final String TAB_INFO = "tabInfo";

    /**
     * URL, MOBILE_URL and SCHEMA_URL are separate keys, so each target screen must read the one
     * its caller writes.
     */
    public static final String URL = "url";

    public static final String TITLE = "title";

    public static final String TYPE = "type";
    /**
     * bundle传递参数的 key
     */
    public static final String WEB = "web";

    /**
     * The value is all lower case, unlike IMAGE_ID's "imageId", so the spelling cannot be inferred
     * from the constant name.
     */
    public static final String WEB_ID = "webid";

    public static final String WEB_NAME = "webname";

    public static final String WEB_AVATAR = "webavatar";

    public static final String SEARCH_TYPE = "search_type";

    public static final String RECOMMENDER_TYPE = "recommender_type";

    //三方平台
    public static final String THIRD_PARTY_PLATFORM = "third_party_platform";

    public static final String THIRD_PARTY_ID = "third_party_id";

    public static final String THIRD_PARTY_NAME = "third_party_name";

    //三方unionid
    public static final String THIRD_PARTY_UNIONID = "third_party_unionid";

    //三方头像
    public static final String THIRD_PARTY_AVATAR = "third_party_avatar";
    /**
     * OP_TOKEN, TOKEN and CODE_TOKEN carry different extras despite the similar names.
     */
    public static final String OP_TOKEN = "opToken";
    public static final String OPERATOR = "operator";
    public static final String COUNT_DOWN = "countDown";
    /**
     * PASSWORD ("password") and PWD ("pwd") are distinct keys and are not interchangeable.
     */
    public static final String PASSWORD = "password";
    public static final String CONFIRM_PWD = "confirmPwd";
    public static final String SHARE_INFO = "shareInfo";

    public static final String ITEM_POSITION = "item_position";

    public static final String DELETABLE = "deletable";

    public static final String MOBILE_URL = "mobile_url";

    public static final String SCHEMA_URL = "schema_url";

    public static final String JX_INFORMATION = "jx_information";

    //系统消息
    public static final String SYSTEM_INFORMATION = "system_information";

    public static final String TAOBAO = "taobao";

    //消息列表入口
    public static final String MSG_LIST_TYPE_ID = "msg_list_type_id";

    public static final String IS_FADDISH_GOODS = "isFaddishGoods";

    public static final String AREA_CODE = "area_code";

    /**
     * IMAGE_ID, IMAGE and BITMAP are three unrelated keys.
     */
    public static final String IMAGE_ID = "imageId";
    /**
     * 是否可以更新昵称
     */
    public static final String CAN_UPDATE_USER_NAME = "CAN_UPDATE_USER_NAME";

    /**
     * "data" here and DATA's "DATA" differ only in case and are therefore two different keys.
     */
    public static final String DATA_KEY = "data";

    /**
     * requestCode int
     */
    public static final int REQUEST_CODE_A = 0x03E9;

    /**
     * requestCode int
     */
    public static final int REQUEST_CODE_B = 0x03E9;

    /**
     * 传 Map
     */
    public static final String MAP = "map";


    /**
     * 跳转来源
     */
    public static final String LAIYUAN = "laiyuan";

    /**
     * 传 id
     */
    public static final String ID = "id";

    /**
     * 传 item_id
     */
    public static final String ITEM_ID = "item_id";

    /**
     * 传 date
     */
    public static final String DATE = "date";

    /**
     * 传 month
     */
    public static final String MONTH = "month";

    /**
     * 传 config
     */
    public static final String CONFIG = "config";

    /**
     * 传 tabBar
     */
    public static final String TAB_BAR = "tabBar";

    /**
     * 传 goods_id
     */
    public static final String GOODS_ID = "goods_id";

    /**
     * 传 item_source
     */
    public static final String ITEM_SOURCE = "item_source";

    /**
     * 传 page_no
     */
    public static final String PAGE_NO = "page_no";
    /**
     * 传 is_precise
     */
    public static final String IS_PRECISE = "is_precise";
    /**
     * 传  precise_content
     */
    public static final String PRECISE_CONTENT = "precise_content";
    /**
     * 传  is_network_commodity
     */
    public static final String IS_NETWORK_COMMODITY = "is_network_commodity";

    /**
     * 传  sceneId
     */
    public static final String SCENE_ID = "sceneId";

    /**
     * 传  bizSceneId
     */
    public static final String BIZ_SCENE_ID = "bizSceneId";

    /**
     * 传  adCode
     */
    public static final String AD_CODE = "adCode";
    /**
     * 拼多多商品
     */
    public static final String IS_PDD_CUSTOMER_SEARCH = "is_pdd_customer_search";


    /**
     * 传 list_id
     */
    public static final String LIST_ID = "list_id";


    /**
     * 传 search_id
     */
    public static final String SEARCH_ID = "search_id";


    /**
     * 传 goods_sign
     */
    public static final String GOODS_SIGN = "goods_sign";


    /**
     * 传 zs_duo_id
     */
    public static final String ZS_DUO_ID = "zs_duo_id";

    /**
     * 传value
     */
    public static final String VALUE = "value";
    /**
     * 传course_id
     */
    public static final String COURSE_ID = "course_id";
    /**
     * operation_type
     */
    public static final String OPERATION_TYPE = "operation_type";

    public static final String MODULE_POSITION = "module_position";

    public static final String TAG = "TAG";

    public static final String SET_CURRENT_ITEM = "setCurrentItem";

    /**
     * UNION_ID's "unionid" and THIRD_PARTY_UNIONID's "third_party_unionid" are different strings,
     * as are UID and ID.
     */
    public static final String UNION_ID = "unionid";

    public static final String UID = "uid";

    /**
     * ICON_URL's "iconurl" and WEB_AVATAR's "webavatar" are separate keys.
     */
    public static final String ICON_URL = "iconurl";

    public static final String NAME = "name";

    public static final String CODE = "code";

    public static final String TOKEN = "token";

    public static final String PWD = "pwd";

    /**
     * MOBILE, CHECK_MOB and FILTER_MOBILE are three separate keys.
     */
    public static final String MOBILE = "mobile";

    public static final String WE_CHAT = "weChat";

    public static final String CHECK_MOB = "check_mob";

    public static final String FILTER_MOBILE = "filter_mobile";

    public static final String RECOMMENDER = "recommender";

    public static final String CODE_TOKEN = "code_token";

    public static final String INVITE_CODE = "inviteCode";

    public static final String IMAGE = "image";

    public static final String BITMAP = "bitmap";

    public static final String FORM = "form";

    public static final String SHOP_ID = "shopId";

    public static final String SEEK = "SEEK";

    /**
     * The value starts with an upper-case letter, "PtGoodsInfo", unlike most keys here.
     */
    public static final String PT_GOODS_INFO = "PtGoodsInfo";

    public static final String DATA = "DATA";

    public static final String DELETE_OPERATE_PATH = "deleteOperatePath";

    public static final String COUPON = "coupon";
}
