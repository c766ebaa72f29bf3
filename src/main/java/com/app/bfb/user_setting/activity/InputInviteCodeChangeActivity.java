/*
 * Lets the user type, paste or scan a referral code, looks up matching recommenders while the code
 * is edited, and submits the chosen one, either to finish a registration or to change the current
 * recommender. Text edits, loss of focus, a supplied initial code and clipboard pastes all push
 * strings into one PublishSubject. Its switchMap keeps only the newest lookup, and request errors
 * become results with code 100. Results fill the inner adapter, whose selectedPosition decides
 * which recommender the submit methods send. The flags pasting, skipNextSearch and abandonRequest
 * make sure that text written by the code does not start another lookup, and that replies which no
 * longer match the field are ignored.
 */
package com.app.bfb.user_setting.activity;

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
import com.app.bfb.register_login.activity.ScanActivity;
import com.app.bfb.register_login.entities.SMSCodeInfoV2;
import com.app.bfb.user_setting.entities.TjrInfo;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.AccountHelper;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.SmsCodeHandler;
import unnamed.CustomActivityManager;
import unnamed.ErrorUtils;
import unnamed.LoadingDialog;
import unnamed.LoginManager;
import unnamed.Permissions;
import unnamed.RefreshDataEvent;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.UserInfoApi;

/**
 * 编辑推荐人界面
 */
public class InputInviteCodeChangeActivity extends BaseActivity {
    // UI references.
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_inviteCode)
    TextView tvInviteCode;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private boolean pasting = false; // 是否在粘贴码，粘贴后才可以跳过未获取到推荐人情况下的错误弹窗
    /**
     * Decides what the confirm button does: Register calls submitRegister and Modify calls
     * submitModify. A null mode makes confirm do nothing.
     */
    private EntryMode mode;
    /**
     * Sent as code_token when registering and as code when changing the recommender.
     */
    private String codeToken;
    /**
     * Created in initSearch, so nothing may call onNext on it before initSearch has run.
     */
    private PublishSubject<String> searchSubject;
    /**
     * Set by a successful paste-driven result just before it writes seek_text into the field, so
     * the TextWatcher skips the lookup that this write would start.
     */
    private boolean skipNextSearch = false; // 跳过下一请求
    private boolean hasFocus = false;
    private String mobile;
    private String platform;
    private HashMap<String, String> thirdPartyInfo; // 第三方平台信息
    /**
     * Null or the latest non-empty result list. The adapter reads it directly, and
     * selectedPosition indexes into it.
     */
    private List<TjrInfo> recommenders;
    private Adapter adapter;
    /**
     * Non-empty only when the activity was opened through startForResult, which puts "1". A
     * successful change then sets RESULT_OK.
     */
    private String resultType;
    /**
     * True while the field holds fewer than 6 characters. Any reply that arrives in that state is
     * ignored.
     */
    private boolean abandonRequest = false;
    /**
     * When present, it is searched in paste mode once the search pipeline exists.
     */
    private String initialCode;

    /**
     * 修改推荐人
     *
     * @param activity activity
     */
    public static void start(Activity activity, String token, String code) {
        // Opens Modify mode without inviteCode or type, so no initial lookup runs and a successful
        // change finishes without setting a result.
        Intent intent = new Intent(activity, InputInviteCodeChangeActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("laiyuan", EntryMode.Modify);
        intent.putExtra("code", code);
        activity.startActivity(intent);
    }

    /**
     * 修改推荐人
     *
     * @param activity activity
     */
    public static void startForResult(Activity activity, String token, int requestCode, String inviteCode, String code) {
        // Like start, but inviteCode becomes the initial paste-mode lookup, and type "1" makes a
        // successful change return RESULT_OK to the caller.
        Intent intent = new Intent(activity, InputInviteCodeChangeActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("laiyuan", EntryMode.Modify);
        intent.putExtra("inviteCode", inviteCode);
        intent.putExtra("code", code);
        intent.putExtra("type", "1");
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invite_code_change);

        ButterKnife.bind(this);

        setupTitleBar(true, "修改推荐人", false, false);
        StatusBarUtils.setLightStatusBar(this, true);
        // The view found under the decor view gets a white background, using the two-argument
        // getColor on API 23 and above and black on older versions.
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }

        Intent intent = getIntent();
        // mobile, TAG and map are read only by submitRegister. Neither start method here sets
        // them, so in Modify mode they stay null.
        mode = (EntryMode) intent.getSerializableExtra("laiyuan");
        codeToken = intent.getStringExtra("token");
        mobile = intent.getStringExtra("mobile");
        platform = intent.getStringExtra("TAG");
        thirdPartyInfo = (HashMap<String, String>) intent.getSerializableExtra("map");
        initialCode = intent.getStringExtra("inviteCode");
        String code = intent.getStringExtra("code");
        // Shows the code extra as read-only text. It is separate from the editable field.
        tvInviteCode.setText(code);
        resultType = intent.getStringExtra("type");

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set by a scan result and cleared here on the next resume.
        if (returningFromScan) {
            returningFromScan = false;
        }
    }

    private boolean returningFromScan = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 9 matches openScanner. Writing the scanned text into the field goes through
        // the TextWatcher, which searches only if the text is at least 6 characters long. The
        // cursor is then moved to the end.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            returningFromScan = true;
            String scanResult = data.getStringExtra("inviteCode");
            etCode.setText(scanResult);
            etCode.setSelection(scanResult.length());
        }
    }

    @OnClick({R.id.tv_hint, R.id.tv_confirm, R.id.cl_root, R.id.iv_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_hint:
                openHint();
                break;
            case R.id.cl_root:
                etCode.clearFocus();
                KeyboardUtils.hideSoftInput(etCode);
                break;
            case R.id.tv_confirm:
                // The first submission always sends type "0". If the server asks for a choice, the
                // dialog resubmits with "1" or "2".
                if (mode == EntryMode.Register) {
                    submitRegister("0");
                } else if (mode == EntryMode.Modify){
                    submitModify("0");
                }
                break;
            case R.id.iv_scan:
                // 运行时权限处理
                if (Build.VERSION.SDK_INT <= 29) {
                    if (!PermissionUtils.isGranted(Permissions.CAMERA_ALBUM.permission)) {
                        LoadingDialog dialog = new LoadingDialog(this);
                        dialog.show();
                        dialog.setContent("相机和相册权限使用说明", "用于图片扫码识别场景");
                        PermissionUtils.permission(Permissions.CAMERA_ALBUM.permission).callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                dialog.dismiss();
                                openScanner();
                            }
        
                            @Override
                            public void onDenied() {
                                ToastHelper.showToast(getString(R.string.camera_storage_permission_denied));
                                dialog.dismiss();
                            }
                        }).request();
                    } else {
                        openScanner();
                    }
                } else {
                    openScanner();
                }
                break;
        }
    }

    private void initViews() {
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the text only while the field has focus. The focus
                // listener handles it otherwise.
                if (hasFocus) {
                    etCode.setClearIconVisible(s.length() > 0);
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit clears the list and the selection, so a submit can never send a
                // recommender that was found for earlier text.
                tvErrorMsg.setVisibility(View.INVISIBLE);
                resetRecommenders();
                
                // Handles the write of seek_text made by a paste-driven result. pasting and
                // skipNextSearch are both true, so both are cleared and no new lookup starts. A
                // plain paste-mode edit without skipNextSearch only clears pasting and goes on to
                // search.
                if (pasting) {
                    pasting = false;
                    if (skipNextSearch) {
                        skipNextSearch = false;
                        return;
                    }
                }
                // For example, "12345" only sets abandonRequest, so an earlier lookup still in
                // flight is dropped in onNext, while "123456" clears the flag and searches.
                if (s.length() >= 6) {
                    abandonRequest = false;
                    searchSubject.onNext(s.toString());
                } else {
                    abandonRequest = true;
                }
            }
        });
        etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etCode.setClearIconVisible(etCode.length() > 0);
                } else {
                    etCode.setClearIconVisible(false);
                }
                
                InputInviteCodeChangeActivity.this.hasFocus = hasFocus;
                
                // Leaving the field searches whatever it holds, even fewer than 6 characters, in
                // non-paste mode, so a failure message can now be shown. Empty text is dropped by
                // the filter.
                if (!hasFocus) {
                    // 失去焦点后进行搜索
                    pasting = false;
                    abandonRequest = false;
                    searchSubject.onNext(etCode.getText().toString());
                }
            }
        });
        etCode.requestFocus();
        
        // Must come before the initialCode lookup below, because that lookup uses searchSubject.
        initSearch();
        
        // The initial code is not written into the field. A match writes its seek_text there, and
        // a miss writes the saved registrationId if one exists.
        if (initialCode != null) {
            pasting = true;
            searchSubject.onNext(initialCode);
        }
        
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Gives every recommender row a 24dp gap above it.
                outRect.top = SizeUtils.dp2px(24);
            }
        });
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
    }
    
    private void initSearch() {
        searchSubject = PublishSubject.create();
        searchSubject.filter(new Predicate<String>() {
            @Override
            public boolean test(String keyword) throws Exception {
                // Empty keywords never reach the network. This happens, for example, when the
                // field loses focus while empty.
                return keyword.length() > 0;
            }
        }).switchMap(new Function<String, Observable<BasicResult<List<TjrInfo>>>>() {
            @Override
            public Observable<BasicResult<List<TjrInfo>>> apply(final String keyword) throws Exception {
                Map<String, String> map = new TreeMap<>();
                map.put("tjr", keyword);
                return ApiManager.getInstance().searchRecommender(map)
                    .subscribeOn(Schedulers.io())
                    .onErrorReturn(new Function<Throwable, BasicResult<List<TjrInfo>>>() {
                        @Override
                        public BasicResult<List<TjrInfo>> apply(Throwable throwable) throws Exception {
                            // Turns a request error into a normal result with code 100 and a
                            // readable message, so the subject's subscription stays alive for
                            // later searches.
                            BasicResult<List<TjrInfo>> result = new BasicResult<>();
                            result.meta = new MetaBean();
                            result.meta.code = 100;
                            result.meta.msg = ErrorUtils.toErrorMessage(throwable);
                            return result;
                        }
                    });
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DisposableObserver<BasicResult<List<TjrInfo>>>() {
            @Override
            public void onNext(BasicResult<List<TjrInfo>> result) {
                Logger.i("Observer onNext");
                // Ignores replies that arrive after the field has dropped below 6 characters.
                if (abandonRequest) {
                    Logger.i("Observer isAbandonLastRequest");
                    return;
                }
                // A reply counts as a hit only when its code is 200 and its list is non-empty.
                // Anything else goes to the failure branch.
                if (result.meta.code == 200 && result.results != null && !result.results.isEmpty()) {
                    // In paste mode, the field is rewritten with the first result's seek_text.
                    // That setText runs the TextWatcher synchronously, which resets the list, so
                    // the assignment below has to come after it.
                    if (pasting) {
                        skipNextSearch = true;
                        recommenders = result.results;
                        etCode.setText(recommenders.get(0).seek_text);
                        etCode.setSelection(etCode.length());
                    }
    
                    recommenders = result.results;
                    // A single result is selected automatically. With, say, 3 results nothing is
                    // selected, and confirm in Modify mode does nothing until a row is tapped.
                    if (recommenders.size() > 1) {
                        adapter.selectedPosition = -1;
                    } else {
                        adapter.selectedPosition = 0;
                    }
                    adapter.notifyDataSetChanged();
                    ((ViewGroup.MarginLayoutParams) tvConfirm.getLayoutParams()).topMargin = SizeUtils.dp2px(24);
                } else {
                    // When not pasting, failures clear the list but are shown only once the field
                    // has lost focus: code 100 as a toast and other codes in the error text. While
                    // the user is typing, failures stay silent.
                    if (!pasting) {
                        resetRecommenders();
                        if (!hasFocus) {
                            if (result.meta.code == 100) {
                                ToastHelper.showToast(result.meta.msg);
                            } else {
                                tvErrorMsg.setText(result.meta.msg);
                                tvErrorMsg.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // 粘贴的内容没有获取到推荐人时，填入应用中已保存的值
                        if (!TextUtils.isEmpty(MainApplication.sInstance.registrationId)) {
                            etCode.setText(MainApplication.sInstance.registrationId);
                            etCode.setSelection(etCode.length());
                        }
                    }
                }
                // Paste mode lasts for exactly one result, whether it succeeded or failed.
                pasting = false;
            }
    
            @Override
            public void onError(Throwable e) {
                // Only logs the error. Request failures do not come here, because onErrorReturn
                // has already turned them into code 100 results.
                Logger.e("Observer onError " + e.toString());
            }
    
            @Override
            public void onComplete() {
            }
        });
    }
    
    private void resetRecommenders() {
        // Also moves the confirm button back to a 40dp top margin. A hit sets it to 24dp.
        tvErrorMsg.setVisibility(View.GONE);
        recommenders = null;
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
        ((ViewGroup.MarginLayoutParams) tvConfirm.getLayoutParams()).topMargin = SizeUtils.dp2px(40);
    }

    private void openHint() {
        UserInfoApi.openReferrerRule(this);
    }

    /**
     * 从剪切板粘贴
     */
    private void pasteFromClipboard() {
        ClipboardManager clipboard = (ClipboardManager) MainApplication.sInstance.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            // 有数据，处理数据
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemAt(0) != null
                    && !TextUtils.isEmpty((clip.getItemAt(0).getText()))) {
                pasting = true;
                abandonRequest = false;
                searchSubject.onNext(clip.getItemAt(0).getText().toString());
            }
        }
    }

    public enum EntryMode {
        Register,
        Modify,
    }

    /**
     * With no selection, the recommender is sent as an empty string, so registration can go ahead
     * without one. type is the recommender_type chosen through the server dialog.
     */
    private void submitRegister(String type) {
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        String recommender = "";
        if (adapter.selectedPosition != -1) {
            recommender = recommenders.get(adapter.selectedPosition).invite_code;
        }
        map.put("recommender", recommender);
        map.put("code_token", codeToken);
        map.put("mobile", mobile);
        map.put("recommender_type", type);
        map.put("area_code", SmsCodeHandler.COUNTRY_CODE);
        // Third-party fields are sent only when a platform map was passed in. third_party_id takes
        // uid when the platform is "qq" and unionid otherwise.
        if (thirdPartyInfo != null) {
            map.put("third_party_platform", platform);
            map.put("third_party_id", TextUtils.equals(platform, "qq")
                    ? thirdPartyInfo.get("uid") : thirdPartyInfo.get("unionid"));
            map.put("third_party_name", thirdPartyInfo.get("name"));
            map.put("third_party_unionid", thirdPartyInfo.get("unionid"));
            map.put("third_party_avatar", thirdPartyInfo.get("iconurl"));
        }

        ApiManager.getInstance().registerWithRecommender(map, new ApiCallback<BasicResult<SMSCodeInfoV2>>() {
            @Override
            public void onSuccess(BasicResult<SMSCodeInfoV2> result) {
                progressHud.dismiss();
                // On success, the login is saved and an account is added, with ddusername used as
                // the nickname when webname is empty. Without third-party info, a WeChat binding
                // check follows. Otherwise the activity returns RESULT_OK and finishes.
                if (result.meta.code == 200) {
                    LoginManager.saveLoginInfo(result.results.user.ddusername,
                            result.results.user.id, result.results.token, InputInviteCodeChangeActivity.this);
                    String nickname = result.results.user.webname;
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = result.results.user.ddusername;
                    }
                    AccountHelper.addAccount(result.results.token, nickname,
                            result.results.user.mobile, result.results.user.id, result.results.user.ddusername);
                    ToastHelper.showToast(result.results.message);

                    if (thirdPartyInfo == null) {
                        BindingWeChat.checkWeChatBinding(InputInviteCodeChangeActivity.this);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (result.meta.code == 50006) {
                    // 需要选择注册类型
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put(HintDialogV2.KEY_CONTENT, result.meta.msg);

                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(map);
                    builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    builder.setCancelText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.QQ_No));
                    builder.setConfirmText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.cellphone_register));

                    HintDialogV2 dialogV2 = new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            submitRegister("2");
                        }

                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            submitRegister("1");
                        }
                    });
                    dialogV2.show();
                } else {
                    // Other server codes are shown in the inline error text instead of a toast.
                    tvErrorMsg.setText(result.meta.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * Needs a selected recommender. Without one, the progress HUD is shown and dismissed at once,
     * and nothing is sent.
     */
    private void submitModify(String type) {
        progressHud.show();
        if (adapter.selectedPosition == -1) {
            progressHud.dismiss();
            return;
        }
        Map<String, String> map = new TreeMap<>();
        // The selected recommender's invite_code goes out as tjrname, and codeToken as code.
        map.put("tjrname", recommenders.get(adapter.selectedPosition).invite_code);
        map.put("code", codeToken);
        map.put("tjrtype", type);
        ApiManager.getInstance().changeReferrer(map, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> info) {
                progressHud.dismiss();
                // On success, a RefreshDataEvent is posted and the server's data text is shown.
                // RESULT_OK is set only for startForResult callers, and the activity always
                // finishes.
                if (info.code == 200) {
                    EventBus.getDefault().post(new RefreshDataEvent());
                    ToastHelper.showToast(info.data);
                    if (!TextUtils.isEmpty(resultType)) {
                        setResult(RESULT_OK);
                    }
                    finish();
                } else if (info.code == -20008) {
                    // 更换推荐人，需要选择注册类型
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put(HintDialogV2.KEY_CONTENT, info.msg);

                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(map);
                    builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    builder.setCancelText(getString(R.string.QQ_No));
                    builder.setConfirmText(getString(R.string.cellphone_register));

                    HintDialogV2 dialogV2 = new HintDialogV2(InputInviteCodeChangeActivity.this, builder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            submitModify("2");
                        }

                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            submitModify("1");
                        }
                    });
                    dialogV2.show();
                } else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }

    private void openScanner() {
        // Request code 9 is the one onActivityResult checks to read the scanned inviteCode.
        ScanActivity.start(this, "recommender", 9);
    }

    /**
     * Reads the activity's recommenders list directly. selectedPosition is -1 for no selection or
     * an index into that list, and the submit methods and the search observer use it.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private int selectedPosition = -1;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_select_recommender, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position, recommenders.get(position));
        }

        @Override
        public int getItemCount() {
            // Shows no rows while recommenders is null, for example right after resetRecommenders.
            return recommenders == null ? 0 : recommenders.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.iv_select)
            ImageView ivSelect;
            @BindView(R.id.tv_nickname)
            TextView tvNickname;
            @BindView(R.id.tv_invite_code)
            TextView tvInviteCode;
            private int position;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            /**
             * Loads the avatar as a circle, using the member icon as both placeholder and error
             * image. When the nickname is empty, its view is hidden and the invite code loses its
             * 12dp bottom margin.
             */
            public void bind(int position, TjrInfo info) {
                this.position = position;
                Glide.with(ivImg)
                        .load(info.avatar)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.ic_bfb_member)
                                .error(R.mipmap.ic_bfb_member)
                                .transform(new CircleCrop()))
                        .into(ivImg);
                if (TextUtils.isEmpty(info.nickname)) {
                    tvNickname.setVisibility(View.GONE);
                    ((ViewGroup.MarginLayoutParams) tvInviteCode.getLayoutParams()).bottomMargin = 0;
                } else {
                    tvNickname.setVisibility(View.VISIBLE);
                    tvNickname.setText(info.nickname);
                    ((ViewGroup.MarginLayoutParams) tvInviteCode.getLayoutParams()).bottomMargin = SizeUtils.dp2px(12);
                }
                tvInviteCode.setText(String.format("邀请码：%s", info.invite_code));
                // The tick icon is visible only on the row whose position equals selectedPosition.
                ivSelect.setSelected(position == selectedPosition);
                if (ivSelect.isSelected()) {
                    ivSelect.setVisibility(View.VISIBLE);
                } else {
                    ivSelect.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClick(View v) {
                if (ivSelect.isSelected()) {
                    selectedPosition = -1;
                } else {
                    selectedPosition = position;
                }
                notifyDataSetChanged();
            }
        }
    }
}
