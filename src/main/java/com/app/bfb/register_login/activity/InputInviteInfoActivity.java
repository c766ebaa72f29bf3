/*
 * Lets the user enter, paste or scan an invite code, finds the matching recommenders on the
 * server, and lets one be picked and submitted. Text reaches inviteCodeSubject from three places:
 * edits in etCode of 6 or more characters, losing focus, and the clipboard read on each resume.
 * The subject runs a switchMap search, and its observer fills recommenders and the Adapter. The
 * flags fromClipboard, skipNextTextChange, abandonLastRequest and etCodeFocused are shared by the
 * text watcher, the focus listener and the observer, and they decide which results are shown or
 * dropped. A successful submit or a skip goes through checkFocusAndFinish, which reads a server
 * configuration to choose between simply finishing and opening OnFocusUSActivity.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.entities.MetaBean;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.ClearEditText;
import com.app.bfb.register_login.entities.OfficialAccount;
import com.app.bfb.register_login.entities.SMSCodeInfoV2;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.TjrInfo;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CustomActivityManager;
import unnamed.ErrorUtils;
import unnamed.LoadingDialog;
import unnamed.LoginManager;
import unnamed.Permissions;
import unnamed.RefreshDataEvent;
import unnamed.SmsCodeHandler;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class InputInviteInfoActivity extends BaseActivity{

    /**
     * Passed under the "laiyuan" extra by every static starter below; only the confirm click reads
     * it.
     */
    public enum Source {
        Register,
        Modify
    }
    private Source source;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;

    /**
     * Sent as "code" to changeReferrer and as "code_token" when registering.
     */
    private String codeToken;
    /**
     * Results of the latest successful search, shown by the Adapter; set to null by
     * resetRecommenders, where getItemCount then reports 0.
     */
    private List<TjrInfo> recommenders;
    private Adapter adapter;
    private String mobile;
    private String thirdPartyPlatform;
    /**
     * Only the keys "uid", "unionid", "name" and "iconurl" are read, when registering.
     */
    private HashMap<String, String> thirdPartyInfo;
    /**
     * True while the search in flight was started from clipboard text. It is cleared at the end of
     * each observer onNext, on focus loss, and by the text watcher.
     */
    private boolean fromClipboard = false;
    /**
     * Set by the observer just before it writes the matched seek_text into etCode, so the
     * afterTextChanged caused by that write does not start a second search.
     */
    private boolean skipNextTextChange = false;
    /**
     * Mirrors etCode focus; it gates the clear icon and whether failed searches show an error.
     */
    private boolean etCodeFocused = false;
    /**
     * Set when the text drops below 6 characters, so a response that is still in flight is ignored
     * in onNext instead of filling the list for text that is no longer there.
     */
    private boolean abandonLastRequest = false;

    /**
     * Created in setupSearch; every search request passes through it.
     */
    private PublishSubject<String> inviteCodeSubject;
    //是否从相机页面返回
    private boolean  returningFromScan = false;

    private String password;
    private String confirmPassword;

    /**
     * No mobile, password or third-party extras are put here, so those fields stay null in
     * onCreate.
     */
    public static void startRegister(Activity activity, String token, int requestCode) {
        Intent intent = new Intent(activity, InputInviteInfoActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("laiyuan", Source.Register);
        activity.startActivityForResult(intent, requestCode);
    }
    public static void startRegisterWithMobile(Activity activity, String token, String mobile, String tag, String password, String confirmPasssword,int requestCode) {
        Intent intent = new Intent(activity, InputInviteInfoActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("mobile", mobile);
        intent.putExtra("TAG", tag);
        intent.putExtra("laiyuan", Source.Register);
        intent.putExtra("password",password);
        intent.putExtra("confirmPwd",confirmPasssword);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * map must really be a HashMap<String, String>, because onCreate casts it to that type.
     */
    public static void startRegisterWithMap(Activity activity, String token, String mobile, String tag, Serializable map, String password, String confirmPasssword , int requestCode) {
        Intent intent = new Intent(activity, InputInviteInfoActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("mobile", mobile);
        intent.putExtra("TAG", tag);
        intent.putExtra("map", map);
        intent.putExtra("laiyuan", Source.Register);
        intent.putExtra("password",password);
        intent.putExtra("confirmPwd",confirmPasssword);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses startActivity, so the RESULT_OK set on finishing reaches no caller.
     */
    public static void startModify(Activity activity, String token) {
        Intent intent = new Intent(activity, InputInviteInfoActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("laiyuan", Source.Modify);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window flags are in place before the layout is
        // inflated.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invite_info);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The getColor overload that takes a Theme exists only from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            }
            else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }

        Intent intent = getIntent();
        // Every static starter sets this extra, so source is Register or Modify.
        source = (Source)intent.getSerializableExtra("laiyuan");
        codeToken = intent.getStringExtra("token");
        mobile = intent.getStringExtra("mobile");
        thirdPartyPlatform = intent.getStringExtra("TAG");
        thirdPartyInfo = (HashMap<String, String>) intent.getSerializableExtra("map");
        password = intent.getStringExtra("password");
        confirmPassword = intent.getStringExtra("confirmPwd");

        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A scan result was just written into etCode, so the clipboard check is skipped once;
        // otherwise a clipboard search could replace the scanned code.
        if( returningFromScan ){
            returningFromScan = false;
            return;
        }
        // Posted to the view's queue so the clipboard is read after the resume has completed.
        etCode.post(new Runnable() {
            @Override
            public void run() {
                pasteFromClipboard();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 matches startScan. Setting the text fires afterTextChanged, which
        // searches when the code has 6 or more characters.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            returningFromScan = true;
            String inviteCode = data.getStringExtra("inviteCode");
            etCode.setText(inviteCode);
            etCode.setSelection(inviteCode.length());
        }
    }

    @OnClick({R.id.iv_scan, R.id.cl_root, R.id.tv_skip, R.id.iv_close, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                // On API 29 and below the camera and album permission is checked first; on later
                // versions the scanner opens directly.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    if (!PermissionUtils.isGranted(Permissions.CAMERA_ALBUM.permission)) {
                        // The explanation dialog stays up while the system prompt is pending and
                        // is dismissed in both callbacks.
                        LoadingDialog dialog = new LoadingDialog(this);
                        dialog.show();
                        dialog.setContent("相机和相册权限使用说明", "用于图片扫码识别场景");
                        PermissionUtils.permission(Permissions.CAMERA_ALBUM.permission)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                dialog.dismiss();
                                startScan();
                            }

                            @Override
                            public void onDenied() {
                                ToastHelper.showToast(getString(R.string.camera_storage_permission_denied));
                                dialog.dismiss();
                            }
                        })
                        .request();
                    }
                    else {
                        startScan();
                    }
                }
                else {
                    startScan();
                }
                break;
            // Tapping the background clears focus, and the focus listener then searches with the
            // current text.
            case R.id.cl_root:
                etCode.clearFocus();
                KeyboardUtils.hideSoftInput(etCode);
                break;
            // Skips choosing a recommender and still goes through the follow-account check.
            case R.id.tv_skip:
                checkFocusAndFinish();
                break;
            // Finishes without setting a result, so the caller receives RESULT_CANCELED.
            case R.id.iv_close:
                finish();
                break;
            // Both sources submit the same way, with type "0"; nothing is sent unless a row is
            // selected.
            case R.id.tv_confirm:
                if (source == Source.Register) {
                    submitRecommender("0");
                }
                else if (source == Source.Modify) {
                    submitRecommender("0");
                }
                break;
            default:
                break;
        }
    }

    private void setupViews() {
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etCodeFocused) {
                    etCode.setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvErrorMsg.setVisibility(View.INVISIBLE);
                // Any edit clears the list and the selection before a new search starts, so
                // confirm does nothing until fresh results arrive.
                resetRecommenders();
                if (fromClipboard) {
                    fromClipboard = false;
                    // This change is the observer's own write of seek_text, so no new search is
                    // started.
                    if (skipNextTextChange) {
                        skipNextTextChange = false;
                    }
                    else if (s.length() >= 6) {
                        abandonLastRequest = false;
                        inviteCodeSubject.onNext(s.toString());
                    }
                    else {
                        abandonLastRequest = true;
                    }
                }
                else if (s.length() >= 6) {
                    abandonLastRequest = false;
                    inviteCodeSubject.onNext(s.toString());
                }
                else {
                    abandonLastRequest = true;
                }
            }
        });
        etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etCode.setClearIconVisible(etCode.length() > 0);
                }
                else {
                    etCode.setClearIconVisible(false);
                }
                etCodeFocused = hasFocus;

                // Losing focus searches the current text even when it has fewer than 6 characters;
                // an empty field is dropped by the filter. With etCodeFocused now false, a failed
                // result shows its error.
                if (!hasFocus) {
                    fromClipboard = false;
                    abandonLastRequest = false;
                    inviteCodeSubject.onNext(etCode.getText().toString());
                }
            }
        });
        // Gaining focus does not touch the subject, so focus can be requested before setupSearch
        // creates it.
        etCode.requestFocus();

        setupSearch();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every row, including the first, gets 24dp of space above it.
                outRect.top = SizeUtils.dp2px(24);
            }
        });
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * switchMap drops the previous in-flight search whenever a new code arrives, so only the
     * latest query reaches onNext.
     */
    private void setupSearch() {
        inviteCodeSubject = PublishSubject.create();
        inviteCodeSubject.filter(new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                return s.length() > 0;
            }
        })
        .switchMap(new Function<String, Observable<BasicResult<List<TjrInfo>>>>() {
            @Override
            public Observable<BasicResult<List<TjrInfo>>> apply(String s) throws Exception {
                Map<String, String> map = new TreeMap<>();
                map.put("tjr", s);
                // Network errors become a result with code 100 instead of an onError. An error
                // would end the subscription, and no later code could then be searched.
                return ApiManager.getInstance().searchRecommender(map).subscribeOn(Schedulers.io()).onErrorReturn(new Function<Throwable, BasicResult<List<TjrInfo>>>() {
                    @Override
                    public BasicResult<List<TjrInfo>> apply(Throwable throwable) throws Exception {
                        BasicResult<List<TjrInfo>> result = new BasicResult<>();
                        result.meta = new MetaBean();
                        // Code 100 marks a local failure; onNext shows it as a toast instead of
                        // the inline error.
                        result.meta.code = 100;
                        result.meta.msg = ErrorUtils.toErrorMessage(throwable);
                        return result;
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<BasicResult<List<TjrInfo>>>() {
            @Override
            public void onNext(BasicResult<List<TjrInfo>> result) {
                Logger.i("Observer onNext");
                if (abandonLastRequest) {
                    Logger.i("Observer isAbandonLastRequest");
                    return;
                }
                // Success needs code 200 and a non-empty list; anything else falls through to the
                // clipboard fallback or the error display.
                if (result.meta.code == 200 && result.results != null && !result.results.isEmpty()) {
                    if (fromClipboard) {
                        skipNextTextChange = true;
                        recommenders = result.results;
                        etCode.setText(recommenders.get(0).seek_text);
                        etCode.setSelection(etCode.length());
                    }

                    recommenders = result.results;
                    // A single match is preselected at position 0; two or more need the user to
                    // pick one.
                    if (recommenders.size() > 1) {
                        adapter.selectedPosition = -1;
                    }
                    else {
                        adapter.selectedPosition = 0;
                    }
                    adapter.notifyDataSetChanged();

                    ((ViewGroup.MarginLayoutParams)tvConfirm.getLayoutParams()).topMargin = SizeUtils.dp2px(24);
                    tvHint.setVisibility(View.VISIBLE);
                }
                else if (fromClipboard) {
                    if (!TextUtils.isEmpty(MainApplication.sInstance.registrationId)) {
                        etCode.setText(MainApplication.sInstance.registrationId);
                        etCode.setSelection(etCode.length());
                    }
                }
                else {
                    resetRecommenders();
                    // Errors stay hidden while the user is typing; they are reported by the search
                    // that the focus listener sends on blur.
                    if (!etCodeFocused) {
                        if (result.meta.code == 100) {
                            ToastHelper.showToast(result.meta.msg);
                        }
                        else {
                            tvErrorMsg.setText(result.meta.msg);
                            tvErrorMsg.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The clipboard mode lasts for one response only.
                fromClipboard = false;
            }

            @Override
            public void onError(Throwable e) {
                // Only logs; after onError the stream has ended and no further results are
                // delivered.
                Logger.e("Observer onError " + e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Clears the list, the selection, the hint and the error, and restores the 40dp margin above
     * confirm.
     */
    private void resetRecommenders() {
        tvHint.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.GONE);
        recommenders = null;
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
        ((ViewGroup.MarginLayoutParams)tvConfirm.getLayoutParams()).topMargin = SizeUtils.dp2px(40);
    }

    /**
     * Clipboard text is sent straight to the search without being put into the field. The field
     * changes only when a match returns seek_text, or through the registrationId fallback.
     */
    private void pasteFromClipboard() {
        ClipboardManager cm = (ClipboardManager) MainApplication.sInstance.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null && cm.hasPrimaryClip()) {
            ClipData clipData = cm.getPrimaryClip();
            if (clipData != null && clipData.getItemAt(0) != null) {
                if (!TextUtils.isEmpty(clipData.getItemAt(0).getText())) {
                    fromClipboard = true;
                    abandonLastRequest = false;
                    inviteCodeSubject.onNext(clipData.getItemAt(0).getText().toString());
                }
            }
        }
    }

    /**
     * Registers with the chosen recommender's invite_code, or an empty string when none is
     * selected. For the "qq" platform the third-party id comes from "uid"; for any other platform
     * it comes from "unionid".
     */
    private void submitRegistration(String tjrtype) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("recommender", adapter.selectedPosition != -1 ? recommenders.get(adapter.selectedPosition).invite_code : "");
        params.put("code_token", codeToken);
        params.put("mobile", mobile);
        params.put("recommender_type", tjrtype);
        params.put("area_code", SmsCodeHandler.COUNTRY_CODE);
        params.put("pwd", password);
        params.put("confirmPwd",confirmPassword);
        if (thirdPartyInfo != null) {
            params.put("third_party_platform", thirdPartyPlatform);
            params.put("third_party_id", (String) (TextUtils.equals(thirdPartyPlatform, "qq") ? thirdPartyInfo.get("uid") : thirdPartyInfo.get("unionid")));
            params.put("third_party_name", thirdPartyInfo.get("name"));
            params.put("third_party_unionid", thirdPartyInfo.get("unionid"));
            params.put("third_party_avatar", thirdPartyInfo.get("iconurl"));
        }
        ApiManager.getInstance().registerWithRecommender(params, new ApiCallback<BasicResult<SMSCodeInfoV2>>() {
            @Override
            public void onSuccess(BasicResult<SMSCodeInfoV2> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    // The account is saved as logged in before the follow-account check decides
                    // how to close.
                    LoginManager.saveLoginInfo(result.results.user.ddusername, result.results.user.id, result.results.token, InputInviteInfoActivity.this);
                    ToastHelper.showToast(result.results.message);
                    checkFocusAndFinish();
                }
                else if (result.meta.code == 50006) {
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put(HintDialogV2.KEY_CONTENT, result.meta.msg);
                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(map);
                    builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    // The dialog and its button texts come from the top activity held by
                    // CustomActivityManager, not from this activity.
                    builder.setCancelText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.QQ_No));
                    builder.setConfirmText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.cellphone_register));
                    new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            submitRegistration("2");
                        }

                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            submitRegistration("1");
                        }
                    }).show();
                }
                else {
                    tvErrorMsg.setText(result.meta.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * Changes the referrer to the selected recommender's invite_code. With nothing selected it
     * returns without a request, after briefly showing the progress indicator.
     */
    private void submitRecommender(String tjrtype) {
        progressHud.show();
        if (adapter.selectedPosition == -1) {
            progressHud.dismiss();
            return;
        }

        Map<String, String> params = new TreeMap<>();
        params.put("tjrname", recommenders.get(adapter.selectedPosition).invite_code);
        params.put("code", codeToken);
        params.put("tjrtype", tjrtype);
        ApiManager.getInstance().changeReferrer(params, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    // Other screens that subscribe to RefreshDataEvent reload after the change.
                    EventBus.getDefault().post(new RefreshDataEvent());
                    checkFocusAndFinish();
                }
                else if (info.code == -20008) {
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put(HintDialogV2.KEY_CONTENT, info.msg);
                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(map);
                    builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    builder.setCancelText(getString(R.string.QQ_No));
                    builder.setConfirmText(getString(R.string.cellphone_register));
                    new HintDialogV2(InputInviteInfoActivity.this, builder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            submitRecommender("2");
                        }

                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            submitRecommender("1");
                        }
                    }).show();
                }
                else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                ToastHelper.showToast(error);
            }
        });
    }

    private void startScan() {
        // Request code 9 is handled in onActivityResult.
        ScanActivity.start(this, "recommender", 9);
    }

    /**
     * Fetches the "login_wechat_focus_conf" setting, a JSON string parsed into OfficialAccount. If
     * show equals "1", the activity closes with RESULT_OK and OnFocusUSActivity opens with the
     * logo and name. Any other value, or a missing or empty setting, just closes with RESULT_OK. A
     * non-200 code or a failure shows a toast and leaves the screen open.
     */
    private void checkFocusAndFinish() {
        Map<String, String> params = new TreeMap<>();
        params.put("name", "login_wechat_focus_conf");
        progressHud.show();
        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    if (!TextUtils.isEmpty(result.results.login_wechat_focus_conf)) {
                        OfficialAccount info = new Gson().fromJson(result.results.login_wechat_focus_conf, OfficialAccount.class);
                        if (info != null) {
                            if (!TextUtils.isEmpty(info.show) && info.show.equals("1")) {
                                setResult(RESULT_OK);
                                finish();
                                OnFocusUSActivity.start(InputInviteInfoActivity.this, info.logo, info.name);
                            }
                            else {
                                finishWithResult();
                            }
                        }
                        else {
                            finishWithResult();
                        }
                    }
                    else {
                        finishWithResult();
                    }
                }
                else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                ToastHelper.showToast(error);
            }
        });
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Inner class that reads the activity's recommenders directly. selectedPosition -1 means no
     * row is selected; the observer, resetRecommenders and row clicks all change it.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        /**
         * Read by both submit methods to pick the recommender to send.
         */
        private int selectedPosition = -1;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_select_recommender, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position, recommenders.get(position));
        }

        @Override
        public int getItemCount() {
            return recommenders == null ? 0 : recommenders.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.tv_invite_code)
            TextView tvInviteCode;
            @BindView(R.id.tv_nickname)
            TextView tvNickname;
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.iv_select)
            ImageView ivSelect;

            /**
             * Set on each bind so that a click knows which row it belongs to.
             */
            private int position;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            void bind(int position, TjrInfo recommender) {
                this.position = position;
                // Avatars are cropped to a circle, with the member icon as placeholder and on
                // error.
                Glide.with(ivImg).load(recommender.avatar).apply(new RequestOptions().placeholder(R.mipmap.ic_bfb_member).error(R.mipmap.ic_bfb_member).transform(new CircleCrop())).into(ivImg);
                // Without a nickname the nickname line is hidden and the invite-code margin drops
                // from 12dp to 0.
                if (TextUtils.isEmpty(recommender.nickname)) {
                    tvNickname.setVisibility(View.GONE);
                    ((ViewGroup.MarginLayoutParams)tvInviteCode.getLayoutParams()).bottomMargin = 0;
                }
                else {
                    tvNickname.setVisibility(View.VISIBLE);
                    tvNickname.setText(recommender.nickname);
                    ((ViewGroup.MarginLayoutParams)tvInviteCode.getLayoutParams()).bottomMargin = SizeUtils.dp2px(12);
                }
                tvInviteCode.setText(String.format("邀请码：%s", recommender.invite_code));
                // Only the selected row shows the check icon.
                ivSelect.setSelected(position == selectedPosition);
                if(ivSelect.isSelected()){
                    ivSelect.setVisibility(View.VISIBLE);
                }else {
                    ivSelect.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClick(View v) {
                // Tapping the selected row clears the selection; tapping any other row moves it
                // there. The full refresh then hides the previous row's icon.
                if (ivSelect.isSelected()) {
                    selectedPosition = -1;
                }
                else {
                    selectedPosition = position;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
