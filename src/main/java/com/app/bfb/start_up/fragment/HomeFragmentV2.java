/*
 * Builds and runs the app's home screen. The screen stacks image, banner, grid, list and news
 * modules, built at run time from a server list of typed settings, above a pager of nine
 * recommendation tabs. It also shows a top background banner, a horizontal video strip, a message
 * badge, an authorization bar and a system notice. onCreateView binds the views, wires listeners
 * through initViews, registers with EventBus and starts the network loads; onDestroyView undoes
 * the registration and the binding, which is why async callbacks test bound fields for null.
 * Module images carry their InfoBean as a view tag, and every module click ends in
 * openBannerTarget, which hands the bean to the hosting MainActivity's transformLauncher. Shared
 * state includes tabFragments, filled by the pager adapter and walked on refresh and login
 * changes, and hasBannerBackground, set by setTopBanner and read by the app bar offset listener.
 */
package com.app.bfb.start_up.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.CustomFlipper;
import com.app.bfb.base.widget.view.bgabanner.BGABanner;
import com.app.bfb.base.widget.view.img.WordImageView;
import com.app.bfb.goods.activity.DouListActivity;
import com.app.bfb.goods.activity.DouVideoPlayActivity;
import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.goods.adapter.SeekAdapter;
import com.app.bfb.goods.entities.DouVideoInfo;
import com.app.bfb.goods.entities.MallClassifyInfo;
import com.app.bfb.goods.fragment.HomeRecommendFragment;
import com.app.bfb.marketing.widget.dialog.HomeCommonDialog;
import com.app.bfb.message.activity.MessageCentre;
import com.app.bfb.message.entities.MsgSummaryInfo;
import com.app.bfb.register_login.activity.ScanActivity;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.start_up.entities.SlidesInfoV2;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.TaoAuthInfo;
import com.app.bfb.web_view.TbAuthActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppJumpHelper;
import unnamed.AuthFailureReporter;
import unnamed.AuthSuccessEvent;
import unnamed.BigDecimalUtils;
import unnamed.BooleanHolder;
import unnamed.ClipboardWatcher;
import unnamed.DensityUtils;
import unnamed.EventTracker;
import unnamed.ItemClickListener;
import unnamed.LoadingDialog;
import unnamed.LoginChecker;
import unnamed.LoginStateEvent;
import unnamed.Permissions;
import unnamed.RequestParams;
import unnamed.SettingsLoader;
import unnamed.ShopSpanFactory;
import unnamed.StatusBarUtils;
import unnamed.TbAuthCompletedEvent;
import unnamed.ToastHelper;

/**
 * 首页
 */
@SuppressLint("ValidFragment")
public class HomeFragmentV2 extends BaseFragment implements View.OnClickListener, BGABanner.Adapter<LinearLayout, String>, BGABanner.Delegate<LinearLayout, String> {

    /**
     * 首页模块配置示例数据
     */
    public static final String SAMPLE_HOME_SETTING_JSON = "{\"code\":200,\"message\":\"OK\",\"msg\":\"OK\",\"data\":["
            + "{\"type\":5,\"marginLeft\":10,\"marginRight\":10,\"marginTop\":10,\"marginBottom\":10,\"img\":null,\"imgWidth\":null,\"imgHeight\":null,\"choose\":null,\"cid\":null,\"cidTitle\":null,\"info\":["
            + "{\"choose\":6,\"img\":\"http://file.shop-assets.example/2024123014361931\",\"deletable\":false,\"scene_id\":\"20150318020020616\",\"scene_logo\":\"111\",\"scene_text\":\"\u9886\u5238\u4e2d\u5fc3\",\"img_width\":750,\"img_height\":250},"
            + "{\"choose\":6,\"img\":\"http://file.shop-assets.example/20250311164147339\",\"deletable\":false,\"scene_id\":\"20150318020018243\",\"scene_logo\":\"111\",\"scene_text\":\"\u5929\u5929\u9886\u7ea2\u5305\",\"img_width\":710,\"img_height\":240},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250311164252196\",\"deletable\":false,\"openType\":1,\"scene_id\":\"49\",\"img_width\":750,\"img_height\":250},"
            + "{\"choose\":6,\"img\":\"http://file.shop-assets.example/20250311164321478\",\"deletable\":false,\"scene_id\":\"20150318020017611\",\"scene_logo\":\"111\",\"scene_text\":\"\u8d85\u7ea7U\u9009\",\"img_width\":710,\"img_height\":240}]},"
            + "{\"type\":17,\"marginLeft\":10,\"marginRight\":10,\"marginTop\":10,\"marginBottom\":10,\"img\":null,\"imgWidth\":null,\"imgHeight\":null,\"choose\":null,\"cid\":null,\"cidTitle\":null,\"info\":["
            + "{\"choose\":5,\"img\":\"http://file.shop-assets.example/20250110171455154\",\"url\":\"https://www.shop-portal.example/coupon?laiyuan=1\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":6,\"img\":\"http://file.shop-assets.example/2025011017160049\",\"deletable\":false,\"scene_id\":\"20150318020019160\",\"scene_logo\":\"111\",\"scene_text\":\"\u767e\u4ebf\u8865\u8d34\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":6,\"img\":\"http://file.shop-assets.example/20250110171844718\",\"deletable\":false,\"scene_id\":\"20150318020010234\",\"scene_logo\":\"\u98de\u732a\",\"scene_text\":\"\u98de\u732a\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":5,\"img\":\"http://file.shop-assets.example/20250110171553205\",\"url\":\"https://www.shop-portal.example/coupon?laiyuan=2\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":6,\"img\":\"http://file.shop-assets.example/20250110171624786\",\"deletable\":false,\"scene_id\":\"20150318020003022\",\"scene_logo\":\"\u5929\u732b\u8d85\u5e02\",\"scene_text\":\"\u5929\u732b\u8d85\u5e02\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":6,\"img\":\"http://file.shop-assets.example/20250110171839794\",\"deletable\":false,\"scene_id\":\"20150318020017701\",\"scene_logo\":\"1\",\"scene_text\":\"1\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":5,\"img\":\"http://file.shop-assets.example/2025011017160767\",\"url\":\"https://www.shop-portal.example/coupon?laiyuan=3\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":26,\"img\":\"http://file.shop-assets.example/20250110171619613\",\"deletable\":false,\"openType\":1,\"scene_id\":\"33\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":6,\"img\":\"http://file.shop-assets.example/20250115104456639\",\"deletable\":false,\"scene_id\":\"20150318020016228\",\"scene_logo\":\"1111\",\"scene_text\":\"\u7b7e\u5230\u798f\u5229\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":30,\"img\":\"http://file.shop-assets.example/20250110171633496\",\"url\":\"https://m.vip.com/index.html\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250110171641959\",\"deletable\":false,\"openType\":1,\"scene_id\":\"23\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":1,\"img\":\"http://file.shop-assets.example/20250110171648309\",\"url\":\"https://promo-a.shop-pages.example\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":1,\"img\":\"http://file.shop-assets.example/20250110172644850\",\"url\":\"https://promo-b.shop-pages.example/\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":5,\"img\":\"http://file.shop-assets.example/2025011017180196\",\"url\":\"https://www.shop-portal.example/99\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250312114353429\",\"deletable\":false,\"openType\":1,\"scene_id\":\"44\",\"img_width\":142,\"img_height\":142}]},"
            + "{\"type\":5,\"marginLeft\":10,\"marginRight\":10,\"marginTop\":10,\"marginBottom\":10,\"img\":null,\"imgWidth\":null,\"imgHeight\":null,\"choose\":null,\"cid\":null,\"cidTitle\":null,\"info\":["
            + "{\"choose\":6,\"img\":\"http://file.shop-assets.example/20250311164459871\",\"deletable\":false,\"scene_id\":\"20150318020021518\",\"scene_logo\":\"111\",\"scene_text\":\"\u793c\u91d1\u4e13\u573a\",\"img_width\":750,\"img_height\":168}]},"
            + "{\"type\":18,\"marginLeft\":10,\"marginRight\":10,\"marginTop\":10,\"marginBottom\":10,\"img\":null,\"imgWidth\":null,\"imgHeight\":null,\"choose\":null,\"cid\":null,\"cidTitle\":null,\"info\":["
            + "{\"choose\":6,\"img\":\"http://file.shop-assets.example/20250108135822730\",\"deletable\":false,\"scene_id\":\"20150318020018507\",\"scene_logo\":\"1111\",\"scene_text\":\"\u5e74\u8d27u\u5148\u8bd5\",\"img_width\":345,\"img_height\":508},"
            + "{\"choose\":6,\"img\":\"http://file.shop-assets.example/20250311165035315\",\"deletable\":false,\"scene_id\":\"20150318020019405\",\"scene_logo\":\"111\",\"scene_text\":\"\u6dd8\u5b9d\u7701\u94b1\u8d2d\",\"img_width\":345,\"img_height\":508},"
            + "{\"choose\":6,\"img\":\"http://file.shop-assets.example/20250108135812364\",\"deletable\":false,\"scene_id\":\"20150318020018398\",\"scene_logo\":\"2222\",\"scene_text\":\"\u9650\u65f6\u79d2\u6740\",\"img_width\":345,\"img_height\":508},"
            + "{\"choose\":6,\"img\":\"http://file.shop-assets.example/20250108135801829\",\"deletable\":false,\"scene_id\":\"20150318020017611\",\"scene_logo\":\"3333\",\"scene_text\":\"\u8d85\u7ea7U\u9009\",\"img_width\":345,\"img_height\":508},"
            + "{\"choose\":6,\"img\":\"http://file.shop-assets.example/20250115104512853\",\"deletable\":false,\"scene_id\":\"20150318020019206\",\"scene_logo\":\"5555\",\"scene_text\":\"\u5b98\u65b9\u8865\u8d34\",\"img_width\":365,\"img_height\":254},"
            + "{\"choose\":6,\"img\":\"http://file.shop-assets.example/20250115104508662\",\"deletable\":false,\"scene_id\":\"20150318020015389\",\"scene_logo\":\"3333\",\"scene_text\":\"\u4f4e\u4ef7\u597d\u7269\",\"img_width\":365,\"img_height\":254}]},"
            + "{\"type\":1,\"marginLeft\":10,\"marginRight\":10,\"marginTop\":10,\"marginBottom\":10,\"img\":null,\"imgWidth\":null,\"imgHeight\":null,\"choose\":null,\"cid\":null,\"cidTitle\":null,\"info\":["
            + "{\"choose\":26,\"img\":\"http://file.shop-assets.example/20250320105907805\",\"deletable\":false,\"openType\":2,\"scene_id\":\"33\",\"img_width\":710,\"img_height\":280}]},"
            + "{\"type\":2,\"marginLeft\":10,\"marginRight\":10,\"marginTop\":10,\"marginBottom\":10,\"img\":null,\"imgWidth\":null,\"imgHeight\":null,\"choose\":null,\"cid\":null,\"cidTitle\":null,\"info\":["
            + "{\"choose\":42,\"img\":\"http://file.shop-assets.example/20250321091930572\",\"deletable\":false,\"bgColor\":\"#E70808\",\"scene_id\":\"\",\"img_width\":374,\"img_height\":311},"
            + "{\"choose\":5,\"img\":\"http://file.shop-assets.example/20250321091934306\",\"url\":\"https://www.shop-portal.example/coupon?laiyuan=3\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":376,\"img_height\":311}]},"
            + "{\"type\":3,\"marginLeft\":10,\"marginRight\":10,\"marginTop\":10,\"marginBottom\":10,\"img\":null,\"imgWidth\":null,\"imgHeight\":null,\"choose\":null,\"cid\":null,\"cidTitle\":null,\"info\":["
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250321092052535\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":365,\"img_height\":508},"
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250321092057872\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":365,\"img_height\":508},"
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250321092101462\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":365,\"img_height\":508}]},"
            + "{\"type\":4,\"marginLeft\":10,\"marginRight\":10,\"marginTop\":10,\"marginBottom\":10,\"img\":null,\"imgWidth\":null,\"imgHeight\":null,\"choose\":null,\"cid\":null,\"cidTitle\":null,\"info\":["
            + "{\"choose\":26,\"img\":\"http://file.shop-assets.example/2025032109263650\",\"deletable\":false,\"openType\":1,\"scene_id\":\"7\",\"img_width\":188,\"img_height\":278},"
            + "{\"choose\":26,\"img\":\"http://file.shop-assets.example/20250321092641950\",\"deletable\":false,\"openType\":1,\"scene_id\":\"4\",\"img_width\":188,\"img_height\":278},"
            + "{\"choose\":26,\"img\":\"http://file.shop-assets.example/20250321092646297\",\"deletable\":false,\"openType\":1,\"scene_id\":\"305\",\"img_width\":188,\"img_height\":278},"
            + "{\"choose\":26,\"img\":\"http://file.shop-assets.example/20250321092652636\",\"deletable\":false,\"openType\":1,\"scene_id\":\"306\",\"img_width\":188,\"img_height\":278}]},"
            + "{\"type\":16,\"marginLeft\":10,\"marginRight\":10,\"marginTop\":10,\"marginBottom\":10,\"img\":null,\"imgWidth\":null,\"imgHeight\":null,\"choose\":null,\"cid\":null,\"cidTitle\":null,\"info\":["
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320143310606\",\"deletable\":false,\"openType\":1,\"scene_id\":\"2\",\"img_width\":150,\"img_height\":158},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320143314518\",\"deletable\":false,\"openType\":1,\"scene_id\":\"3\",\"img_width\":150,\"img_height\":158},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320143320629\",\"deletable\":false,\"openType\":1,\"scene_id\":\"5\",\"img_width\":150,\"img_height\":158},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/2025032014332478\",\"deletable\":false,\"openType\":1,\"scene_id\":\"23\",\"img_width\":150,\"img_height\":158},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320143329338\",\"deletable\":false,\"openType\":1,\"scene_id\":\"34\",\"img_width\":150,\"img_height\":158},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320143334894\",\"deletable\":false,\"openType\":1,\"scene_id\":\"35\",\"img_width\":150,\"img_height\":158},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320143340397\",\"deletable\":false,\"openType\":1,\"scene_id\":\"36\",\"img_width\":150,\"img_height\":158},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320143345392\",\"deletable\":false,\"openType\":1,\"scene_id\":\"36\",\"img_width\":150,\"img_height\":158},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320143350568\",\"deletable\":false,\"openType\":1,\"scene_id\":\"43\",\"img_width\":150,\"img_height\":158},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320143355659\",\"deletable\":false,\"openType\":1,\"scene_id\":\"44\",\"img_width\":150,\"img_height\":158},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/2025032014534760\",\"deletable\":false,\"openType\":1,\"scene_id\":\"48\",\"img_width\":150,\"img_height\":158},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320145351759\",\"deletable\":false,\"openType\":1,\"scene_id\":\"49\",\"img_width\":150,\"img_height\":158},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320145355155\",\"deletable\":false,\"openType\":1,\"scene_id\":\"14\",\"img_width\":150,\"img_height\":158},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320145400522\",\"deletable\":false,\"openType\":1,\"scene_id\":\"16\",\"img_width\":150,\"img_height\":158},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320145528163\",\"deletable\":false,\"openType\":1,\"scene_id\":\"27\",\"img_width\":150,\"img_height\":158},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320145549173\",\"deletable\":false,\"openType\":1,\"scene_id\":\"45\",\"img_width\":150,\"img_height\":158}]},"
            + "{\"type\":21,\"marginLeft\":10,\"marginRight\":10,\"marginTop\":10,\"marginBottom\":10,\"img\":null,\"imgWidth\":null,\"imgHeight\":null,\"choose\":null,\"cid\":null,\"cidTitle\":null,\"info\":["
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320170514863\",\"deletable\":false,\"openType\":2,\"scene_id\":\"2\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320170519997\",\"deletable\":false,\"openType\":2,\"scene_id\":\"3\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320170524277\",\"deletable\":false,\"openType\":2,\"scene_id\":\"5\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320170528451\",\"deletable\":false,\"openType\":2,\"scene_id\":\"23\",\"img_width\":142,\"img_height\":142},"
            + "{\"choose\":11,\"img\":\"http://file.shop-assets.example/20250320170534893\",\"deletable\":false,\"openType\":2,\"scene_id\":\"34\",\"img_width\":142,\"img_height\":142}]},"
            + "{\"type\":22,\"marginLeft\":10,\"marginRight\":10,\"marginTop\":10,\"marginBottom\":10,\"img\":null,\"imgWidth\":null,\"imgHeight\":null,\"choose\":null,\"cid\":null,\"cidTitle\":null,\"info\":["
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250320171825945\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":236,\"img_height\":312},"
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250320171352856\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":236,\"img_height\":312},"
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250320171552842\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":236,\"img_height\":312},"
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250320171624495\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":230,\"img_height\":230},"
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250320171631612\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":230,\"img_height\":230},"
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250320171638682\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":230,\"img_height\":230},"
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250320171643412\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":230,\"img_height\":230}]},"
            + "{\"type\":23,\"marginLeft\":10,\"marginRight\":10,\"marginTop\":10,\"marginBottom\":10,\"img\":null,\"imgWidth\":null,\"imgHeight\":null,\"choose\":null,\"cid\":null,\"cidTitle\":null,\"info\":["
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/2025032017195159\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":250,\"img_height\":250},"
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250320171959852\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":250,\"img_height\":250},"
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250320172004326\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":250,\"img_height\":250},"
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250320172011980\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":250,\"img_height\":250},"
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250320172018238\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":250,\"img_height\":250},"
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250320172024518\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":250,\"img_height\":250},"
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250320172032735\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":250,\"img_height\":250},"
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250320172038826\",\"deletable\":false,\"scene_id\":\"\",\"img_width\":250,\"img_height\":250}]},"
            + "{\"type\":10,\"marginLeft\":10,\"marginRight\":10,\"marginTop\":10,\"marginBottom\":10,\"img\":null,\"imgWidth\":null,\"imgHeight\":null,\"choose\":null,\"cid\":null,\"cidTitle\":null,\"info\":["
            + "{\"choose\":10,\"img\":\"http://file.shop-assets.example/20250321093309292\",\"deletable\":false,\"cid_title\":\"\u5feb\u8baf\",\"scene_id\":\"\",\"img_width\":130,\"img_height\":56,\"message_img\":\"http://file.shop-assets.example/20250321093309292\",\"message_title\":\"\u963f\u51e1\u8fbe\u662f\u5426\u5927\u5e45\u5927\u5e45\u5ea6\u662f\u5b98\u65b9\u662f\u4e2a\u8d1f\u6570\u521a\u53d1\u7684\u7533\u8fbe\u80a1\u4efd\u65f6\u5149\u98de\u901d\",\"message_img_width\":620,\"message_img_height\":56}]},"
            + "{\"type\":20,\"marginLeft\":10,\"marginRight\":10,\"marginTop\":10,\"marginBottom\":10,\"img\":null,\"imgWidth\":null,\"imgHeight\":null,\"choose\":null,\"cid\":null,\"cidTitle\":null,\"info\":["
            + "{\"choose\":42,\"img\":\"http://file.shop-assets.example/20250321144617649\",\"deletable\":false,\"bgColor\":\"#f7f7f7\",\"scene_id\":\"\",\"img_width\":750,\"img_height\":1200}]}]}";

    /**
     * Title bar. Its background is the _ffffff colour or none, depending on whether a top
     * background image is shown and how far the app bar has collapsed; setTopBanner,
     * applyDefaultTopStyle and the offset listener all write it.
     */
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    /**
     * Root container; setTopBanner paints it with the configured bgColor, or with #EEF2F5 when
     * there is no type-20 setting or applying it fails.
     */
    @BindView(R.id.rl_root_container)
    RelativeLayout rlRootContainer;
    /**
     * banner轮播图切换时的背景图
     */
    @BindView(R.id.banner_bg)
    ImageView mBannerBg;
    /**
     * Top slide carousel. This fragment is its adapter and delegate, so fillBannerItem and
     * onBannerItemClick serve it; loadBannerSlides fills it and setTopBanner can hide it.
     */
    @BindView(R.id.banner)
    BGABanner mBanner;
    /**
     * Receives the generated module views. buildModules clears it before each rebuild, and its top
     * offset drives the banner background fade in the offset listener.
     */
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    /**
     * Tab title strip, bound to mViewPager through ViewPagerHelper in initTabs.
     */
    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    /**
     * Pager of HomeRecommendFragment pages, one per TAB_NAMES entry.
     */
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Authorization bar. Its visibility decides the bottom margins of topBtn and the notice bar in
     * several methods, so any new show or hide path must repeat those margin updates.
     */
    @BindView(R.id.fl_tbAuth)
    View flTBAuth;
    /**
     * Wrapper of the video strip; loadGoodsVideoSwitch hides it, and loadDouVideos shows it only
     * when videos arrive.
     */
    @BindView(R.id.ll_douquan)
    LinearLayout mLlDouquan;
    /**
     * Horizontal video list; its adapter is the header/footer wrapper from initDouquanList, not
     * the video adapter itself.
     */
    @BindView(R.id.rv_douquan)
    RecyclerView mRvDouquan;
    /**
     * Tab header row that pins at the top; the offset listener swaps its drawable and switches its
     * height between 48dp and 52dp.
     */
    @BindView(R.id.rl_tab)
    RelativeLayout mRlTab;
    /**
     * Scan button; applyDefaultTopStyle resets its icon.
     */
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    /**
     * Not bound by ButterKnife; initViews looks it up by id. It is both the message-centre button
     * and the holder of the unread dot.
     */
    BGABadgeTextView informBadge;
    /**
     * Pull-to-refresh container. Its listener reloads the modules and every created tab, and
     * handleHomeResult ends the refresh.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Back-to-top button, shown once the tab row reaches the top. Its bottom margin is recomputed
     * so that it sits above whichever bottom bars are visible.
     */
    @BindView(R.id.top_btn)
    ImageView topBtn;
    /**
     * Collapsing header that holds the modules and the tab row. Its offset listener handles the
     * pinned tab, the banner fade and the back-to-top button, and scrollToTop expands it.
     */
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    /**
     * System notice bar. loadSystemNotify shows it when the configured notice has status 1, and
     * the scl_sys_message_close button hides it.
     */
    @BindView(R.id.fl_sys_message)
    FrameLayout flSysMessageLayout;
    /**
     * Notice text, filled from SystemNotify.text.
     */
    @BindView(R.id.scl_sys_message)
    TextView sclSysMessage;
    @BindView(R.id.cl_head)
    ConstraintLayout clHead;
    @BindView(R.id.seek)
    View seek;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView; unbind resets the bound view
     * fields to null.
     */
    private Unbinder unbinder;

    /**
     * Tab titles are read through MainApplication.sInstance when the class is initialised. So the
     * application instance must exist by then, and the first three titles keep the locale of that
     * moment. The array's length of nine sets the navigator count, the pager count and every loop
     * over tabFragments.
     */
    private static final String[] TAB_NAMES = new String[]{
            MainApplication.sInstance.getString(R.string.tb),
            MainApplication.sInstance.getString(R.string.JD),
            MainApplication.sInstance.getString(R.string.pdd),
            "唯品会",
            "抖音",
            "快手",
            "闲鱼",
            "天猫国际",
            "天猫超市"
    };

    /**
     * Subtitle under each tab title. It is indexed by the same position as TAB_NAMES, so both
     * arrays must keep the same length and order.
     */
    private static final String[] TAB_SUBTITLES = new String[]{
            "今日爆款",
            "品质好货",
            "热销爆品",
            "大牌一折",
            "热销好物",
            "爆款好物",
            "精选好货",
            "猫超包邮",
            "进口尖货"
    };

    /**
     * Category list from loadMallClassify. Its first entry picks which videos are loaded, and the
     * whole list is handed to the player when a video is tapped.
     */
    private List<MallClassifyInfo> mallClassifies;
    /**
     * Shared click handler for module images, whether built in code or inflated. Each builder
     * stores the InfoBean under the R.id.ll_container tag key and the module type under
     * R.id.item_type. A view lacking the item_type tag would throw when that tag is unboxed to
     * int.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 取出点击项对应的配置
            HomeTypeSettingInfo.InfoBean bannerInfoBean = (HomeTypeSettingInfo.InfoBean) v.getTag(R.id.ll_container);
            int moduleType = (int) v.getTag(R.id.item_type);
            // 开始跳转
            openBannerTarget(bannerInfoBean);
        }
    };

    /**
     * Index of the selected tab. The pager listener and tab title clicks update it, so a click on
     * the tab already shown doesn't call setCurrentItem again.
     */
    private int currentTab;
    /**
     * Slides from the last successful loadBannerSlides, in the same order as the carousel images,
     * so onBannerItemClick can look up the tapped slide by position.
     */
    private List<SlidesInfoV2.Slide> slides;
    /**
     * Value from refreshTaoAuth: special, or relation when special is empty. It is passed to
     * TbAuthActivity when the authorization bar is tapped.
     */
    private String authParam;
    /**
     * Read by onResume and onHiddenChanged to decide whether the message badge needs another
     * fetch; refreshMessageBadge clears it when its delayed request starts.
     */
    private boolean pendingMessageRefresh = false;
    /**
     * Header/footer wrapper around the video adapter. Data changes must be notified on this
     * wrapper, because it is the adapter set on mRvDouquan and it appends the "more" footer.
     */
    private HeaderAndFooterWrapper douquanWrapper;
    /**
     * Tab fragments by position, recorded in HomePagerAdapter.instantiateItem. A missing key means
     * that page hasn't been created yet, so the refresh and login loops skip it.
     */
    private SparseArray<HomeRecommendFragment> tabFragments = new SparseArray<>();
    /**
     * Popup dialog, created inside the queued task in loadCommonDialog; dismissCommonDialog closes
     * it after a jump completes.
     */
    private HomeCommonDialog commonDialog;
    /**
     * Background image URLs parallel to the carousel slides; the carousel page listener loads the
     * entry at the selected position into mBannerBg.
     */
    private List<String> bannerBackgrounds = new ArrayList<>();

    /**
     * Backing list shared by reference with the video adapter, so loadDouVideos edits it in place
     * instead of replacing it.
     */
    private List<DouVideoInfo> douVideos = new ArrayList<>();

    /**
     * Fetches the module settings for loadHomeData and reports back through handleHomeResult.
     */
    private final SettingsLoader homeLoader = new SettingsLoader();
    /**
     * 顶部背景配置(type=20)
     */
    private HomeTypeSettingInfo pendingBannerInfo;
    /**
     * Shared 500 ms cross-fade used whenever the top background image is swapped, so the new image
     * blends over the old one.
     */
    DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder(500).setCrossFadeEnabled(true).build();
    /**
     * 标识LL_container是否有banner轮播图背景图
     * 用于AppBarLayout的OnOffsetChangedListener监听appbar的偏移量，判断是否显示背景色值和文字色值
     */
    public boolean hasBannerBackground = false;

    /**
     * 置顶tab是否处于吸顶白色背景状态
     */
    private boolean tabHighlighted = false;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_v2, container, false);
        // Binding comes first because initViews and the loaders below read the bound fields.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers run only
        // while the view exists.
        EventBus.getDefault().register(this);
        // The progress indicator is dismissed by whichever callback arrives first:
        // handleHomeResult, the popup dialog request or the slide request.
        progressHud.show();
        // 加载首页类型配置
        loadHomeData(true);
        // Requests the popup dialog list. The dialog itself waits in the application-wide queue
        // until its slot comes up.
        loadCommonDialog();

        // Hides the video strip and asks the server whether to show it at all.
        loadGoodsVideoSwitch();
        refreshMessageBadge();
        // The authorization bar status needs a logged-in user; refreshTaoAuth also checks this
        // itself.
        if (LoginChecker.isLoggedIn()) {
            refreshTaoAuth();
        }

        // The system notice is fetched one second after view creation rather than together with
        // the other requests.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadSystemNotify();
            }
        }, 1 * 1000);

        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells the application-wide queue that the home slot has nothing to run. loadCommonDialog
        // enqueues into, or skips, the popup dialog slot of this same queue.
        MainApplication.sInstance.getHelper().mainQueue.skip(ClipboardWatcher.TaskQueue.SLOT_HOME);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on return from another activity. The hidden check keeps a fragment that is
        // currently hidden from fetching; onHiddenChanged covers the moment it is shown.
        if (pendingMessageRefresh && !isHidden()) {
            refreshMessageBadge();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments switched with show and hide don't get onResume, so the pending badge refresh
        // is repeated here when this fragment becomes visible.
        if (!hidden && pendingMessageRefresh) {
            refreshMessageBadge();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one passed to TbAuthActivity.start in onClick for fl_tbAuth.
        if (requestCode == 1) {// 授权返回
            // A result code of 0 equals Activity.RESULT_CANCELED. The toast shows the DATA extra,
            // or null when no Intent came back.
            if (resultCode == 0) {
                ToastHelper.showToast(data == null ? null : data.getStringExtra("DATA"));
            } else {//授权成功
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_success));
                // Posted to EventBus; this fragment's own eventTBAuth receives it and fetches the
                // authorization status again.
                EventBus.getDefault().post(new AuthSuccessEvent());
            }
            // The AlibcLogin session opened by showLogin in onClick is logged out after either
            // outcome; both callbacks ignore the result.
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onFailure(int code, String msg) {

                }

                @Override
                public void onSuccess(int code, String msg, String userId) {

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbinding stops EventBus handlers from touching views whose fields
        // unbind resets to null.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    private void initViews(View view) {
        StatusBarUtils.findStatusBarView(view);
        // Looked up by hand because this field has no @BindView annotation.
        informBadge = view.findViewById(R.id.tv_inform);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refresh reloads the modules with the refresh cache mode, the video switch
                // and the authorization bar. The popup dialog, the badge and the notice aren't
                // reloaded.
                loadHomeData(false);

                loadGoodsVideoSwitch();
                // refreshTaoAuth returns at once when no user is logged in.
                refreshTaoAuth();
                // Only tabs already created are refreshed; refresh(true) is the pull variant,
                // while scrollToTop passes false.
                for (int i = 0; i < TAB_NAMES.length; i++) {
                    HomeRecommendFragment fragment = tabFragments.get(i);
                    if (fragment != null) {
                        fragment.refresh(true);
                    }
                }
            }
        });
        // A zero finish duration closes the header as soon as handleHomeResult calls
        // finishRefresh(0).
        refreshLayout.setRefreshHeader(new ClassicsHeader(view.getContext())
                .setEnableLastTime(false)
                .setFinishDuration(0)
                .setArrowResource(R.mipmap.ic_arrow_refresh_home)
                .setProgressResource(R.mipmap.ic_refresh_loading)
                .setDrawableArrowSize(14)
                .setDrawableProgressSize(18)
                .setAccentColor(ResourcesCompat.getColor(view.getContext().getResources(), R.color._000000, null))
                .setTextSizeTitle(14));

        // verticalOffset is 0 with the app bar fully expanded and falls to -getTotalScrollRange()
        // when fully collapsed. The listener fires on each change, so the work below runs often
        // and avoids needless layout requests.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //Rltablayout置顶距离
                int rltabOffset = mRlTab.getTop() + verticalOffset;


                //回到顶部按钮显示逻辑
                if (rltabOffset <= 0) {
                    // mRlTab.getTop() plus the offset is the tab row's distance from the top of
                    // the visible area; at 0 or below the row has reached the top, so the
                    // back-to-top button appears. Its bottom margin clears the bottom bars: 94dp
                    // with both the authorization bar and the notice showing, 64dp with one of
                    // them, 20dp with neither.
                    ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) topBtn.getLayoutParams();
                    if (flTBAuth.getVisibility() == View.VISIBLE) {
                        if (flSysMessageLayout.getVisibility() == View.VISIBLE) {
                            layoutParam.bottomMargin = SizeUtils.dp2px(94);
                        } else {
                            layoutParam.bottomMargin = SizeUtils.dp2px(64);
                        }
                    } else {
                        if (flSysMessageLayout.getVisibility() == View.VISIBLE) {
                            layoutParam.bottomMargin = SizeUtils.dp2px(64);
                        } else {
                            layoutParam.bottomMargin = SizeUtils.dp2px(20);
                        }
                    }
                    topBtn.setVisibility(View.VISIBLE);
                } else {
                    topBtn.setVisibility(View.INVISIBLE);
                }

                //标题栏背景
                if (hasBannerBackground) {
                    llTitle.setBackground(null);
                } else {
                    if (mLlContainer.getTop() + verticalOffset <= 0) {
                        llTitle.setBackground(null);
                    } else {
                        llTitle.setBackground(null);
                    }
                }
                //banner背景图的透明度渐变（非滑动隐藏形式）
                if (mBannerBg.getVisibility() == View.VISIBLE) {
                    // The fade needs a positive container top to divide by. Example: a top of
                    // 600px and an offset of -150 give alpha 1 - 150/600 = 0.75. Past -600 the
                    // image is fully transparent.
                    if (mLlContainer.getTop() > 0) {
                        if (Math.abs(verticalOffset) > mLlContainer.getTop()) {
                            mBannerBg.setAlpha(0);
                        } else {
                            mBannerBg.setAlpha(1 - Math.abs(verticalOffset) * 1f / mLlContainer.getTop());
                        }
                    }
                }
                //RLtab置顶效果
                if (mRlTab.getTop() + verticalOffset <= 0 && verticalOffset < 0) {
                    //当滑动到底部时显示白色背景色
                    if (verticalOffset == -appBarLayout.getTotalScrollRange()) {
                        // Fully collapsed: the white rounded background. tabHighlighted records
                        // this so that the unpinned branch below restores the default look only
                        // once.
                        mRlTab.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.shape_ffffff_corners_8, null));
                        tabHighlighted = true;

                        ViewGroup.LayoutParams layoutParams = mRlTab.getLayoutParams();
                        // Both pinned branches use 52dp. The comparison below skips
                        // setLayoutParams when the height already matches, because each call
                        // requests a new layout and this listener runs on every offset change.
                        layoutParams.height = DensityUtils.dp2px(52);
                        if (mRlTab.getHeight() != layoutParams.height) // 每次布局都会回调，高度不变时不再请求布局
                            mRlTab.setLayoutParams(layoutParams);

                        // With a top background image the title stays transparent; otherwise it
                        // turns white once the tab row is fully pinned.
                        if (!hasBannerBackground)
                            //标题栏白色背景
                            llTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.color._ffffff, null));

                    } else {
                        // Pinned but not fully collapsed: the shape_eef2f5_corners_8 background,
                        // with tabHighlighted left unchanged.
                        mRlTab.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.shape_eef2f5_corners_8, null));

                        ViewGroup.LayoutParams layoutParams = mRlTab.getLayoutParams();
                        layoutParams.height = DensityUtils.dp2px(52);
                        if (mRlTab.getHeight() != layoutParams.height) // 每次布局都会回调，高度不变时不再请求布局
                            mRlTab.setLayoutParams(layoutParams);
                    }
                } else {
                    // Back below the top: the highlighted look is undone once and the row returns
                    // to 48dp.
                    if (tabHighlighted) {
                        mRlTab.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.shape_eef2f5_corners_8, null));
                        tabHighlighted = false;

                        ViewGroup.LayoutParams layoutParams = mRlTab.getLayoutParams();
                        layoutParams.height = DensityUtils.dp2px(48);
                        // No height comparison is needed here, since tabHighlighted lets this
                        // branch run only once per unpin.
                        mRlTab.setLayoutParams(layoutParams);
                    }

                    if (hasBannerBackground)
                        llTitle.setBackground(null);
                }
            }
        });
        // This fragment implements the carousel's Adapter and Delegate interfaces for String image
        // URLs.
        mBanner.setAdapter(this);
        mBanner.setDelegate(this);
        mBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Glide refuses loads for a destroyed activity, so the background swap is skipped
                // while the host is finishing or gone.
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    // bannerBackgrounds has one entry per slide in slide order, filled in
                    // loadBannerSlides, so the page position indexes it directly.
                    Glide.with(context).load(bannerBackgrounds.get(position))
                            .apply(new RequestOptions()
                                    .placeholder(R.mipmap.img_banner_bg)
                                    .error(R.mipmap.img_banner_bg))
                            .transition(DrawableTransitionOptions.with(crossFadeFactory))
                            .into(mBannerBg);
                }
            }
        });
        // Default background shown before any slide or type-20 setting arrives.
        Glide.with(context).load(R.mipmap.img_banner_bg).into(mBannerBg);

        initDouquanList();
        initTabs();
    }

    /**
     * 加载豆券列表布局
     */
    private void initDouquanList() {
        // Horizontal strip. The decoration puts 12dp before every item, the "more" footer
        // included.
        mRvDouquan.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRvDouquan.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DensityUtils.dp2px(12.0f);
            }
        });
        // The adapter holds douVideos by reference, so the later in-place edits reach it.
        HomeDouquanListRVAdapter adapter = new HomeDouquanListRVAdapter(douVideos);
        adapter.setOnItemClickListener(new ItemClickListener<DouVideoInfo>() {
            @Override
            public void onItemClick(int position, DouVideoInfo item) {
                // The tap is tracked before the login check, so taps by logged-out users are
                // counted too.
                EventTracker.trackEventWithParam("VideoShopping_Play", "Tab-VideoShopping", "0");
                if (LoginChecker.isLoggedIn()) {
                    // Clearing first keeps videos from an earlier tap out of the player cache. The
                    // player then opens at the tapped position, with the category list passed
                    // along.
                    DouVideoPlayActivity.DouVideoCache.getInstance().clearVideos();
                    DouVideoPlayActivity.DouVideoCache.getInstance().addVideos(douVideos);
                    DouVideoPlayActivity.start(activity, (ArrayList<MallClassifyInfo>) mallClassifies, 0, position, 1);
                } else {
                    // Logged-out users are sent to the login flow instead of the player.
                    AppJumpHelper.preloadVerify(context);
                }
            }
        });
        // The footer is added to the wrapper, so it sits after the last video without the video
        // adapter knowing about it.
        douquanWrapper = new HeaderAndFooterWrapper<>(adapter);
        ImageView img = new WordImageView(context);
        img.setContentDescription(getString(R.string.home_hot_more));
        // The footer is 50dp by 188dp and uses RecyclerView.LayoutParams, the params type a
        // RecyclerView child needs.
        img.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dp2px(50.0f), DensityUtils.dp2px(188.0f)));
        Glide.with(this)
                .load(R.mipmap.img_home_douquan_more)
                .into(img);

        // Same tracking and login gate as the tv_douquan_more button in onClick.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent("VideoShopping_More");
                if (LoginChecker.isLoggedIn()) {
                    startActivity(new Intent(context, DouListActivity.class));
                } else {
                    AppJumpHelper.preloadVerify(context);
                }
            }
        });
        douquanWrapper.addFootView(img);

        mRvDouquan.setAdapter(douquanWrapper);
    }

    private void initTabs() {
        // Builds the title strip for the pager; each title is a custom view holding a name and a
        // subtitle.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TAB_NAMES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                // Inflated without a parent, so the FrameLayout.LayoutParams passed to
                // setContentView decide its size.
                View customView = LayoutInflater.from(context).inflate(R.layout.home_recomend_tab_layout, null);
                TextView name = (TextView) customView.findViewById(R.id.tv_name);
                final TextView secondName = customView.findViewById(R.id.tv_sub_name);
                name.setText(TAB_NAMES[index]);
                secondName.setText(TAB_SUBTITLES[index]);
                // Each subtitle starts selected; the selection callbacks below then set or clear
                // that state per tab.
                secondName.setSelected(true);

                titleView.setPadding(SizeUtils.dp2px(0), SizeUtils.dp2px(3), SizeUtils.dp2px(12), SizeUtils.dp2px(0));
                titleView.setContentView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The selected title uses the _FF3445 colour and a deselected one _000000;
                        // the subtitle's selected state is toggled with it.
                        name.setTextColor(getResources().getColor(R.color._FF3445));
                        secondName.setSelected(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        name.setTextColor(getResources().getColor(R.color._000000));
                        secondName.setSelected(false);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Comparing first avoids calling setCurrentItem for the tab that is
                        // already shown.
                        if (currentTab != index) {
                            currentTab = index;
                            mViewPager.setCurrentItem(currentTab);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator under the titles.
                return null;
            }
        };
        commonNavigator.setAdapter(adapter);

        mMagicIndicator.setNavigator(commonNavigator);

        // Keeps the title strip in step with pager swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes update currentTab, so the title click check compares against the visible
                // page.
                currentTab = position;
            }
        });

        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        mViewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        // Keeps one page on each side of the current tab alive. Neighbours are therefore created
        // in advance and recorded in tabFragments.
        mViewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void fillBannerItem(BGABanner banner, LinearLayout itemView, String model, int position) {
        // itemView is inflated from R.layout.banner_imge by setData in loadBannerSlides; its first
        // child must be the ImageView that receives the URL.
        Glide.with(context)
                .load(model)
                .apply(new RequestOptions()
                        .error(R.mipmap.img_holder_banner)
                        .placeholder(R.mipmap.img_holder_banner))
                .into((ImageView) itemView.getChildAt(0));
    }

    @Override
    public void onBannerItemClick(BGABanner banner, LinearLayout itemView, String model, int position) {
        // slides keeps the same order as the carousel images. The catch covers slides still being
        // null or a stale position, and in that case nothing is tracked either.
        try {
            openBannerTarget(slides.get(position));
            // The tracked position is one-based.
            EventTracker.trackEventWithParam("Banner-Home","Index",String.valueOf(position+1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnClick({R.id.iv_scan, R.id.seek, R.id.top_btn, R.id.tv_douquan_more, R.id.tv_inform, R.id.fl_tbAuth, R.id.seek_search, R.id.scl_sys_message_close})
    public void onClick(View view) {
        // Search, scan, the authorization bar, closing the notice and back-to-top work without
        // login; the default branch puts the message centre and the video list behind a login
        // check.
        switch (view.getId()) {
            case R.id.seek:
            case R.id.seek_search:
                //统计搜索跳转转化
                EventTracker.trackEventWithParam("Search-Home", "sum", "count");
                // Both search views open SeekActivity with the same arguments.
                SeekActivity.start(activity, 1, "");
                break;
            case R.id.iv_scan:
                //统计扫描跳转转化
                EventTracker.trackEventWithParam("ScanQR_Home", "sum", "count");
                // Android11及以下需先申请相机和相册权限，其余直接跳转扫一扫
                if (Build.VERSION.SDK_INT <= 30) {

                    // When permission is still missing, an explanation dialog is shown during the
                    // request and closed on either answer. Granting opens the scanner; denying
                    // shows a toast.
                    if (!PermissionUtils.isGranted(Permissions.CAMERA_ALBUM.permission)) {
                        LoadingDialog loadingDialog = new LoadingDialog(context);
                        loadingDialog.show();
                        loadingDialog.setContent("相机和相册权限使用说明", "用于图片扫码识别场景");

                        PermissionUtils
                                .permission(Permissions.CAMERA_ALBUM.permission)
                                .callback(new PermissionUtils.SimpleCallback() {
                                    @Override
                                    public void onGranted() {
                                        loadingDialog.dismiss();
                                        openScanPage();
                                    }

                                    @Override
                                    public void onDenied() {
                                        ToastHelper.showToast(HomeFragmentV2.this.getString(R.string.camera_storage_permission_denied));
                                        loadingDialog.dismiss();
                                    }
                                }).request();

                    } else {
                        openScanPage();
                    }
                } else {
                    openScanPage();
                }
                break;
            case R.id.fl_tbAuth:
                // A successful AlibcLogin leads to TbAuthActivity with authParam and request code
                // 1, whose result arrives in onActivityResult. A failure shows a toast and reports
                // the code and message.
                AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int i, String s, String s1) {
                        TbAuthActivity.start(HomeFragmentV2.this, authParam, 1);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                        AuthFailureReporter.reportAuthFailure(i, s);
                    }
                });
                break;
            case R.id.scl_sys_message_close:
                // After the notice is closed, the back-to-top button moves down: 64dp when the
                // authorization bar is still visible, 20dp otherwise.
                flSysMessageLayout.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topBtn.getLayoutParams();

                if (flTBAuth.getVisibility() == View.VISIBLE) {
                    layoutParams.bottomMargin = SizeUtils.dp2px(64);
                } else {
                    layoutParams.bottomMargin = SizeUtils.dp2px(20);
                }
                break;
            case R.id.top_btn:
                // false expands the header without a pull refresh but still refreshes the tab
                // lists.
                scrollToTop(false);
                break;
            default:
                //没登录的情况下点击需要登录的操作都弹出登录的界面，需要用户登录
                if (!LoginChecker.isLoggedIn()) {//还未登录先去登录
                    AppJumpHelper.preloadVerify(activity);
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_inform:
                        navigateTo(MessageCentre.class);
                        break;
                    case R.id.tv_douquan_more:
                        EventTracker.trackEvent("VideoShopping_More");
                        startActivity(new Intent(context, DouListActivity.class));
                        break;
                }
                break;
        }
    }

    private void openScanPage() {
        startActivity(new Intent(context, ScanActivity.class));
    }


    /**
     * Expands the app bar and hides the back-to-top button. true starts a pull refresh through
     * refreshLayout.autoRefresh, which runs the refresh listener set in initViews; false only
     * refreshes the created tab fragments with refresh(false). It is public, so callers outside
     * this class can trigger it.
     */
    public void scrollToTop(boolean isSrcollTop) {
        mAppBarLayout.setExpanded(true);
        topBtn.setVisibility(View.INVISIBLE);
        if (isSrcollTop) {
            refreshLayout.autoRefresh();
        } else {
            for (int i = 0; i < TAB_NAMES.length; i++) {
                HomeRecommendFragment fragment = tabFragments.get(i);
                if (fragment != null)
                    fragment.refresh(false);
            }
        }
    }

    /**
     * 加载首页类型配置
     *
     * @param firstLoad 首次加载与刷新使用不同的请求类型
     */
    private void loadHomeData(boolean firstLoad) {
        RequestParams.Builder builder = new RequestParams.Builder();
        // The first load and later reloads pass different cache modes, 3 and 2, to the request;
        // SettingsLoader decides what each one means.
        RequestParams params = firstLoad ? builder.setCacheMode(3).build() : builder.setCacheMode(2).build();
        // The result comes back through handleHomeResult.
        homeLoader.fetchHomeTypeSettings(params, result -> handleHomeResult(result));
    }

    private void handleHomeResult(SettingsLoader.Result result) {
        // The progress indicator is hidden before the null check, so it doesn't stay up when the
        // view is already gone.
        progressHud.dismiss();
        // refreshLayout is null after onDestroyView unbinds the views, so a late result is dropped
        // here.
        if (refreshLayout == null) {
            return;
        }
        // Ends a pull refresh with no delay.
        refreshLayout.finishRefresh(0);
        switch (result.status) {
            case SUCCESS:
                if (result.data != null) {
                    // Null data leaves the modules already on screen in place.
                    buildModules(mLlContainer, (List) result.data);
                }
                break;
            // Only this failure status shows its message; every other non-success status is
            // silent.
            case FAILURE_NEED_TOAST:
                ToastHelper.showToast(result.message);
                break;
            default:
                break;
        }
    }

    /**
     * 按配置类型依次添加首页模块
     */
    private void buildModules(LinearLayout ll_container, List<HomeTypeSettingInfo> list) {
        try {
            // Each rebuild starts from an empty container, so a reload replaces every module
            // rather than appending to them.
            ll_container.removeAllViews();
            boolean hasTopBanner = false;
            for (HomeTypeSettingInfo homeTypeSettingInfo : list) {
                // Settings with a null or empty info list are skipped whole, type 20 included.
                // That leaves hasTopBanner false, and the top background is cleared below.
                if (homeTypeSettingInfo.info != null && !homeTypeSettingInfo.info.isEmpty()) {
                    // The type picks the builder. Types 13 to 17 share the grid builder with
                    // different row and column counts: type 16 gives 2 rows of 5 and type 17 gives
                    // 3 rows of 5. Type 19 and any unlisted type add nothing.
                    switch (homeTypeSettingInfo.type) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                        case 7:
                            addImageRowModule(ll_container, homeTypeSettingInfo);
                            break;
                        case 5:
                            addBannerModule(ll_container, homeTypeSettingInfo);
                            break;
                        case 8:
                            addOnePlusThreeModule(ll_container, homeTypeSettingInfo);
                            break;
                        case 9:
                            addOnePlusThreeAltModule(ll_container, homeTypeSettingInfo);
                            break;
                        case 10:
                            addNewsModule(ll_container, homeTypeSettingInfo);
                            break;
                        case 11:
                            addImageAndListModule(ll_container, homeTypeSettingInfo);
                            break;
                        case 12:
                            addVerticalListModule(ll_container, homeTypeSettingInfo);
                            break;
                        case 13:
                            addGridModule(ll_container, homeTypeSettingInfo, 12, 1, 4);
                            break;
                        case 14:
                            addGridModule(ll_container, homeTypeSettingInfo, 13, 1, 5);
                            break;
                        case 15:
                            addGridModule(ll_container, homeTypeSettingInfo, 14, 2, 4);
                            break;
                        case 16:
                            addGridModule(ll_container, homeTypeSettingInfo, 15, 2, 5);
                            break;
                        case 17:
                            addGridModule(ll_container, homeTypeSettingInfo, 15, 3, 5);
                            break;
                        case 18:
                            addBannerTwoPicModule(ll_container, homeTypeSettingInfo);
                            break;
                        case 20:
                            // Type 20 adds no view here. It is kept and applied after the loop by
                            // setTopBanner, and a later type-20 entry replaces an earlier one.
                            pendingBannerInfo = homeTypeSettingInfo;
                            break;
                        case 21:
                            addImageRowModule(ll_container, homeTypeSettingInfo);
                            break;
                        case 22:
                            addSplitImageModule(ll_container, homeTypeSettingInfo);
                            break;
                        case 23:
                            addEightGridModule(ll_container, homeTypeSettingInfo);
                            break;
                        default:
                            break;
                    }
                    if (homeTypeSettingInfo.type == 20) {
                        hasTopBanner = true;
                    }
                }
            }
            // Without a type-20 entry in this load, a setting kept from an earlier load is
            // dropped, so the default top style comes back.
            if (!hasTopBanner) {
                pendingBannerInfo = null;
            }
            setTopBanner(pendingBannerInfo);
        } catch (Exception e) {
            // An exception in any builder lands here. Modules added before it stay, the rest are
            // skipped, and setTopBanner isn't reached, so the top area keeps its previous look.
            e.printStackTrace();
        }
    }

    /**
     * 设置顶部banner背景及顶部样式
     */
    private void setTopBanner(HomeTypeSettingInfo bannerInfo) {
        try {
            if (bannerInfo != null) {
                // An empty info list hides the carousel and the background image and makes the
                // title white.
                if (bannerInfo.info.size() == 0) {
                    mBanner.setVisibility(View.GONE);
                    mBannerBg.setVisibility(View.GONE);
                    llTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.color._ffffff, null));
                    hasBannerBackground = false;
                } else {
                    // Only the first info entry drives the background: its size, its image, the
                    // root colour and the icon style.
                    mBannerBg.setVisibility(View.VISIBLE);
                    llTitle.setBackground(null);
                    hasBannerBackground = true;

                    HomeTypeSettingInfo.InfoBean infoBean = bannerInfo.info.get(0);

                    // The height follows the image's aspect ratio at full screen width. The sample
                    // type-20 entry is 750 by 1200; on a 1080px screen the ratio is 1.6 and the
                    // height 1728px.
                    float bannerHeight = infoBean.img_height * 1.0f / infoBean.img_width;
                    mBannerBg.getLayoutParams().height = ((int) (DensityUtils.getScreenWidth(context) * bannerHeight));

                    Glide.with(context)
                            .load(infoBean.img)
                            .apply(new RequestOptions()
                                    .placeholder(R.mipmap.img_banner_bg)
                                    .error(R.mipmap.img_banner_bg))
                            .transition(DrawableTransitionOptions.with(crossFadeFactory))
                            .into(mBannerBg);

                    // bgColor must contain '#' to be applied. A null bgColor, or a string that
                    // Color.parseColor rejects, throws into the catch below, which hides both
                    // banner views and sets the default root colour.
                    if (infoBean.bgColor.contains("#")) {
                        rlRootContainer.setBackgroundColor(Color.parseColor(infoBean.bgColor));
                    }

                    // topColorType "2" turns the message icon, its text and the badge white; an
                    // empty or any other value restores the default top style. The scan icon isn't
                    // changed in the "2" branch.
                    if (!TextUtils.isEmpty(infoBean.topColorType)) {
                        Drawable drawable = null;
                        if (infoBean.topColorType.equals("2")) {
                            drawable = getContext().getResources().getDrawable(R.mipmap.ic_home_msg_white);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            informBadge.setCompoundDrawables(null, drawable, null, null);
                            informBadge.setTextColor(getResources().getColor(R.color._ffffff));
                            informBadge.getBadgeViewHelper().setBadgeBgColorInt(getResources().getColor(R.color._ffffff));
                        } else {
                            applyDefaultTopStyle();
                        }
                    } else {
                        applyDefaultTopStyle();
                    }
                }
            } else {
                // No type-20 setting: default top style, #EEF2F5 root background, and both banner
                // views hidden.
                hasBannerBackground = false;

                applyDefaultTopStyle();
                rlRootContainer.setBackgroundColor(Color.parseColor("#EEF2F5"));
                mBanner.setVisibility(View.GONE);
                mBannerBg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Same fallback as the no-setting branch, so a failure part-way through never leaves a
            // half-applied background.
            rlRootContainer.setBackgroundColor(Color.parseColor("#EEF2F5"));
            mBanner.setVisibility(View.GONE);
            mBannerBg.setVisibility(View.GONE);
        }
    }

    /**
     * 恢复默认顶部样式
     * 包括背景色，消息提示图标和扫码图标
     */
    private void applyDefaultTopStyle() {
        // White title, default scan and message icons, _333333 text and _FF2727 badge colour.
        // setTopBanner calls this whenever the type-20 entry doesn't ask for the white style.
        llTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.color._ffffff, null));

        Drawable drawable = null;

        drawable = getContext().getResources().getDrawable(R.mipmap.ic_home_scan_qrcode);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ivScan.setImageDrawable(drawable);

        drawable = getContext().getResources().getDrawable(R.mipmap.ic_inform_new);
        // setCompoundDrawables draws with the drawable's bounds, so the bounds are first set to
        // its natural size; setImageDrawable above needs no bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        informBadge.setCompoundDrawables(null, drawable, null, null);
        informBadge.setTextColor(getResources().getColor(R.color._333333));
        informBadge.getBadgeViewHelper().setBadgeBgColorInt(getResources().getColor(R.color._FF2727));
    }

    //region 全模块
    private void addImageRowModule(LinearLayout ll_container, HomeTypeSettingInfo homeTypeSettingInfo) {

        // Builds one horizontal row. The images share the width left after the horizontal margins
        // in proportion to their img_width, and each keeps its own aspect ratio. Example with
        // realW = 1020px and the sample type-2 entry (374 by 311 and 376 by 311, total 750):
        // widths 508px and 511px, heights 422px each. Used for types 1 to 4, 6, 7 and 21.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        LinearLayout horizontalLayout = new LinearLayout(context);
        horizontalLayout.setLayoutParams(layoutParams);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);


        // Sum of the design widths; each image's share is its img_width divided by this sum.
        int imgTotalWith = 0;
        for (HomeTypeSettingInfo.InfoBean infoBean : homeTypeSettingInfo.info) {
            imgTotalWith += infoBean.img_width;
        }
        float imageWith, imageHeight;
        for (HomeTypeSettingInfo.InfoBean infoBean : homeTypeSettingInfo.info) {
            // 图片的宽高比
            imageHeight = infoBean.img_height * 1.0f / infoBean.img_width;
            // 图片在总宽所占的比例
            imageWith = infoBean.img_width * 1.0f / imgTotalWith;

            // Each image's width is its share of the margin-reduced screen width; its height is
            // that width times its own height/width ratio.
            ImageView img = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    (int) ((DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(homeTypeSettingInfo.marginLeft) - DensityUtils.dp2px(homeTypeSettingInfo.marginRight)) * imageWith),
                    (int) (((DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(homeTypeSettingInfo.marginLeft) - DensityUtils.dp2px(homeTypeSettingInfo.marginRight)) * imageWith * imageHeight)));
            // The row centres its children, so the width left over from the shares is split evenly
            // on both sides.
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            img.setLayoutParams(lp);
            // FIT_XY stretches the image to the computed box.
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this)
                    .load(infoBean.img)
                    .into(img);
            // These two tags are what itemClickListener reads back.
            img.setTag(R.id.ll_container, infoBean);
            img.setTag(R.id.item_type, homeTypeSettingInfo.type);
            img.setOnClickListener(itemClickListener);

            horizontalLayout.addView(img);
        }

        // LinearLayout.LayoutParams extends MarginLayoutParams, so the cast holds. Only the
        // vertical margins are set, because the horizontal ones are already taken out of the
        // widths.
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) horizontalLayout.getLayoutParams();
        if (param != null) {
            param.topMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginTop);
            param.bottomMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginBottom);
            horizontalLayout.setLayoutParams(param);

        }
        ll_container.addView(horizontalLayout);
    }

    /**
     * Fills the inflated item_home_module_seven layout. The first three info entries share realW
     * as one row, and the remaining entries share it as a second row, by the same proportional
     * rule as addImageRowModule. With the sample (three images 236 wide, then four 230 wide), each
     * top image gets a third of realW and each bottom image a quarter. Fewer than three entries
     * make subList throw, and that exception ends in the catch of buildModules.
     */
    private void addSplitImageModule(LinearLayout ll_container, HomeTypeSettingInfo homeTypeSettingInfo) {
        //inflate获取item_home_module_seven布局
        ViewGroup item_module_layout = (ViewGroup) LayoutInflater.from(ll_container.getContext()).inflate(R.layout.item_home_module_seven, ll_container, false);

        //获取item_module_layout布局中子view信息并进行相应赋值
        List<HomeTypeSettingInfo.InfoBean> imgs_width3 = homeTypeSettingInfo.info.subList(0, 3);
        int imgTotalWith = 0;
        for (HomeTypeSettingInfo.InfoBean img : imgs_width3) {
            imgTotalWith += img.img_width;
        }

        // 图片的宽高比
        float imageHeight;
        // 图片在总宽所占的比例
        float imageWith;
        int realW = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(homeTypeSettingInfo.marginLeft) - DensityUtils.dp2px(homeTypeSettingInfo.marginRight);
        for (int i = 0; i < imgs_width3.size(); i++) {
            HomeTypeSettingInfo.InfoBean infoBean = imgs_width3.get(i);
            // 图片的宽高比
            imageHeight = infoBean.img_height * 1.0f / infoBean.img_width;
            // 图片在总宽所占的比例
            imageWith = infoBean.img_width * 1.0f / imgTotalWith;

            // Children are read by info index, so the layout's child order decides where each
            // image lands, and the layout needs as many ImageViews as there are entries.
            ImageView childView = (ImageView) item_module_layout.getChildAt(i);
            //给布局中子view进行设置margin等信息
            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            layoutParams.width = (int) (realW * imageWith);
            layoutParams.height = (int) (realW * imageWith * imageHeight);
            childView.setLayoutParams(layoutParams);

            childView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this)
                    .load(infoBean.img)
                    .into(childView);
            childView.setTag(R.id.ll_container, infoBean);
            childView.setTag(R.id.item_type, homeTypeSettingInfo.type);
            childView.setOnClickListener(itemClickListener);

            // Only the first image of the top row gets the left margin.
            if (i == 0) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
                marginLayoutParams.leftMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginLeft);
                childView.setLayoutParams(marginLayoutParams);
            }
        }

        // The bottom-row total comes from entry 3 onward only, so that row fills realW on its own.
        List<HomeTypeSettingInfo.InfoBean> imgs_width4 = homeTypeSettingInfo.info.subList(3, homeTypeSettingInfo.info.size());
        int imgTotalWith4 = 0;
        for (HomeTypeSettingInfo.InfoBean img : imgs_width4) {
            imgTotalWith4 += img.img_width;
        }

        // The loop starts at 3 because the bottom-row images are children 3 onward of the same
        // layout.
        for (int i = 3; i < homeTypeSettingInfo.info.size(); i++) {
            HomeTypeSettingInfo.InfoBean infoBean = homeTypeSettingInfo.info.get(i);
            // 图片的宽高比
            imageHeight = infoBean.img_height * 1.0f / infoBean.img_width;
            // 图片在总宽所占的比例
            imageWith = infoBean.img_width * 1.0f / imgTotalWith4;

            ImageView childView = (ImageView) item_module_layout.getChildAt(i);
            //给布局中子view进行设置margin等信息
            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            layoutParams.width = (int) (realW * imageWith);
            layoutParams.height = (int) (realW * imageWith * imageHeight);
            childView.setLayoutParams(layoutParams);

            childView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this)
                    .load(infoBean.img)
                    .into(childView);
            childView.setTag(R.id.ll_container, infoBean);
            childView.setTag(R.id.item_type, homeTypeSettingInfo.type);
            childView.setOnClickListener(itemClickListener);

        }

        // The root was inflated with ll_container as parent, so its params are LinearLayout params
        // and carry margins.
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) item_module_layout.getLayoutParams();
        if (param != null) {
            param.topMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginTop);
            param.bottomMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginBottom);
            item_module_layout.setLayoutParams(param);
        }


        //子布局添加至父布局中
        ll_container.addView(item_module_layout);
    }

    /**
     * Fills item_home_module_eight. The widths come from the sum of the first four img_width
     * values and apply to every entry. With eight sample images 250 wide, the total is 1000 and
     * each image takes a quarter of realW, four per row. Fewer than four entries make subList
     * throw into the catch of buildModules.
     */
    private void addEightGridModule(LinearLayout ll_container, HomeTypeSettingInfo homeTypeSettingInfo) {
        //inflate获取item_home_module_eight布局
        ViewGroup item_module_layout = (ViewGroup) LayoutInflater.from(ll_container.getContext()).inflate(R.layout.item_home_module_eight, ll_container, false);


        //获取item_module_layout布局中子view信息并进行相应赋值
        List<HomeTypeSettingInfo.InfoBean> imgs_width4 = homeTypeSettingInfo.info.subList(0, 4);
        int imgTotalWith = 0;
        for (HomeTypeSettingInfo.InfoBean img : imgs_width4) {
            imgTotalWith += img.img_width;
        }

        // 图片的宽高比
        float imageHeight;
        // 图片在总宽所占的比例
        float imageWith;
        int realW = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(homeTypeSettingInfo.marginLeft) - DensityUtils.dp2px(homeTypeSettingInfo.marginRight);
        for (int i = 0; i < homeTypeSettingInfo.info.size(); i++) {
            HomeTypeSettingInfo.InfoBean infoBean = homeTypeSettingInfo.info.get(i);
            // 图片的宽高比
            imageHeight = infoBean.img_height * 1.0f / infoBean.img_width;
            // 图片在总宽所占的比例
            imageWith = infoBean.img_width * 1.0f / imgTotalWith;

            ImageView childView = (ImageView) item_module_layout.getChildAt(i);
            //给布局中子view进行设置margin等信息
            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            layoutParams.width = (int) (realW * imageWith);
            layoutParams.height = (int) (realW * imageWith * imageHeight);
            childView.setLayoutParams(layoutParams);

            childView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this)
                    .load(infoBean.img)
                    .into(childView);
            childView.setTag(R.id.ll_container, infoBean);
            childView.setTag(R.id.item_type, homeTypeSettingInfo.type);
            childView.setOnClickListener(itemClickListener);

            // Only child 0 gets the left margin.
            if (i == 0) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
                marginLayoutParams.leftMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginLeft);
                childView.setLayoutParams(marginLayoutParams);
            }
        }

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) item_module_layout.getLayoutParams();
        if (param != null) {
            param.topMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginTop);
            param.bottomMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginBottom);
            item_module_layout.setLayoutParams(param);
        }


        //子布局添加至父布局中
        ll_container.addView(item_module_layout);
    }

    /**
     * 轮播图模块
     */
    private void addBannerModule(LinearLayout ll_container, HomeTypeSettingInfo homeTypeSettingInfo) {
        //inflate获取item_home_module_banner布局
        View item_module_layout = LayoutInflater.from(ll_container.getContext()).inflate(R.layout.item_home_module_banner, ll_container, false);
        //获取item_module_layout布局中子view信息并进行相应赋值
        BGABanner bgaBanner_img = item_module_layout.findViewById(R.id.banner);
        // The carousel's aspect ratio comes from the first entry only; the first sample type-5
        // entry, 750 by 250, gives 3.0.
        bgaBanner_img.setAspectRatio(homeTypeSettingInfo.info.get(0).img_width * 1.0f / homeTypeSettingInfo.info.get(0).img_height);
        // Items are InfoBeans, so a tap hands the tapped bean straight to openBannerTarget.
        bgaBanner_img.setAdapter(new BGABanner.Adapter<ImageView, HomeTypeSettingInfo.InfoBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable HomeTypeSettingInfo.InfoBean model, int position) {
                // Loads the bean's img into each page.
                Glide.with(HomeFragmentV2.this).load(model.img).into(itemView);
            }
        });
        bgaBanner_img.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
                HomeTypeSettingInfo.InfoBean infoBean = (HomeTypeSettingInfo.InfoBean) model;
                openBanner(banner, (ImageView) itemView, infoBean, position);
            }

            private void openBanner(BGABanner banner, ImageView itemView, @Nullable HomeTypeSettingInfo.InfoBean model, int position) {
                openBannerTarget(model);
            }
        });
        // The margins sit on the carousel view itself, unlike the row builders, which subtract
        // them from the widths.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bgaBanner_img.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginLeft);
        layoutParams.rightMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginRight);
        layoutParams.topMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginTop);
        layoutParams.bottomMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginBottom);
        bgaBanner_img.setLayoutParams(layoutParams);

        // A single image doesn't auto-play.
        bgaBanner_img.setAutoPlayAble(homeTypeSettingInfo.info.size() > 1);
        bgaBanner_img.setData(homeTypeSettingInfo.info, null);
        //子布局添加至父布局中
        ll_container.addView(item_module_layout);
    }

    /**
     * Lays out an icon and a message-strip image side by side, using the first info entry's two
     * design widths. A CustomFlipper then rotates the text of every info entry over the strip.
     */
    private void addNewsModule(LinearLayout ll_container, HomeTypeSettingInfo homeTypeSettingInfo) {
        //inflate获取item_home_module_news布局
        View item_module_layout = LayoutInflater.from(ll_container.getContext()).inflate(R.layout.item_home_module_news, ll_container, false);
        HomeTypeSettingInfo.InfoBean infoBean = homeTypeSettingInfo.info.get(0);
        // The margin pixels are subtracted from the summed design widths. With the sample entry
        // (130 and 620) and dp2px(10) = 30px, this gives 130 + 620 - 30 - 30 = 690. Each width
        // below is the screen width times its share of 690.
        int imgTotalWith = (infoBean.img_width + infoBean.message_img_width) - DensityUtils.dp2px(homeTypeSettingInfo.marginLeft) - DensityUtils.dp2px(homeTypeSettingInfo.marginRight);
        ImageView childView = item_module_layout.findViewById(R.id.iv_img1);
        // 图片的宽高比
        float imageHeight = infoBean.img_height * 1.0f / infoBean.img_width;
        // 图片的宽=屏幕宽/总图片的宽*本图片的宽
        ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
        // Icon width is the screen width times img_width / imgTotalWith; its height also applies
        // the icon's own ratio.
        layoutParams.width = (int) (DensityUtils.getScreenWidth(ll_container.getContext()) * 1.0f * infoBean.img_width / imgTotalWith);
        layoutParams.height = (int) (DensityUtils.getScreenWidth(ll_container.getContext()) * imageHeight * infoBean.img_width / imgTotalWith);
        childView.setLayoutParams(layoutParams);

        childView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(infoBean.img).into(childView);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) item_module_layout.getLayoutParams();
        param.leftMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginLeft);
        param.rightMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginRight);
        param.topMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginTop);
        param.bottomMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginBottom);
        item_module_layout.setLayoutParams(param);

        // newsLinearLayout is the iv_img2 ImageView, sized from message_img_width and
        // message_img_height.
        ImageView newsLinearLayout = item_module_layout.findViewById(R.id.iv_img2);
        CustomFlipper customFlipper = item_module_layout.findViewById(R.id.customFlipper);
        // 图片的宽高比
        float messageImgHeight = infoBean.message_img_height * 1.0f / infoBean.message_img_width;
        // 图片的宽=屏幕宽/总图片的宽*本图片的宽
        ViewGroup.LayoutParams messageLayoutParams = newsLinearLayout.getLayoutParams();
        messageLayoutParams.width = (int) (DensityUtils.getScreenWidth(ll_container.getContext()) * 1.0f * infoBean.message_img_width / imgTotalWith);
        messageLayoutParams.height = (int) (DensityUtils.getScreenWidth(ll_container.getContext()) * messageImgHeight * infoBean.message_img_width / imgTotalWith);
        newsLinearLayout.setLayoutParams(messageLayoutParams);

        newsLinearLayout.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(infoBean.message_img).into(newsLinearLayout);

        // The flipper gets the same width and height as the iv_img2 image.
        ViewGroup.LayoutParams customFlipperParams = customFlipper.getLayoutParams();
        customFlipperParams.width = (int) (DensityUtils.getScreenWidth(ll_container.getContext()) * 1.0f * infoBean.message_img_width / imgTotalWith);
        customFlipperParams.height = (int) (messageImgHeight * DensityUtils.getScreenWidth(ll_container.getContext()) * infoBean.message_img_width / imgTotalWith);
        customFlipper.setLayoutParams(customFlipperParams);
        // Switches every 3000 ms through all info entries, binding message_type and message_title;
        // a tap opens the entry at the index shown.
        customFlipper.setInterval(3000).setAnimation(100, customFlipperParams.height).setAdapter(new CustomFlipper.Adapter() {
            @Override
            public View createView(ViewGroup parent) {
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_module_news_msg, parent, false);
            }

            @Override
            public int getCount() {
                return homeTypeSettingInfo.info.size();
            }

            @Override
            public void bindView(View itemView, int index) {
                TextView typeTv = itemView.findViewById(R.id.tv_type);
                TextView titleTv = itemView.findViewById(R.id.tv_title);
                typeTv.setText(homeTypeSettingInfo.info.get(index).message_type);
                titleTv.setText(homeTypeSettingInfo.info.get(index).message_title);
            }
        }).setOnItemClickListener(new CustomFlipper.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // The tapped index points into the same info list that getCount and bindView use.
                openBannerTarget(homeTypeSettingInfo.info.get(i));
            }
        });
        // Flipping starts right after the adapter is set.
        customFlipper.startFlipping();

        //子布局添加至父布局中
        ll_container.addView(item_module_layout);
    }

    /**
     * 1+3图片模块
     */
    private void addOnePlusThreeModule(LinearLayout ll_container, HomeTypeSettingInfo homeTypeSettingInfo) {
        //inflate获取item_home_module_one_plus_three布局
        ViewGroup item_module_layout = (ViewGroup) LayoutInflater.from(ll_container.getContext()).inflate(R.layout.item_home_module_one_plus_three, ll_container, false);
        // The total width is the first image plus the wider of the second image and the third and
        // fourth side by side, so at least four entries are needed. Example: widths 375, 375, 185
        // and 185 give 375 + max(375, 370) = 750, and the first image takes half the screen width.
        // No margins are applied in this builder.
        int imgTotalWith = homeTypeSettingInfo.info.get(0).img_width + 0 + Math.max(homeTypeSettingInfo.info.get(1).img_width, homeTypeSettingInfo.info.get(2).img_width + homeTypeSettingInfo.info.get(3).img_width);


        // 图片的宽高比
        float imageHeight;
        // 图片在总宽所占的比例
        float imageWith;
        for (int i = 0; i < homeTypeSettingInfo.info.size(); i++) {
            HomeTypeSettingInfo.InfoBean infoBean = homeTypeSettingInfo.info.get(i);

            // 图片的宽高比
            imageHeight = infoBean.img_height * 1.0f / infoBean.img_width;
            // 图片在总宽所占的比例
            imageWith = infoBean.img_width * 1.0f / imgTotalWith;

            // Children are taken by info index, so the layout must hold at least as many
            // ImageViews as there are entries.
            ImageView childView = (ImageView) item_module_layout.getChildAt(i);
            //给布局中子view进行设置margin等信息
            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            // Width is the full screen width times the share; height adds the image's own ratio.
            layoutParams.width = (int) (DensityUtils.getScreenWidth(context) * imageWith);
            layoutParams.height = (int) ((DensityUtils.getScreenWidth(context) * imageWith) * imageHeight);
            childView.setLayoutParams(layoutParams);
            childView.setScaleType(ImageView.ScaleType.FIT_XY);

            Glide.with(this).load(infoBean.img).into(childView);
            childView.setTag(R.id.ll_container, infoBean);
            childView.setTag(R.id.item_type, homeTypeSettingInfo.type);
            childView.setOnClickListener(itemClickListener);


        }


        //子布局添加至父布局中
        ll_container.addView(item_module_layout);
    }

    private void addOnePlusThreeAltModule(LinearLayout ll_container, HomeTypeSettingInfo homeTypeSettingInfo) {
        //inflate获取item_home_module_one_plus_three布局
        ViewGroup item_module_layout = (ViewGroup) LayoutInflater.from(ll_container.getContext()).inflate(R.layout.item_home_module_one_plus_three, ll_container, false);
        // Same layout file as addOnePlusThreeModule, but the total uses only the first image and
        // the wider of the second and third. Each width then loses one dp2px(marginLeft), and the
        // first image gets left and top margins.
        int imgTotalWith = homeTypeSettingInfo.info.get(0).img_width + 0 + Math.max(homeTypeSettingInfo.info.get(1).img_width, homeTypeSettingInfo.info.get(2).img_width);


        // 图片的宽高比
        float imageHeight;
        // 图片在总宽所占的比例
        float imageWith;
        for (int i = 0; i < homeTypeSettingInfo.info.size(); i++) {
            HomeTypeSettingInfo.InfoBean infoBean = homeTypeSettingInfo.info.get(i);

            // 图片的宽高比
            imageHeight = infoBean.img_height * 1.0f / infoBean.img_width;
            // 图片在总宽所占的比例
            imageWith = infoBean.img_width * 1.0f / imgTotalWith;

            ImageView childView = (ImageView) item_module_layout.getChildAt(i);
            //给布局中子view进行设置margin等信息
            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            // Example: a 1080px screen, widths 375 and 375 over a total of 750, and marginLeft 10
            // at 30px give 540 - 30 = 510px.
            layoutParams.width = (int) (DensityUtils.getScreenWidth(context) * imageWith) - 1 * DensityUtils.dp2px(homeTypeSettingInfo.marginLeft);
            layoutParams.height = (int) ((DensityUtils.getScreenWidth(context) * imageWith) * imageHeight);
            childView.setLayoutParams(layoutParams);

            childView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(infoBean.img).into(childView);
            childView.setTag(R.id.ll_container, infoBean);
            childView.setTag(R.id.item_type, homeTypeSettingInfo.type);
            childView.setOnClickListener(itemClickListener);

            if (i == 0) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
                marginLayoutParams.leftMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginLeft);
                marginLayoutParams.topMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginTop);
                childView.setLayoutParams(marginLayoutParams);

            }
        }

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) item_module_layout.getLayoutParams();
        if (param != null) {
            param.topMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginTop);
            param.bottomMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginBottom);
            item_module_layout.setLayoutParams(param);
        }


        //子布局添加至父布局中
        ll_container.addView(item_module_layout);
    }


    /**
     * Adds two views. The first is a full-width header image sized from the setting's own img,
     * imgWidth and imgHeight rather than from info. The second is a horizontal list of the info
     * entries.
     */
    private void addImageAndListModule(LinearLayout ll_container, HomeTypeSettingInfo homeTypeSettingInfo) {
        // 图片容器
        ImageView childView = new ImageView(ll_container.getContext());

        //给布局中子view进行设置margin等信息
        int imgheight = (int) (homeTypeSettingInfo.imgHeight * 1.0f / homeTypeSettingInfo.imgWidth * DensityUtils.getScreenWidth(ll_container.getContext()));
        // The header height keeps its ratio at screen width: imgWidth 750 and imgHeight 250 on a
        // 1080px screen give 360px.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgheight);
        childView.setLayoutParams(layoutParams);
        Glide.with(this).load(homeTypeSettingInfo.img).into(childView);

        // 图片点击
        childView.setTag(R.id.ll_container, new HomeTypeSettingInfo.InfoBean(homeTypeSettingInfo));
        // The header's tag is an InfoBean built from the setting itself, so a tap on it follows
        // the same path as module images.
        childView.setTag(R.id.item_type, homeTypeSettingInfo.type);
        childView.setOnClickListener(itemClickListener);

        //margin
        ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgheight);
        // These MarginLayoutParams replace the plain params set above; the header gets horizontal
        // margins only.
        param.leftMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginLeft);
        param.rightMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginRight);
        childView.setLayoutParams(param);

        // The list height is fixed at 152dp.
        int rvHeight = DensityUtils.dp2px(152.0f);

        RecyclerView recyclerView = new RecyclerView(ll_container.getContext());
        // White list background, whatever colour setTopBanner gives the root.
        recyclerView.setBackgroundColor(getResources().getColor(R.color._ffffff));
        ViewGroup.LayoutParams rvLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rvHeight);
        recyclerView.setLayoutParams(rvLayoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(ll_container.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 10dp before every item and another 10dp after the last one.
                outRect.left = DensityUtils.dp2px(10.0f);

                // getAdapter() is read when offsets are computed, by which time the adapter below
                // is set.
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = DensityUtils.dp2px(10.0f);
                }
            }
        });
        // Entries with is_more == 1 render as picture cells, all others as goods cards.
        HomeModuleHorizontalListRVAdapter adapter = new HomeModuleHorizontalListRVAdapter(homeTypeSettingInfo.info);
        adapter.setOnItemClickListener(new ItemClickListener<HomeTypeSettingInfo.InfoBean>() {
            @Override
            public void onItemClick(int position, HomeTypeSettingInfo.InfoBean item) {
                openBannerTarget(item);
            }
        });
        recyclerView.setAdapter(adapter);

        ViewGroup.MarginLayoutParams rvParam = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rvHeight);
        //设置子view的layout中的距离左,上,右,下的margin（相部容器的边距）
        rvParam.leftMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginLeft);
        rvParam.rightMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginRight);
        rvParam.topMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginTop);
        rvParam.bottomMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginBottom);
        recyclerView.setLayoutParams(rvParam);

        //子布局添加至父布局中
        ll_container.addView(childView);
        ll_container.addView(recyclerView);

    }

    private void addVerticalListModule(LinearLayout ll_container, HomeTypeSettingInfo homeTypeSettingInfo) {

        // 商品列表
        RecyclerView recyclerView = new RecyclerView(ll_container.getContext());
        // The list is sized to hold every row: n rows of 150dp plus n-1 gaps of 1dp, so 3 entries
        // give 452dp.
        int rvHeight = homeTypeSettingInfo.info.size() * DensityUtils.dp2px(150.0f) + (homeTypeSettingInfo.info.size() - 1) * DensityUtils.dp2px(1.0f);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rvHeight);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(ll_container.getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The 1dp top gap on every row after the first matches the n-1 term in the height.
                if (parent.getChildLayoutPosition(view) > 0) {
                    outRect.set(0, DensityUtils.dp2px(1.0f), 0, 0);
                }
            }
        });
        HomeModuleVerticalListRVAdapter adapter = new HomeModuleVerticalListRVAdapter(homeTypeSettingInfo.info);
        adapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener<HomeTypeSettingInfo.InfoBean>() {
            @Override
            public void onItemClick(int position, HomeTypeSettingInfo.InfoBean item) {
                openBannerTarget(item);
            }

            @Override
            public void onItemOperate(int position, HomeTypeSettingInfo.InfoBean item) {
            }
        });
        recyclerView.setAdapter(adapter);


        //子布局添加至父布局中
        ll_container.addView(recyclerView);

    }

    /**
     * Lays the info entries out as a horizontally scrolling grid with defaultRowSize rows and
     * defaultColumnSize columns on screen. When there are more entries than fit, a sliding dot
     * shows the scroll position.
     */
    private void addGridModule(LinearLayout ll_container, HomeTypeSettingInfo homeTypeSettingInfo, int spanCount, int defaultRowSize, int defaultColumnSize) {
        //inflate获取item_home_module_grid布局
        ViewGroup item_module_layout = (ViewGroup) LayoutInflater.from(ll_container.getContext()).inflate(R.layout.item_home_module_grid, ll_container, false);


        //设置固定宽高
        RecyclerView recyclerView = item_module_layout.findViewById(R.id.recyclerView);
        ViewGroup.LayoutParams rvLayoutParams = recyclerView.getLayoutParams();
        float of = homeTypeSettingInfo.info.get(0).img_height * 1.0f / homeTypeSettingInfo.info.get(0).img_width;
        // Cell width is the margin-reduced screen width, less 8dp, divided by the visible columns;
        // the cast applies before the division, so this is integer division. Example for type 16
        // on a 1080px screen with dp2px(10) = 30px: (1080 - 30 - 30 - 24) / 5 = 199px; height 199
        // × 158/150 gives 209px; list height is 2 × 209 = 418px. Only the first entry's ratio is
        // used for all cells.
        int itemWith = (int) (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(homeTypeSettingInfo.marginLeft) - DensityUtils.dp2px(homeTypeSettingInfo.marginRight) - DensityUtils.dp2px(8.0f)) / defaultColumnSize;
        int itemHeight = (int) (itemWith * of);
        int rvHeight = itemHeight * defaultRowSize;
        rvLayoutParams.height = rvHeight;
        recyclerView.setLayoutParams(rvLayoutParams);

        LinearLayout containerLayout = item_module_layout.findViewById(R.id.recyclerViewContainer);

        ViewGroup.MarginLayoutParams itemMarginParams = (ViewGroup.MarginLayoutParams) containerLayout.getLayoutParams();
        //设置子view的layout中的距离左,上,右,下的margin（相部容器的边距）
        itemMarginParams.leftMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginLeft);
        itemMarginParams.rightMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginRight);
        itemMarginParams.topMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginTop);
        itemMarginParams.bottomMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginBottom);
        containerLayout.setLayoutParams(itemMarginParams);


        // 创建HORIZONTAL排列的GridLayoutManager布局，行数作为span数
        GridLayoutManager layoutManager = new GridLayoutManager(ll_container.getContext(), defaultRowSize, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // fl_indicator is the track whose width is set below. The magicIndicator view inside it is
        // the dot moved by leftMargin, so its params must be FrameLayout params.
        View llDotLayout = item_module_layout.findViewById(R.id.fl_indicator);
        View viewDot = item_module_layout.findViewById(R.id.magicIndicator);

        // The indicator appears only when the entries exceed one screen of cells; the sample
        // type-17 entry has 15 entries for 3 × 5 cells, so its indicator stays hidden.
        if (homeTypeSettingInfo.info.size() > defaultRowSize * defaultColumnSize) {

            int rDWith = SizeUtils.dp2px(10);
            // Type 16 sample, 16 entries in 2 rows: columnNumber = 15/2 + 1 = 8, screenTotalNum =
            // 7/5 + 1 = 2, the track is 2 × 10dp wide, and itemTotalWith = 199 × (8 - 5) = 597px
            // of scrollable content.
            int columnNumber = (homeTypeSettingInfo.info.size() - 1) / defaultRowSize + 1;
            int screenTotalNum = (columnNumber - 1) / defaultColumnSize + 1;
            llDotLayout.setVisibility(View.VISIBLE);
            final int layoutWidth = rDWith * screenTotalNum;
            ViewGroup.LayoutParams layoutParams = llDotLayout.getLayoutParams();
            layoutParams.width = layoutWidth;
            llDotLayout.setLayoutParams(layoutParams);
            int itemTotalWith = itemWith * (columnNumber - defaultColumnSize);
            // 给RecyclerView添加OnScrollListener监听滑动事件
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Running scroll distance, since RecyclerView passes only deltas to onScrolled.
                private int totalDx;

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    totalDx += dx;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewDot.getLayoutParams();
                    // Maps scroll progress onto the track. At totalDx 597 the dot's left margin is
                    // 10dp × (2 - 1), one dot width, which puts it at the right end of the track.
                    layoutParams.leftMargin = (int) (rDWith * (screenTotalNum - 1) * totalDx * 1.0f / itemTotalWith);
                    viewDot.setLayoutParams(layoutParams);
                }
            });
        } else {
            llDotLayout.setVisibility(View.GONE);
        }

        // 设置自定义适配器
        HomeModuleHorizontalGridRVAdapter adapter = new HomeModuleHorizontalGridRVAdapter(homeTypeSettingInfo.info, itemWith, itemHeight);
        adapter.setOnItemClickListener(new ItemClickListener<HomeTypeSettingInfo.InfoBean>() {
            @Override
            public void onItemClick(int position, HomeTypeSettingInfo.InfoBean item) {
                // The icon position is tracked one-based, before the jump.
                EventTracker.trackEventWithParam("Four-ICON","Source",String.valueOf(position+1));
                openBannerTarget(item);
            }
        });
        recyclerView.setAdapter(adapter);


        //子布局添加至父布局中
        ll_container.addView(item_module_layout);
    }

    /**
     * 左侧轮播图+右侧两张图片模块，最后两项为右侧图片
     */
    private void addBannerTwoPicModule(LinearLayout ll_container, HomeTypeSettingInfo homeTypeSettingInfo) {
        // At least three entries are needed: the last two fill the right column and the rest
        // rotate in the carousel. With fewer, the module is left out.
        if (homeTypeSettingInfo.info.size() < 3) {
            return;
        }
        // Copies keep the carousel data apart from subList views of info.
        List<HomeTypeSettingInfo.InfoBean> bannerList = new ArrayList<>(homeTypeSettingInfo.info.subList(0, homeTypeSettingInfo.info.size() - 2));
        List<HomeTypeSettingInfo.InfoBean> picList = new ArrayList<>(homeTypeSettingInfo.info.subList(homeTypeSettingInfo.info.size() - 2, homeTypeSettingInfo.info.size()));
        //inflate获取item_home_module_banner_2pic布局
        View item_module_layout = LayoutInflater.from(ll_container.getContext()).inflate(R.layout.item_home_module_banner_2pic, ll_container, false);
        HomeTypeSettingInfo.InfoBean firstBean = bannerList.get(0);
        // The total design width is the first carousel image plus the wider right picture. Sample
        // type 18 with realW 1020px: 345 + 365 = 710. The carousel is 345/710 × 1020, about 495px
        // wide; each picture is 365/710 × 1020, about 524px wide and 364px high. Stacked, the two
        // pictures are about as tall as the 345 by 508 carousel at 495px wide (about 729px).
        int imgTotalWith = firstBean.img_width + 0 + Math.max(picList.get(0).img_width, picList.get(1).img_width);
        int realW = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(homeTypeSettingInfo.marginLeft) - DensityUtils.dp2px(homeTypeSettingInfo.marginRight);

        BGABanner bgaBanner_img = item_module_layout.findViewById(R.id.banner);
        ViewGroup.LayoutParams bannerLayoutParams = bgaBanner_img.getLayoutParams();
        bannerLayoutParams.width = (int) (firstBean.img_width * 1.0f / imgTotalWith * realW);
        ViewGroup.MarginLayoutParams bannerMarginParams = (ViewGroup.MarginLayoutParams) bgaBanner_img.getLayoutParams();
        if (bannerMarginParams != null) {
            bannerMarginParams.leftMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginLeft);
            bannerMarginParams.topMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginTop);
            bannerMarginParams.bottomMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginBottom);
        }
        // The first carousel entry's aspect ratio sets the carousel height from the width set
        // above.
        bgaBanner_img.setAspectRatio(firstBean.img_width * 1.0f / firstBean.img_height);
        bgaBanner_img.setAdapter(new BGABanner.Adapter<ImageView, HomeTypeSettingInfo.InfoBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable HomeTypeSettingInfo.InfoBean model, int position) {
                Glide.with(HomeFragmentV2.this).load(model.img).into(itemView);
            }
        });
        bgaBanner_img.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
                HomeTypeSettingInfo.InfoBean infoBean = (HomeTypeSettingInfo.InfoBean) model;
                openBanner(banner, (ImageView) itemView, infoBean, position);
            }

            private void openBanner(BGABanner banner, ImageView itemView, @Nullable HomeTypeSettingInfo.InfoBean model, int position) {
                openBannerTarget(model);
            }
        });
        // A single carousel image doesn't auto-play.
        bgaBanner_img.setAutoPlayAble(bannerList.size() > 1);
        bgaBanner_img.setData(bannerList, null);

        ViewGroup picLayout = item_module_layout.findViewById(R.id.ll_pic);
        for (int i = 0; i < picList.size(); i++) {
            HomeTypeSettingInfo.InfoBean infoBean = picList.get(i);
            // 图片的宽高比
            float imageHeight = infoBean.img_height * 1.0f / infoBean.img_width;
            // 图片在总宽所占的比例
            float imageWith = infoBean.img_width * 1.0f / imgTotalWith;

            // The right-column pictures are the first two children of ll_pic.
            ImageView childView = (ImageView) picLayout.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            float childWidth = imageWith * realW;
            layoutParams.width = (int) childWidth;
            layoutParams.height = (int) (childWidth * imageHeight);
            childView.setLayoutParams(layoutParams);
            childView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(infoBean.img).into(childView);
            childView.setTag(R.id.ll_container, infoBean);
            childView.setTag(R.id.item_type, homeTypeSettingInfo.type);
            childView.setOnClickListener(itemClickListener);

            // Only the first picture gets the top margin, which lines it up with the carousel's
            // top margin.
            if (i == 0) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
                marginLayoutParams.topMargin = DensityUtils.dp2px(homeTypeSettingInfo.marginTop);
                childView.setLayoutParams(marginLayoutParams);
            }
        }
        //子布局添加至父布局中
        ll_container.addView(item_module_layout);
    }
    //endregion

    private void openBannerTarget(HomeTypeSettingInfo.InfoBean bean) {
        // 跳转结束时按需关闭首页弹窗
        ((MainActivity) activity).transformLauncher.setOnFinishListener(isEnd -> dismissCommonDialog(isEnd));
        ((MainActivity) activity).transformLauncher.dispatchOperation(bean);
    }

    /**
     * Finish callback that openBannerTarget installs before each dispatch, replacing the previous
     * one; it needs the host to be MainActivity. The home popup is closed only when the launcher
     * reports that the jump ended and the dialog is still showing.
     */
    private void dismissCommonDialog(boolean isEnd) {
        if (isEnd) {
            if(commonDialog != null && commonDialog.isShowing()){
                commonDialog.dismiss();
            }
        }
    }

    /**
     * 加载首页顶部轮播图
     */
    private void loadBannerSlides() {
        // Fetches the carousel slides on an IO thread and handles them on the main thread. With
        // code 200 and a non-empty slide list that showBanner allows, it shows the carousel and
        // background, stores the slides and their backgrounds in matching order, and loads the
        // first background. Otherwise it hides both views and makes the title white. A non-200
        // code or an error clears the initialized flag.
        ApiManager.getInstance().getSlidesObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasicResult<SlidesInfoV2>>() {
                    @Override
                    public void accept(BasicResult<SlidesInfoV2> result) throws Exception {
                        progressHud.dismiss();
                        if (result.meta.code == 200) {
                            if (result.results != null) {
                                if (result.results.showBanner() && result.results.slides != null
                                        && !result.results.slides.isEmpty()) {
                                    mBanner.setVisibility(View.VISIBLE);
                                    mBannerBg.setVisibility(View.VISIBLE);
                                    llTitle.setBackground(null);
                                    // is_show_estimate == 1 sets the application flag that the
                                    // vertical list reads before showing share gain on source-1
                                    // goods.
                                    MainApplication.sInstance.setInitialized(result.results.is_show_estimate == 1);
                                    // Cleared before refilling, so the indexes keep matching the
                                    // new slides.
                                    bannerBackgrounds.clear();
                                    slides = result.results.slides;
                                    // The carousel's ratio comes from the first slide's width and
                                    // height.
                                    mBanner.setAspectRatio(slides.get(0).getWidth() * 1.0f / slides.get(0).getHeight());
                                    mBanner.setAutoPlayAble(slides.size() > 1);
                                    List<String> imgs = new ArrayList<>();
                                    for (int i = 0; i < slides.size(); i++) {
                                        imgs.add(slides.get(i).img);
                                        bannerBackgrounds.add(slides.get(i).img_bg);
                                    }
                                    // banner_imge is the item layout whose first child
                                    // fillBannerItem loads into.
                                    mBanner.setData(R.layout.banner_imge, imgs, null);

                                    ViewGroup.LayoutParams layoutParams = mBannerBg.getLayoutParams();
                                    // The background height follows the first slide's bg ratio at
                                    // screen width.
                                    float height = slides.get(0).getBgHeight() * 1.0f / slides.get(0).getBgWidth();
                                    layoutParams.height = (int) (DensityUtils.getScreenWidth(context) * height);

                                    Glide.with(context)
                                            .load(bannerBackgrounds.get(0))
                                            .apply(new RequestOptions()
                                                    .placeholder(R.mipmap.img_banner_bg)
                                                    .error(R.mipmap.img_banner_bg))
                                            .transition(DrawableTransitionOptions.with(crossFadeFactory))
                                            .into(mBannerBg);
                                } else {
                                    mBanner.setVisibility(View.GONE);
                                    mBannerBg.setVisibility(View.GONE);
                                    llTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.color._ffffff, null));
                                }
                            }
                        } else {
                            // Any non-200 code turns the flag off before the message is shown.
                            MainApplication.sInstance.setInitialized(false);
                            ToastHelper.showToast(result.meta.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        progressHud.dismiss();
                        MainApplication.sInstance.setInitialized(false);
                    }
                });
    }

    /**
     * 加载弹出对话框
     */
    private void loadCommonDialog() {
        // The same slide endpoint also returns common_dialog entries; these become one popup, run
        // through the popup slot of the application-wide queue.
        ApiManager.getInstance().getSlides(new ApiCallback<BasicResult<SlidesInfoV2>>() {
            @Override
            public void onSuccess(BasicResult<SlidesInfoV2> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    // Same initialized flag as in loadBannerSlides.
                    MainApplication.sInstance.setInitialized(result.results.is_show_estimate == 1);
                    if (!result.results.common_dialog.isEmpty()) {
                        final List<SlidesInfoV2.Slide> dialogs = result.results.common_dialog;
                        // Enqueued rather than shown directly, so the popup waits its turn in the
                        // queue. run builds and shows the dialog; onCancel dismisses it if it has
                        // been built.
                        MainApplication.sInstance.getHelper().mainQueue.enqueue(ClipboardWatcher.TaskQueue.SLOT_POPUP_DIALOG, new ClipboardWatcher.ClipTask() {
                            @Override
                            public void onCancel() {
                                if (commonDialog != null)
                                    commonDialog.dismiss();
                            }

                            @Override
                            public void run() {
                                // getContext() is read when the task runs, not when it is
                                // enqueued.
                                commonDialog = new HomeCommonDialog(getContext(), dialogs, new HomeCommonDialog.ItemClickListener() {
                                    @Override
                                    public void onItemClicked(Dialog dialog, SlidesInfoV2.Slide slide) {
                                        //统计首页弹窗点击次数
                                        EventTracker.trackEventWithParam("TanChuang", "sum", "count");
                                        // Dialog slides go through the same jump path; when the
                                        // jump reports its end, dismissCommonDialog closes this
                                        // dialog.
                                        openBannerTarget(slide);
                                    }
                                });
                                commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Dismissing, by the user or by dismissCommonDialog, tells
                                        // the queue the current task is done so the next one can
                                        // run.
                                        MainApplication.sInstance.getHelper().mainQueue.finishCurrent();
                                    }
                                });
                                commonDialog.show();
                            }
                        });
                    } else {
                        // With nothing to show, and in the failure branches below, the slot is
                        // skipped so the queue doesn't wait on it.
                        MainApplication.sInstance.getHelper().mainQueue.skip(ClipboardWatcher.TaskQueue.SLOT_POPUP_DIALOG);
                    }
                } else {
                    MainApplication.sInstance.setInitialized(false);
                    ToastHelper.showToast(result.meta.msg);
                    MainApplication.sInstance.getHelper().mainQueue.skip(ClipboardWatcher.TaskQueue.SLOT_POPUP_DIALOG);
                }
            }

            @Override
            public void onFailure(String s) {
                progressHud.dismiss();
                MainApplication.sInstance.setInitialized(false);
                MainApplication.sInstance.getHelper().mainQueue.skip(ClipboardWatcher.TaskQueue.SLOT_POPUP_DIALOG);
            }
        });
    }

    private void loadGoodsVideoSwitch() {
        // The strip is hidden up front. The chain loadMallClassify → loadDouVideos shows it only
        // when the show_goods_video switch is 1 and videos come back.
        mLlDouquan.setVisibility(View.GONE);
        Map<String, String> data = new TreeMap<>();
        // The key names the config value requested; the response field of the same name is read
        // below.
        data.put("name", "show_goods_video");
        ApiManager.getInstance().getConfiguration(data, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                if (result.meta.code == 200) {
                    if (result.results.show_goods_video == 1) {
                        loadMallClassify();
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String s) {
            }
        });
    }

    /**
     * 系统消息显示
     */
    private void loadSystemNotify() {
        // akb_system_notify holds a JSON string that Gson parses into SystemNotify. Status 1 shows
        // its text in the notice bar and any other status hides the bar; an empty value leaves the
        // bar as it was.
        Map<String, String> data = new TreeMap<>();
        data.put("name", "akb_system_notify");
        ApiManager.getInstance().getConfiguration(data, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                // Bound views are null after onDestroyView, so late responses stop here.
                if (sclSysMessage == null) {
                    return;
                }
                if (result.meta.code == 200) {
                    if(!TextUtils.isEmpty(result.results.akb_system_notify)){
                        ConfigurationInfo.SystemNotify systemNotify = new Gson().fromJson(result.results.akb_system_notify,ConfigurationInfo.SystemNotify.class);
                        if(systemNotify != null){
                            if(systemNotify.status == 1){
                                sclSysMessage.setText(systemNotify.text);
                                flSysMessageLayout.setVisibility(View.VISIBLE);
                                sclSysMessage.requestFocus();

                                ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) topBtn.getLayoutParams();
                                // With the authorization bar visible, the notice moves to 50dp
                                // above the bottom and the back-to-top button to 70dp; otherwise
                                // the button goes to 64dp.
                                if (flTBAuth.getVisibility() == View.VISIBLE) {
                                    ViewGroup.MarginLayoutParams systemMessageParam = (ViewGroup.MarginLayoutParams) flSysMessageLayout.getLayoutParams();
                                    systemMessageParam.bottomMargin = SizeUtils.dp2px(50);
                                    layoutParam.bottomMargin = SizeUtils.dp2px(70);
                                } else {
                                    layoutParam.bottomMargin = SizeUtils.dp2px(64);
                                }
                            }else{
                                flSysMessageLayout.setVisibility(View.GONE);
                            }

                        }

                    }

                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    private void loadMallClassify() {
        ApiManager.getInstance().getMallClassifies(new ApiCallback<BasicResult<List<MallClassifyInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<MallClassifyInfo>> result) {
                if (result.meta.code == 200) {
                    if (result.results != null && !result.results.isEmpty()) {
                        // Only the first category's catid decides the videos in the strip.
                        mallClassifies = result.results;
                        //获取抖券
                        loadDouVideos(mallClassifies.get(0).catid);
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String s) {
            }
        });
    }

    private void loadDouVideos(String catid) {
        Map<String, String> params = new TreeMap<>();
        params.put("cat_id", catid);
        // Ten are requested, but at most nine are kept below: a 10-item response keeps its first
        // 9, followed by the "more" footer.
        params.put("page_size", "10");
        ApiManager.getInstance().getDouVideoList(params, new ApiCallback<BasicResult<List<DouVideoInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<DouVideoInfo>> result) {
                if (mLlDouquan == null) {
                    return;
                }
                if (result.meta.code == 200) {
                    // An empty result leaves the strip hidden, as loadGoodsVideoSwitch set it.
                    if (!result.results.isEmpty()) {
                        mLlDouquan.setVisibility(View.VISIBLE);
                        // Edited in place because the video adapter holds this same list; the
                        // wrapper is notified because it is the adapter on the RecyclerView.
                        douVideos.clear();
                        if (result.results.size() > 9) {
                            douVideos.addAll(result.results.subList(0, 9));
                        } else {
                            douVideos.addAll(result.results);
                        }
                        douquanWrapper.notifyDataSetChanged();
                        // Each reload shows the strip from the first video.
                        mRvDouquan.scrollToPosition(0);
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String s) {
            }
        });
    }

    /**
     * For a logged-in user the summary is fetched after 800 ms. The dot is shown as soon as any
     * summary reports unread messages, and a failed request hides it. Logged-out users get the
     * badge hidden at once.
     */
    private void refreshMessageBadge() {
        if (LoginChecker.isLoggedIn()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing the flag when the request starts keeps onResume and onHiddenChanged
                    // from starting another fetch.
                    pendingMessageRefresh = false;
                    ApiManager.getInstance().getMessageSummary(new ApiCallback<BasicResult<List<MsgSummaryInfo>>>() {
                        @Override
                        public void onSuccess(BasicResult<List<MsgSummaryInfo>> result) {
                            if (result.meta.code == 200) {
                                for (int i = 0; i < result.results.size(); i++) {
                                    if (result.results.get(i).msg_have_noread) {
                                        informBadge.showCirclePointBadge();
                                        break;
                                    }
                                }
                            } else {
                                ToastHelper.showToast(result.meta.msg);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            informBadge.hiddenBadge();
                        }
                    });
                }
            }, 800);
        } else {
            informBadge.hiddenBadge();
        }
    }

    private void refreshTaoAuth() {
        if (!LoginChecker.isLoggedIn()) {
            return;
        }
        ApiManager.getInstance().getTaoAuthInfo(new ApiCallback<BasicInfo<TaoAuthInfo>>() {
            @Override
            public void onSuccess(BasicInfo<TaoAuthInfo> result) {
                if (flTBAuth == null) {
                    return;
                }
                if (result.code == 200) {
                    // special takes priority over relation. Either non-empty value shows the
                    // authorization bar and becomes authParam; both empty hide the bar. A non-200
                    // code leaves the bar as it was.
                    if (!TextUtils.isEmpty(result.data.special)) {
                        updateTbAuthViews(true);
                        authParam = result.data.special;
                    } else if (!TextUtils.isEmpty(result.data.relation)) {
                        updateTbAuthViews(true);
                        authParam = result.data.relation;
                    } else {
                        updateTbAuthViews(false);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Shows or hides the authorization bar and moves the bottom elements to match. When the bar is
     * shown, the notice is lifted to 50dp. When it is hidden, the notice drops to 5dp, and the
     * back-to-top button goes to 64dp if the notice is visible or 20dp if not.
     */
    private void updateTbAuthViews(boolean isShow) {
        ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) topBtn.getLayoutParams();

        if (isShow) {
            flTBAuth.setVisibility(View.VISIBLE);

            if (flTBAuth.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams systemMessageParam = (ViewGroup.MarginLayoutParams) flSysMessageLayout.getLayoutParams();
                systemMessageParam.bottomMargin = SizeUtils.dp2px(50);
            } else {
                layoutParam.bottomMargin = SizeUtils.dp2px(64);
            }
        } else {
            flTBAuth.setVisibility(View.GONE);

            if (flSysMessageLayout.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams systemMessageParam = (ViewGroup.MarginLayoutParams) flSysMessageLayout.getLayoutParams();
                systemMessageParam.bottomMargin = SizeUtils.dp2px(5);
                layoutParam.bottomMargin = SizeUtils.dp2px(64);
            } else {
                layoutParam.bottomMargin = SizeUtils.dp2px(20);
            }
        }
    }

    /**
     * Receives a BooleanHolder event: true shows the unread dot, false hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventHomeRedDot(BooleanHolder event) {
        if (event.value)
            informBadge.showCirclePointBadge();
        else
            informBadge.hiddenBadge();
    }

    /**
     * 登录成功/退出登录刷新界面数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogout(LoginStateEvent event) {
        // Both login and logout reload the modules, using the refresh cache mode.
        loadHomeData(false);

        if (event.loggedIn) {
            loadGoodsVideoSwitch();
            refreshTaoAuth();
        } else {
            // On logout the authorization bar goes away, and the bottom margins follow the same
            // rule as updateTbAuthViews(false).
            ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) topBtn.getLayoutParams();

            flTBAuth.setVisibility(View.GONE);
            if (flSysMessageLayout.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams systemMessageParam = (ViewGroup.MarginLayoutParams) flSysMessageLayout.getLayoutParams();
                systemMessageParam.bottomMargin = SizeUtils.dp2px(5);
                layoutParam.bottomMargin = SizeUtils.dp2px(64);
            } else {
                layoutParam.bottomMargin = SizeUtils.dp2px(20);
            }
        }
        for (int i = 0; i < TAB_NAMES.length; i++) {
            HomeRecommendFragment fragment = tabFragments.get(i);
            // 尚未创建的分页无需刷新
            if (fragment == null) {
                continue;
            }
            // After login, each created tab is reset and only the visible one loads at once; the
            // others wait for lazy loading. After logout, the existing items are only rebound.
            if (event.loggedIn) {
                fragment.reset();
                if (i == mViewPager.getCurrentItem() && fragment != null)
                    fragment.lazyLoad();
            } else {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventTBAuth(AuthSuccessEvent event) {
        // Fired from onActivityResult after a successful authorization, so the bar status is
        // fetched again.
        refreshTaoAuth();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventTBAuthSuccess(TbAuthCompletedEvent event) {
        // TbAuthCompletedEvent hides the bar and resets the bottom margins.
        updateTbAuthViews(false);
    }

    /**
     * 首页推荐商品分页适配器
     */
    class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its manager has no fragment for this
            // position yet, so a new instance per call is expected.
            return HomeRecommendFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // The page count matches the title count.
            return TAB_NAMES.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // instantiateItem also returns restored fragments, which getItem never sees, so
            // tabFragments is filled here and holds every live page.
            HomeRecommendFragment fragment = (HomeRecommendFragment) super.instantiateItem(container, position);
            tabFragments.put(position, fragment);
            return fragment;
        }
    }


    /**
     * 抖音展示
     */
    public class HomeDouquanListRVAdapter extends RecyclerView.Adapter<HomeDouquanListRVAdapter.ViewHolder> {
        /**
         * Same list object as the fragment's douVideos, so in-place edits made there show after a
         * notify.
         */
        private List<DouVideoInfo> videos;
        private ItemClickListener<DouVideoInfo> itemClickListener;

        public HomeDouquanListRVAdapter(List<DouVideoInfo> videos) {
            this.videos = videos;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_douquan_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindVideo(position, videos.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return videos == null ? 0 : videos.size();
        }

        public void setOnItemClickListener(ItemClickListener<DouVideoInfo> itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_price)
            TextView tvPrice;
            @BindView(R.id.tv_coupon_price)
            TextView tvCouponPrice;
            @BindView(R.id.tv_watch_no)
            TextView tvWatchNo;
            /**
             * Position and item from the last bind, so the click handler reports what this holder
             * shows now.
             */
            private int position;
            private DouVideoInfo video;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bindVideo(int position, DouVideoInfo video) {
                this.position = position;
                this.video = video;
                // 观看人数
                tvWatchNo.setText(String.format("%s观看", video.video_watch_label));
                // Center-crop first, then 4dp rounded corners.
                Glide.with(HomeFragmentV2.this)
                        .load(video.commodityImg)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.img_holder_square_corners_10)
                                .error(R.mipmap.img_holder_square_corners_10)
                                .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(4.0f))))
                        .into(ivImg);
                // Title with a source icon from ShopSpanFactory, chosen by itemSource and
                // isTMall().
                tvTitle.setText(ShopSpanFactory.createIconText(video.commodityName, video.itemSource, video.isTMall(), 1));

                SpannableString couponPricejg;
                // A non-zero group price wins; otherwise the price after coupon is shown. Either
                // is formatted into the R.string.Rmb template.
                if (BigDecimalUtils.isZero(video.assembleGroupPrice)) {
                    couponPricejg = new SpannableString(String.format(MainApplication.sInstance.getString(R.string.Rmb), BigDecimalUtils.formatMoney(String.valueOf(video.getUseCouponPrice()))));
                } else {
                    couponPricejg = new SpannableString(String.format(MainApplication.sInstance.getString(R.string.Rmb), BigDecimalUtils.formatMoney(String.valueOf(video.assembleGroupPrice))));
                }
                tvPrice.setText(couponPricejg);

                // 0.00不显示
                BigDecimal couponPrice = new BigDecimal(video.couponPrice);
                // A zero coupon hides the label with INVISIBLE, which keeps its space in the
                // layout.
                if (couponPrice.compareTo(BigDecimal.ZERO) == 0) {
                    tvCouponPrice.setVisibility(View.INVISIBLE);
                } else {
                    tvCouponPrice.setVisibility(View.VISIBLE);
                    tvCouponPrice.setText(String.format("%s元券", BigDecimalUtils.formatPrice(String.valueOf(video.couponPrice))));
                }
            }

            @OnClick({R.id.constraintLayout})
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.constraintLayout) {
                    // The card click goes to the listener set in initDouquanList.
                    if (HomeDouquanListRVAdapter.this.itemClickListener != null) {
                        HomeDouquanListRVAdapter.this.itemClickListener.onItemClick(position, video);
                    }
                }
            }
        }
    }


    /**
     * Goods cards for the type-12 module, bound from InfoBean fields. Clicks go through
     * SeekAdapter.OnItemOperateListener, whose onItemClick is the method the holder calls.
     */
    public class HomeModuleVerticalListRVAdapter extends RecyclerView.Adapter<HomeModuleVerticalListRVAdapter.ViewHolder> {
        private List<HomeTypeSettingInfo.InfoBean> items;
        private SeekAdapter.OnItemOperateListener<HomeTypeSettingInfo.InfoBean> itemOperateListener;

        public HomeModuleVerticalListRVAdapter(List<HomeTypeSettingInfo.InfoBean> list) {
            items = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Binding reads the entry at the same position from the info list passed in.
            holder.bindCommodity(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setOnItemOperateListener(SeekAdapter.OnItemOperateListener<HomeTypeSettingInfo.InfoBean> itemOperateListener) {
            this.itemOperateListener = itemOperateListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_img)
            ImageView iv_img;
            @BindView(R.id.tv_name)
            TextView tv_name;
            @BindView(R.id.ll_coupon)
            View llCoupon;
            @BindView(R.id.tv_coupon_price)
            TextView tvCouponPrice;
            @BindView(R.id.tv)
            TextView tvCouponText;
            @BindView(R.id.statistics_tv)
            TextView statistics_tv;
            @BindView(R.id.shop_tv)
            TextView shop_tv;
            @BindView(R.id.tv_price)
            TextView tvPrice;
            @BindView(R.id.tv_original_price)
            TextView tvOriginalPrice;
            @BindView(R.id.tv_share_gain)
            TextView tvShareGain;

            private int position;
            private HomeTypeSettingInfo.InfoBean bean;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bindCommodity(int position, HomeTypeSettingInfo.InfoBean bean) {
                this.position = position;
                this.bean = bean;
                // Markup in the title is stripped and written back into the bean, so later binds
                // of the same bean find it already clean. Example: "<span class=H>Tea</span> cup"
                // becomes "Tea cup".
                if(bean.goods_title.contains("span class=")){
                    bean.goods_title = bean.goods_title.replaceAll("<span class=H>|</span>","");
                }
                tv_name.setText(ShopSpanFactory.createIconText(bean.goods_title, bean.source, bean.is_tmall == 1, 1));
                tvCouponPrice.setText(String.format("%s元券", BigDecimalUtils.formatPrice(String.valueOf(bean.coupon_quota))));
                String format;
                // A non-zero group price replaces the coupon price.
                if (BigDecimalUtils.isZero(bean.pingou_price)) {
                    format = BigDecimalUtils.formatMoney(String.valueOf(bean.coupon_price));
                } else {
                    format = BigDecimalUtils.formatMoney(String.valueOf(bean.pingou_price));
                }
                // A decimal price is split so that the integer part and the point are large:
                // "12.90" renders as ¥ at 12sp, "12." at 18sp and "90" at 12sp. Without a point,
                // the whole number is 18sp.
                if (format.indexOf('.') > 0) {
                    String price1Left = format.substring(0, format.indexOf('.') + 1);
                    String price1Right = format.substring(format.indexOf('.') + 1);
                    SpanUtils.with(tvPrice)
                            .append("¥")
                            .setFontSize(12, true)
                            .append(price1Left)
                            .setFontSize(18, true)
                            .append(price1Right)
                            .setFontSize(12, true)
                            .create();
                } else {
                    SpanUtils.with(tvPrice)
                            .append("¥")
                            .setFontSize(12, true)
                            .append(format)
                            .setFontSize(18, true)
                            .create();
                }
                // 添加中线
                // 设置中线画笔
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // The original price is struck through by the paint flags set just above, with
                // anti-aliasing kept.
                tvOriginalPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb), BigDecimalUtils.formatMoney(bean.original_price)));

                // 0.00不显示
                if (new BigDecimal(bean.coupon_quota).compareTo(BigDecimal.ZERO) == 0) {
                    // A zero coupon hides the coupon block, its texts and the struck-through
                    // original price together.
                    llCoupon.setVisibility(View.INVISIBLE);
                    tvCouponPrice.setVisibility(View.INVISIBLE);
                    tvCouponText.setVisibility(View.INVISIBLE);
                    tvOriginalPrice.setVisibility(View.INVISIBLE);
                } else {
                    llCoupon.setVisibility(View.VISIBLE);
                    tvCouponPrice.setVisibility(View.VISIBLE);
                    tvCouponText.setVisibility(View.VISIBLE);
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                }
                shop_tv.setText(bean.shop_name);
                statistics_tv.setVisibility(View.VISIBLE);
                // The sales count is formatted by formatWan with two decimals, and trailing zeros
                // are removed before it goes into the statistics template.
                statistics_tv.setText(String.format(MainApplication.sInstance.getResources().getString(R.string.statistics), BigDecimalUtils.stripTrailingZeros(String.valueOf(BigDecimalUtils.formatWan(String.valueOf(bean.sale), 2)))));
                Glide.with(HomeFragmentV2.this)
                        .load(bean.img)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.img_holder_square_corners_10)
                                .error(R.mipmap.img_holder_square_corners_10)
                                .transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(4))))
                        .into(iv_img);
                // Source-1 goods show share gain only when the application flag set from
                // is_show_estimate is on; goods from other sources go through showShareGain on
                // every bind.
                if (bean.source == 1) {
                    //淘宝商品按配置决定是否显示分享赚
                    if (MainApplication.sInstance.isInitialized())
                        showShareGain(bean);
                    else
                        tvShareGain.setVisibility(View.GONE);
                } else {
                    showShareGain(bean);
                }
            }

            private void showShareGain(HomeTypeSettingInfo.InfoBean bean) {
                // Hidden when the rebate is empty, the user is logged out or the rebate is zero;
                // otherwise shown with the formatted amount.
                if (TextUtils.isEmpty(bean.rebate_amount)
                        || !LoginChecker.isLoggedIn()
                        || new BigDecimal(bean.rebate_amount).compareTo(BigDecimal.ZERO) == 0) {
                    tvShareGain.setVisibility(View.GONE);
                } else {
                    tvShareGain.setVisibility(View.VISIBLE);
                    tvShareGain.setText(String.format(MainApplication.sInstance.getString(R.string.share_gain),
                            BigDecimalUtils.formatMoney(bean.rebate_amount)));
                }
            }

            /**
             * The annotation holds a raw view id; a click on that view forwards the bound bean to
             * the listener.
             */
            @OnClick(2131297347)
            public void onClick(View v) {
                if (HomeModuleVerticalListRVAdapter.this.itemOperateListener != null) {
                    HomeModuleVerticalListRVAdapter.this.itemOperateListener.onItemClick(position, bean);
                }
            }
        }
    }



    /**
     * Image-only cells for the grid modules. Each cell is created in code at the width and height
     * addGridModule computed, so the cells match the list height set there.
     */
    public class HomeModuleHorizontalGridRVAdapter extends RecyclerView.Adapter<HomeModuleHorizontalGridRVAdapter.ViewHolder> {
        private List<HomeTypeSettingInfo.InfoBean> items;
        private int itemWidth;
        private int itemHeight;
        private ItemClickListener<HomeTypeSettingInfo.InfoBean> itemClickListener;


        public HomeModuleHorizontalGridRVAdapter(List<HomeTypeSettingInfo.InfoBean> items, int itemWidth, int itemHeight) {
            this.items = items;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            imageView.setLayoutParams(layoutParams);
            // FIT_XY stretches each image to the cell.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return new ViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindImage(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }


        public void setOnItemClickListener(ItemClickListener<HomeTypeSettingInfo.InfoBean> itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private int position;
            private HomeTypeSettingInfo.InfoBean bean;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // The holder listens to its own view; position and bean are replaced on each bind.
                itemView.setOnClickListener(this);
            }

            public void bindImage(int position, HomeTypeSettingInfo.InfoBean bean) {
                this.position = position;
                this.bean = bean;
                Glide.with(HomeFragmentV2.this)
                        .load(bean.img)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.img_holder_square)
                                .error(R.mipmap.img_holder_square))
                        .into((ImageView) itemView);
            }

            @Override
            public void onClick(View v) {
                if (HomeModuleHorizontalGridRVAdapter.this.itemClickListener != null) {
                    HomeModuleHorizontalGridRVAdapter.this.itemClickListener.onItemClick(position, bean);
                }
            }
        }
    }


    /**
     * Horizontal list for type-11 modules, with two cell kinds chosen per entry by is_more.
     */
    public class HomeModuleHorizontalListRVAdapter extends RecyclerView.Adapter<HomeModuleHorizontalListRVAdapter.AbsViewHolder> {
        public static final int TYPE_GOODS = 1;
        public static final int TYPE_PIC = 2;

        private List<HomeTypeSettingInfo.InfoBean> items;
        private ItemClickListener<HomeTypeSettingInfo.InfoBean> itemClickListener;

        public HomeModuleHorizontalListRVAdapter(List<HomeTypeSettingInfo.InfoBean> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public AbsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type decides the layout: home_hot_item_pic for picture cells, home_hot_item
            // for goods cards.
            if (viewType == TYPE_PIC)
                return new PicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_hot_item_pic, parent, false));
            else
                return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_hot_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AbsViewHolder holder, int position) {
            holder.bind(position, items.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            // is_more == 1 selects the picture cell; any other value gives a goods card.
            return items.get(position).is_more == 1 ? TYPE_PIC : TYPE_GOODS;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public abstract class AbsViewHolder extends RecyclerView.ViewHolder {
            /**
             * Common base, so onBindViewHolder can call bind on either kind of holder.
             */
            public AbsViewHolder(View itemView) {
                super(itemView);
            }

            public abstract void bind(int position, HomeTypeSettingInfo.InfoBean bean);
        }

        public void setOnItemClickListener(ItemClickListener<HomeTypeSettingInfo.InfoBean> itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public class GoodsViewHolder extends AbsViewHolder {
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_price)
            TextView tvPrice;
            @BindView(R.id.ll_coupon)
            View llCoupon;
            @BindView(R.id.tv_coupon_price)
            TextView tvCouponPrice;

            private int position;
            private HomeTypeSettingInfo.InfoBean bean;

            public GoodsViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void bind(int position, HomeTypeSettingInfo.InfoBean bean) {
                this.position = position;
                this.bean = bean;
                Glide.with(HomeFragmentV2.this)
                        .load(bean.img)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.img_holder_square)
                                .error(R.mipmap.img_holder_square))
                        .into(ivImg);
                tvTitle.setText(bean.goods_title);

                SpannableString couponPricejg;
                if (BigDecimalUtils.isZero(bean.pingou_price)) {
                    // Same price rule as the vertical list: a non-zero group price replaces the
                    // coupon price.
                    couponPricejg = new SpannableString(String.format(MainApplication.sInstance.getString(R.string.Rmb), BigDecimalUtils.formatMoney(bean.coupon_price)));
                } else {
                    couponPricejg = new SpannableString(String.format(MainApplication.sInstance.getString(R.string.Rmb), BigDecimalUtils.formatMoney(String.valueOf(bean.pingou_price))));
                }
                // The first character of the formatted price is set to 10dp.
                couponPricejg.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvPrice.setText(couponPricejg);

                // 0.00不显示
                if (new BigDecimal(bean.coupon_quota).compareTo(BigDecimal.ZERO) == 0) {
                    // A zero coupon hides its block and keeps the space.
                    llCoupon.setVisibility(View.INVISIBLE);
                } else {
                    llCoupon.setVisibility(View.VISIBLE);
                    tvCouponPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb), BigDecimalUtils.formatPrice(String.valueOf(bean.coupon_quota))));
                }
            }

            @OnClick({R.id.constraintLayout})
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.constraintLayout) {
                    if (HomeModuleHorizontalListRVAdapter.this.itemClickListener != null) {
                        HomeModuleHorizontalListRVAdapter.this.itemClickListener.onItemClick(position, bean);
                    }
                }
            }
        }

        public class PicViewHolder extends AbsViewHolder {
            @BindView(R.id.iv_img)
            ImageView ivImg;

            private int position;
            private HomeTypeSettingInfo.InfoBean bean;

            public PicViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void bind(int position, HomeTypeSettingInfo.InfoBean bean) {
                this.position = position;
                this.bean = bean;
                Glide.with(HomeFragmentV2.this)
                        .load(bean.img)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.img_holder_promotion_big)
                                .error(R.mipmap.img_holder_promotion_big))
                        .into(ivImg);
            }

            /**
             * The annotation holds a raw view id; a click on that view forwards the bound bean to
             * the listener.
             */
            @OnClick(2131296938)
            public void onClick() {
                if (HomeModuleHorizontalListRVAdapter.this.itemClickListener != null) {
                    HomeModuleHorizontalListRVAdapter.this.itemClickListener.onItemClick(position, bean);
                }
            }
        }
    }
}
