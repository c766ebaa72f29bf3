/*
 * Runs a product search screen: typed text feeds a PublishSubject that fetches keyword suggestions
 * on an io thread and shows them in a RecyclerView on the main thread. Hot-search tags load once
 * in onCreate, and saved history tags are rebuilt from ApiManager on every resume. Every search
 * path ends in search(), which checks login, tracks the platform, stores the keyword and opens
 * SeekCommodityResultActivity. The platform form and keyword come from the launch intent, a later
 * intent, a tab selection or a SeekFormEvent; the EventBus registration made in onCreate is
 * removed in onDestroy.
 */
package com.app.bfb.goods.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.flow.FlowTagLayout;
import com.app.bfb.goods.entities.HotSearchInfo;
import com.app.bfb.goods.widget.view.TabTitle2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppJumpHelper;
import unnamed.AuthSuccessEvent;
import unnamed.CustomActivityManager;
import unnamed.EventTracker;
import unnamed.FlowTagItemClickListener;
import unnamed.ItemClickListener;
import unnamed.LoginChecker;
import unnamed.SearchLabelAdapter;
import unnamed.SeekFormEvent;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.TransformLauncher;

public class SeekActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tab_title)
    TabTitle2 mTabTitle;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.flowTagLayout_hot)
    FlowTagLayout mFlowTagLayoutHot;
    private SearchLabelAdapter hotAdapter;
    @BindView(R.id.ll_seek_hot)
    LinearLayout llSeekHot;
    @BindView(R.id.flowTagLayout_history)
    FlowTagLayout mFlowTagLayoutHistory;
    private SearchLabelAdapter historyAdapter;
    private SearchSuggestionAdapter suggestionAdapter;
    @BindView(R.id.ll_seek_history)
    LinearLayout mLlSeekHistory;

    // PARAMETERS
    private int formType = 1;
    private String keyword;

    // HOT SEARCH
    private List<HotSearchInfo> hotSearchResults;

    // RESTORE DATA
    private List<String> historyItems = new ArrayList<>();
    /**
     * Only ever appended to, so its tags build up only through loadHotSearch, which runs once per
     * onCreate.
     */
    private List<String> hotItems = new ArrayList<>();
    /**
     * Backing list for suggestionAdapter; each non-empty suggestion result replaces its whole
     * contents.
     */
    private List<String> suggestionItems = new ArrayList<>();

    // SUBJECT
    private PublishSubject<String> searchSubject;

    // CONTROL
    private boolean hasInput = false;

    private final TransformLauncher goodsClickHandler = new TransformLauncher(this);

    /**
     * The extras "form" and "SEEK" written here are the ones readIntent reads back, with form
     * defaulting to 1 when absent.
     */
    public static void start(Context launcher, int form, String keyword) {
        Intent intent = new Intent(launcher, SeekActivity.class);
        intent.putExtra("form", form);
        intent.putExtra("SEEK", keyword);
        launcher.startActivity(intent);
    }

    /**
     * Set to false by onReceiveSeekForm so its own setText does not pop up suggestions. For
     * example, an event with keyword "shoes" sets it false, setText fires afterTextChanged, the
     * else branch runs, hides the list and sets it back to true, so the user's next edit gets
     * suggestions again.
     */
    private boolean suggestEnabled = true;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The transparent status bar is applied before super.onCreate, ahead of the content view
        // being set.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_activity);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarColorView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarColorView != null) {
            // getColor(int, Theme) only exists from API 23, so older devices use the one-argument
            // form and a different colour resource.
            if (Build.VERSION.SDK_INT < 23) {
                statusBarColorView.setBackgroundColor(getResources().getColor(R.color._000000));
            } else {
                statusBarColorView.setBackgroundColor(getResources().getColor(R.color._F5F5F5, null));
            }
        }

        // readIntent must run first: initTabs shows formType and initListeners prefills the field
        // from keyword.
        readIntent(getIntent());
        initTabs();
        initListeners();
        loadHotSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is rebuilt on every resume, so a keyword saved by search() before opening the
        // results screen shows up when the user returns.
        refreshHistory();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);

        if (!TextUtils.isEmpty(keyword)) {
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(mEtSearch.length());
        }

        mTabTitle.setForm(formType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries an authorization result: a cancel shows the message in the "DATA"
        // extra, anything else shows success and posts AuthSuccessEvent. In both cases the Alibc
        // session is then logged out, and its callbacks ignore the outcome.
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                ToastHelper.showToast(data != null ? data.getStringExtra("DATA") : null);
            } else {
                //授权成功
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_success));
                EventBus.getDefault().post(new AuthSuccessEvent());
            }

            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int loginResult, String openId, String userNick) {

                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode is needed because the handler writes to the EditText and the tab view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSeekForm(SeekFormEvent event) {
        formType = event.form;
        keyword = event.keyword;

        if (!TextUtils.isEmpty(keyword)) {
            suggestEnabled = false;
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(mEtSearch.length());
        }

        mTabTitle.setForm(formType);
    }

    @OnClick({R.id.back_btn, R.id.tv_search})
    @Override
    public void onClick(View v) {
        int vid = v.getId();

        if (vid == R.id.back_btn) {
            finish();
        } else if (vid == R.id.tv_search) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("Source", "Home");
            EventTracker.trackEventWithParams("Manual-Search", properties);

            search(mEtSearch.getText().toString().trim(), false);
        }
    }

    private void readIntent(Intent intent) {
        formType = intent.getIntExtra("form", 1);
        keyword = intent.getStringExtra("SEEK");
    }

    private void initTabs() {
        mTabTitle.setForm(formType);

        mTabTitle.setOnTabSelectListener(new TabTitle2.OnTabSelectListener() {
            @Override
            public void onTabSelect(int tabIndex, int form) {
                formType = form;
            }
        });
    }

    private void initListeners() {
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of Enter triggers a search, so one key press does not search
                // twice on down and up. Returning false still lets the EditText handle the key
                // itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search(mEtSearch.getText().toString().trim(), false);
                }

                return false;
            }
        });

        if (!TextUtils.isEmpty(keyword)) {
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(mEtSearch.length());
        }

        hotAdapter = new SearchLabelAdapter(this);
        hotAdapter.setLabelColor(ContextCompat.getColor(this, R.color._FE0000));
        mFlowTagLayoutHot.setAdapter(hotAdapter);
        // Hot tags are limited to four lines of the flow layout even though up to 20 labels are
        // added.
        mFlowTagLayoutHot.setMaxLine(4);
        mFlowTagLayoutHot.setOnTagClickListener(new FlowTagItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // The position maps straight into hotSearchResults because hotItems was built from
                // the same list in the same order.
                goodsClickHandler.dispatchOperation(hotSearchResults.get(position));
            }
        });

        historyAdapter = new SearchLabelAdapter(this);
        suggestionAdapter = new SearchSuggestionAdapter();

        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recycler.setAdapter(suggestionAdapter);

        mFlowTagLayoutHistory.setAdapter(historyAdapter);
        mFlowTagLayoutHistory.setOnTagClickListener(new FlowTagItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // The label text is read back from the tag of a freshly built view for this
                // position, so it depends on the adapter storing the label in the view tag.
                View tagView = parent.getAdapter().getView(position, null, null);
                String itemContent = (String) tagView.getTag();

                mEtSearch.setText(itemContent);
                mEtSearch.setSelection(mEtSearch.length());
                search(itemContent, false);

                HashMap<String, String> properties = new HashMap<>();
                properties.put("Source", "Home");
                // Index is reported one-based: the first history tag is sent as "1".
                properties.put("Index", String.valueOf(position + 1));
                EventTracker.trackEventWithParams("Hlstory-Search", properties);
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text hides the suggestion list, while non-blank text is
                // pushed untrimmed.
                boolean isEmpty = s.toString().trim().isEmpty();

                if (!isEmpty && suggestEnabled) {
                    hasInput = true;
                    searchSubject.onNext(s.toString());
                } else {
                    hasInput = false;
                    suggestEnabled = true;
                    recycler.setVisibility(View.GONE);
                }
            }
        });

        suggestionAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The ViewHolder passes null for data, so the item is taken from suggestionItems
                // by position.
                String item = suggestionItems.get(position);
                mEtSearch.setText(item);
                search(item, false);
                recycler.setVisibility(View.GONE);
            }
        });

        searchSubject = PublishSubject.create();

        // A zero-millisecond debounce adds no delay. switchMap drops the pending request when
        // newer text arrives, so only the latest keyword's suggestions are shown, and the filter
        // stops empty strings from reaching the network.
        searchSubject.debounce(0, TimeUnit.MILLISECONDS)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        return s.length() > 0;
                    }
                })
                .switchMap(new Function<String, ObservableSource<List<String>>>() {
                    @Override
                    public ObservableSource<List<String>> apply(String s) throws Exception {
                        return searchSuggestions(s);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<List<String>>() {
                    @Override
                    public void onNext(List<String> suggestions) {
                        // The hasInput check discards responses that come back after the field was
                        // emptied, so the list does not reappear over a blank field.
                        if (!hasInput || suggestions == null || suggestions.isEmpty()) {
                            recycler.setVisibility(View.GONE);
                            return;
                        }

                        suggestionItems.clear();
                        suggestionItems.addAll(suggestions);
                        recycler.setVisibility(View.VISIBLE);
                        suggestionAdapter.notifyDataSetChanged();
                    }

                    // Errors from each suggestion request are already turned into an empty list by
                    // onErrorReturnItem in searchSuggestions, so a failed request reaches onNext
                    // rather than ending the chain.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadHotSearch() {
        ApiManager.getInstance().getHotSearch(new ApiCallback<BasicResult<List<HotSearchInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<HotSearchInfo>> bf) {
                // progressHud comes from BaseActivity and is dismissed on both success and
                // failure.
                progressHud.dismiss();

                if (bf.meta.code == 200) {
                    hotSearchResults = bf.results;

                    // At most 20 hot words are used: with 35 results the loop stops at i = 20, and
                    // with 8 results it adds all 8.
                    for (int i = 0; i < hotSearchResults.size() && i < 20; i++) {
                        hotItems.add(hotSearchResults.get(i).hot_word);
                    }

                    hotAdapter.addLabels(hotItems);
                } else {
                    ToastHelper.showToast(bf.meta.msg);
                }
            }

            @Override
            public void onFailure(String exMsg) {
                progressHud.dismiss();
            }
        });
    }

    private Observable<List<String>> searchSuggestions(@NonNull final String keyword) {
        // A TreeMap keeps the request parameters in key order; here it holds the single keyword
        // entry.
        Map<String, String> params = new TreeMap<>();
        params.put("keyword", keyword);

        return ApiManager.getInstance().getSearchSuggestions(params)
                .flatMap(new Function<BasicResult<List<String>>, ObservableSource<List<String>>>() {
                    @Override
                    public ObservableSource<List<String>> apply(final BasicResult<List<String>> result) throws Exception {
                        // A response with a code other than 200, or with null results, still emits
                        // an empty list. This code may run off the main thread, so hiding the list
                        // is posted to the RecyclerView.
                        return Observable.create(new ObservableOnSubscribe<List<String>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                                List<String> list = new ArrayList<>();
                                if (result.meta.code == 200 && result.results != null) {
                                    list.addAll(result.results);
                                } else {
                                    recycler.post(() -> recycler.setVisibility(View.GONE));
                                }

                                emitter.onNext(list);
                                emitter.onComplete();
                            }
                        });
                    }
                })
                .onErrorReturnItem(new ArrayList<>())
                .subscribeOn(Schedulers.io());
    }

    private void refreshHistory() {
        // The old labels are cleared first, so repeated resumes do not duplicate entries from
        // storage.
        resetHistory();

        historyItems.addAll(ApiManager.getInstance().getSearchEntries());

        if (historyItems.isEmpty()) {
            mLlSeekHistory.setVisibility(View.GONE);
        } else {
            mLlSeekHistory.setVisibility(View.VISIBLE);

            historyAdapter.addLabels(historyItems);
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void resetHistory() {
        historyItems.clear();

        historyAdapter.clearLabels();
        historyAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_clear)
    public void onClearHistory() {
        // LinkedHashMap keeps insertion order, with the title entry before the content entry.
        Map<String, String> map = new LinkedHashMap<>();
        map.put(HintDialogV2.KEY_TITLE, getString(R.string.hint));
        map.put(HintDialogV2.KEY_CONTENT, getString(R.string.if_clear_history));

        HintDialogV2.Builder builder = new HintDialogV2.Builder();
        builder.setContent(map);
        builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
        builder.setCancelText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.cancel));
        builder.setConfirmText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.ok));


        // The dialog and its button texts use the top activity from CustomActivityManager rather
        // than this activity directly.
        new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                // clearHistory wipes the stored entries and the adapter's labels; the history
                // section is then hidden.
                clearHistory();
                historyAdapter.notifyDataSetChanged();
                mLlSeekHistory.setVisibility(View.GONE);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    private void clearHistory() {
        ApiManager.getInstance().clearSearchEntries();
        resetHistory();
    }

    /**
     * A user who is not logged in is sent to preloadVerify, and the keyword is neither validated
     * nor saved. A logged-in search with an empty keyword shows a toast and stops; otherwise the
     * keyword is stored and the results screen opens with formType, and showToast is passed to it
     * unchanged.
     */
    public void search(String keyword, boolean showToast) {
        if (LoginChecker.isLoggedIn()) {
            if (TextUtils.isEmpty(keyword)) {
                ToastHelper.showToast("请先输入搜索词");
                return;
            }

            if (formType == 1) {
                EventTracker.trackEventWithParam("Search-All", "Goods-Type", "TaoBao");
            } else if (formType == 2) {
                EventTracker.trackEventWithParam("Search-All", "Goods-Type", "JD");
            } else if (formType == 3) {
                EventTracker.trackEventWithParam("Search-All", "Goods-Type", "PinDuoDuo");
            } else if (formType == 9) {
                EventTracker.trackEventWithParam("Search-All", "Goods-Type", "DouYin");
            } else if (formType == 5) {
                EventTracker.trackEventWithParam("Search-All", "Goods-Type", "VIPS");
            } else if (formType == 11) {
                EventTracker.trackEventWithParam("Search-All", "Goods-Type", "KuaiShou");
            }

            // The keyword is saved before launching, so the refreshed history already contains it.
            saveHistory(keyword);
            SeekCommodityResultActivity.start(this, formType, keyword, showToast);
        } else {
            AppJumpHelper.preloadVerify(this);
        }
    }

    private void saveHistory(String keyword) {
        if (keyword.equals("")) return;
        // A keyword that already exists is not inserted again, so each keyword is stored only
        // once; a new one triggers a full history rebuild.
        if (hasHistory(keyword)) return;

        insertHistory(keyword);
        refreshHistory();
    }

    private boolean hasHistory(String keyword) {
        // Single quotes are doubled before the lookup, as in SQL string literals: "kid's" becomes
        // "kid''s".
        String query = keyword.replace("'", "''");

        return ApiManager.getInstance().hasSearchEntry(query);
    }

    private void insertHistory(String keyword) {
        ApiManager.getInstance().addSearchEntry(keyword);
    }

    /**
     * A non-static inner class, so it reads the activity's suggestionItems directly instead of
     * holding its own copy.
     */
    class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionAdapter.ViewHolder> {
        private ItemClickListener clickListener;

        public void setOnItemClickListener(ItemClickListener listener) {
            clickListener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_suggestion, parent, false);
            return new ViewHolder(contentView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position, suggestionItems.get(position));
        }

        @Override
        public int getItemCount() {
            return suggestionItems.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.text)
            TextView text;

            /**
             * The position is captured at bind time and reported on click.
             */
            private int position;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(int position, String s) {
                this.position = position;
                text.setText(s);
            }

            @OnClick(R.id.text)
            public void onViewClicked() {
                if (clickListener != null) {
                    clickListener.onItemClick(position, null);
                }
            }
        }
    }
}
