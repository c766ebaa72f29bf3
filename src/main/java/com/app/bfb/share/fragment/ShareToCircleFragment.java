/*
 * Drives the share screen for posting a product to social timelines. It shows the sharer's avatar
 * and nickname, the product text, a nine-grid of selectable product images and optional extra
 * share texts, plus buttons for the com.tencent.mm and com.tencent.mobileqq targets, for saving to
 * the album, for an official-account share and for a mini-program share. All data and long-running
 * work come from the SharePoster presenter owned by the hosting ShareGoodsActivity, which the
 * fragment reaches through getShareModel and which pushes updates back through onShareDataChanged.
 * Image choice is held as a bit mask in ImageAdapter, where bit n stands for grid position n and
 * position 0 shows the generated poster. The share handlers follow a common shape: copy the
 * product text, check the target app and, where images are needed, storage permission, track an
 * event, ask the presenter for posters, then call onShared and refresh the command text either at
 * once or later through pendingRefresh.
 */
package com.app.bfb.share.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.tool.utility.image.DownloadPictureUtil;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.share.activity.ShareGoodsActivity;
import com.app.bfb.share.entities.ShareMicroprogramInfo;
import com.app.bfb.share.widget.dialog.ShareMicroprogramDialog;
import com.app.bfb.share.widget.view.NineGridLayout;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ClipboardUtils;
import unnamed.ClipboardWatcher2;
import unnamed.AppUtils2;
import unnamed.DialogClickListener;
import unnamed.ConfirmListener;
import unnamed.EventTracker;
import unnamed.LoadingDialog;
import unnamed.Permissions;
import unnamed.SharePoster;
import unnamed.ShareHelper;
import unnamed.ShareHintDialog;
import unnamed.SystemUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 朋友圈
 */
public class ShareToCircleFragment extends BaseFragment {
    ImageView avatar;
    TextView nickname;
    TextView goodsText;
    TextView copyGoodsButton;
    TextView selectAllView;
    NineGridLayout gridLayout;
    /**
     * Owns the selected-image mask; the share and save handlers read it through getSelectedMask.
     */
    ImageAdapter imageAdapter;
    LinearLayout shareTextContainer;
    /**
     * Toggles bit 0x2 of the presenter's secondary style and is shown only for some item sources,
     * as set in onViewCreated.
     */
    CheckedTextView linkCheck;
    /**
     * Toggles bit 0x4 of the presenter's secondary style.
     */
    CheckedTextView inviteCheck;
    TextView wechatButton;
    TextView qqButton;
    TextView saveLocalButton;
    TextView officialAccountButton;
    TextView miniProgramButton;

    /**
     * Set after a share, or after copying a command or link text. When set, the next clipboard
     * change makes the presenter rebuild its command text once and the flag is cleared. It only
     * takes effect when the clipboard listener exists, which onCreate registers only for
     * itemSource 1 in the main process.
     */
    private Boolean pendingRefresh = false;
    /**
     * Kept so onDestroy can unregister the same instance from the shared ClipboardWatcher2
     * singleton; it stays null when onCreate skips registration.
     */
    private ClipboardWatcher2.ClipboardListener clipboardListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The try block stops a failure while reading share info or registering the listener from
        // aborting fragment creation; the exception is only printed.
        try {
            // Registration is limited to itemSource 1 in the main process, so for every other
            // source the share handlers refresh the command text immediately instead of waiting
            // for a clipboard change.
            if (getShareModel().getShareInfo().itemSource == 1 && SystemUtils.isMainProcess(activity)) {
                ClipboardWatcher2.getInstance().addListener(clipboardListener = new ClipboardWatcher2.ClipboardListener() {
                    @Override
                    public void onChanged() {
                        // The refresh runs once per pending share, because the flag is cleared
                        // right after; later clipboard changes are ignored until another share or
                        // copy sets it again.
                        if (pendingRefresh) {
                            getShareModel().refreshTaoCommand(getLayoutInflater());
                            pendingRefresh = false;
                        }
                    }

                    @Override
                    public void onCleared() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate so the process-wide watcher stops calling into
        // this destroyed fragment.
        ClipboardWatcher2.getInstance().removeListener(clipboardListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_to_circle, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatar = view.findViewById(R.id.iv_avatar);
        nickname = view.findViewById(R.id.tv_nickname);
        goodsText = view.findViewById(R.id.tv_goods_text);
        copyGoodsButton = view.findViewById(R.id.tv_copy_goods_text);
        selectAllView = view.findViewById(R.id.tv_select_all);
        gridLayout = view.findViewById(R.id.nineGridLayout);
        shareTextContainer = view.findViewById(R.id.ll_share_text);
        linkCheck = view.findViewById(R.id.ctv_link_text);
        inviteCheck = view.findViewById(R.id.ctv_invite_text);

        // Only the avatar view is null-checked; the other views found above are dereferenced
        // directly, so each must exist in fragment_share_to_circle.
        if (avatar != null) {
            Glide.with(avatar).load(getShareModel().getShareInfo().avatar).into(avatar);
        }
        nickname.setText(getShareModel().getShareInfo().nickname);

        goodsText.setText(getShareModel().getShareInfo().goods_text);
        // Enlarges the copy button's touch area, passing 14dp for the first two sides and 7dp for
        // the last two to expandTouchArea.
        StatusBarUtils.expandTouchArea(copyGoodsButton, SizeUtils.dp2px(14), SizeUtils.dp2px(14), SizeUtils.dp2px(7), SizeUtils.dp2px(7));
        copyGoodsButton.setOnClickListener(this::copyGoodsText);
        selectAllView.setOnClickListener(this::toggleSelectAll);

        // The adapter reads the gallery and poster from the presenter on each call, so
        // notifyDataSetChanged is enough to redraw after the presenter changes them. Selection
        // starts as mask 0x1, which is the poster only.
        imageAdapter = new ImageAdapter();
        gridLayout.setAdapter(imageAdapter);
        imageAdapter.setOnImgSelectChangeListener(this::onImageSelectChanged);
        imageAdapter.notifyDataSetChanged();

        // The checkbox states are seeded from the presenter's secondary style so they match the
        // text rows that refreshShareTexts renders just below.
        linkCheck.setChecked(getShareModel().hasShareTextFlag(getShareModel().getSecondaryStyle()));
        linkCheck.setOnClickListener(this::toggleLinkText);
        inviteCheck.setChecked(getShareModel().hasInviteFlag(getShareModel().getSecondaryStyle()));
        inviteCheck.setOnClickListener(this::toggleInviteText);
        // The link-text checkbox is offered only for itemSource 1, 9, 11, 13 and 14. For other
        // sources it is hidden with GONE, and its bit keeps whatever value the presenter already
        // holds.
        if (getShareModel().getShareInfo().itemSource == 1
                || getShareModel().getShareInfo().itemSource == 9
                || getShareModel().getShareInfo().itemSource == 11
                || getShareModel().getShareInfo().itemSource == 13
                || getShareModel().getShareInfo().itemSource == 14) {
            linkCheck.setVisibility(View.VISIBLE);
        } else {
            linkCheck.setVisibility(View.GONE);
        }
        // Draws the initial share-text rows for the current style; both toggles call this again
        // after each change.
        refreshShareTexts(getShareModel().getShareTexts(), getShareModel().getSecondaryStyle());
        getShareModel().addChangeListener(this::onShareDataChanged);
        // Setting a click listener makes the ll container clickable, so taps on its empty space
        // are consumed there instead of reaching views beneath it.
        view.findViewById(R.id.ll).setOnClickListener(ShareToCircleFragment::onEmptyClick);

        wechatButton = view.findViewById(R.id.tv_wx);
        qqButton = view.findViewById(R.id.tv_qq);
        saveLocalButton = view.findViewById(R.id.tv_save_local);
        officialAccountButton = view.findViewById(R.id.tv_official_account);
        miniProgramButton = view.findViewById(R.id.tv_microprogram);
        wechatButton.setOnClickListener(this::shareToWeChatCircle);
        qqButton.setOnClickListener(this::shareToQZone);
        saveLocalButton.setOnClickListener(this::saveImages);
        officialAccountButton.setOnClickListener(this::shareToOfficialAccount);
        miniProgramButton.setOnClickListener(this::shareToMiniProgram);
        // For itemSource 1, 13 and 14 the official-account button is INVISIBLE, which keeps its
        // slot in the row, and the mini-program button is removed. All other sources get the
        // reverse, with the official-account button set to GONE.
        if (getShareModel().getShareInfo().itemSource == 1
                || getShareModel().getShareInfo().itemSource == 13
                || getShareModel().getShareInfo().itemSource == 14
        ) {
            officialAccountButton.setVisibility(View.INVISIBLE);
            miniProgramButton.setVisibility(View.GONE);
        } else {
            officialAccountButton.setVisibility(View.GONE);
            miniProgramButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Copies the raw goods_text rather than any rendered share-text row, and logs the copy under
     * the goods_text key.
     */
    private void copyGoodsText(View v) {
        ClipboardUtils.copyToClipboard(v.getContext(), getShareModel().getShareInfo().goods_text);
        ToastHelper.showToast(v.getContext().getString(R.string.copy_success));
        logCopyEvent("goods_text");
    }

    /**
     * Flips the select-all state and pushes it to the adapter. The label is set here directly
     * because selectAll does not call the selection listener, so updateSelectAllState is not
     * reached on this path.
     */
    private void toggleSelectAll(View v) {
        selectAllView.setSelected(!selectAllView.isSelected());
        if (selectAllView.isSelected()) {
            selectAllView.setText(getString(R.string.cancel_select_all_img));
        } else {
            selectAllView.setText(getString(R.string.select_all_img));
        }
        imageAdapter.selectAll(selectAllView.isSelected());
    }

    /**
     * The position is not needed here: the whole mask decides whether the select-all label reads
     * as select or cancel.
     */
    private void onImageSelectChanged(int position) {
        updateSelectAllState(imageAdapter.getSelectedMask());
    }

    /**
     * Example: a secondary style of 0x5 becomes 0x7 when checked and returns to 0x5 when
     * unchecked; the other bits are untouched. The text rows are then rebuilt from the new style.
     */
    private void toggleLinkText(View v) {
        CheckedTextView check = (CheckedTextView) v;
        check.toggle();
        if (check.isChecked()) {
            getShareModel().setSecondaryStyle(getShareModel().getSecondaryStyle() | 0x2);
        } else {
            getShareModel().setSecondaryStyle(getShareModel().getSecondaryStyle() & ~0x2);
        }
        refreshShareTexts(getShareModel().getShareTexts(), getShareModel().getSecondaryStyle());
    }

    /**
     * Same pattern as toggleLinkText but on bit 0x4: a style of 0x2 becomes 0x6 when checked.
     */
    private void toggleInviteText(View v) {
        CheckedTextView check = (CheckedTextView) v;
        check.toggle();
        if (check.isChecked()) {
            getShareModel().setSecondaryStyle(getShareModel().getSecondaryStyle() | 0x4);
        } else {
            getShareModel().setSecondaryStyle(getShareModel().getSecondaryStyle() & ~0x4);
        }
        refreshShareTexts(getShareModel().getShareTexts(), getShareModel().getSecondaryStyle());
    }

    /**
     * Flags 1 and 5 redraw the avatar, the nickname and the share texts. Flag 2 redraws only the
     * image grid, and all other flags are ignored.
     */
    private void onShareDataChanged(int flag) {
        switch (flag) {
            case 1:
            case 5:
                if (avatar != null) {
                    Glide.with(avatar).load(getShareModel().getShareInfo().avatar).into(avatar);
                }
                nickname.setText(getShareModel().getShareInfo().nickname);
                refreshShareTexts(getShareModel().getShareTexts(), getShareModel().getSecondaryStyle());
                break;
            case 2:
                imageAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * The product text is copied before any check, so it reaches the clipboard even when the
     * target app is missing or permission is refused. After a grant the handler runs again and
     * copies it a second time.
     */
    private void shareToWeChatCircle(View v) {
        copyDefaultShareText();
        if (AppUtils2.isAppInstalled(activity, "com.tencent.mm")) {
            // Without storage permission, a loading dialog covers the request. On grant,
            // v.performClick reruns this handler, which then takes the granted branch; on denial a
            // toast is shown.
            if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
                PermissionUtils.permission(Permissions.STORAGE.permission)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                v.performClick();
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onDenied() {
                                ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                loadingDialog.dismiss();
                            }
                        }).request();
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Share-Tab", "Share-PengYouQuan");
                map.put("Channel", "PengYouQuan");
                // Goods-Type label: itemSource 2, 5, 3 and 9 have their own values, and every
                // other source, including 1, 11, 13 and 14, is tracked under the default label.
                switch (getShareModel().getShareInfo().itemSource) {
                    case 2:
                        map.put("Goods-Type", "JD");
                        break;
                    case 5:
                        map.put("Goods-Type", "VIPS");
                        break;
                    case 3:
                        map.put("Goods-Type", "PinDuoDuo");
                        break;
                    case 9:
                        map.put("Goods-Type", "DouYin");
                        break;
                    default:
                        map.put("Goods-Type", "TaoBao");

                }
                EventTracker.trackEventWithParams("Good-Share", map);
                // Posters for the selected mask are written out first. Only on success does the
                // hint dialog open, told whether any image is selected, and only its positive
                // button opens the app and counts as a share.
                saveAlbum(new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        new ShareHintDialog(activity, true, imageAdapter.getSelectedMask() != 0,
                                new DialogClickListener() {
                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        dialog.dismiss();
                                        // onShared is called when the target app is opened;
                                        // nothing on this path reports whether a post was actually
                                        // made.
                                        ShareHelper.openWeChat(activity);
                                        onShared();
                                        // itemSource 1 waits for the next clipboard change through
                                        // pendingRefresh, while other sources rebuild the command
                                        // text immediately.
                                        if (getShareModel().getShareInfo().itemSource == 1) {
                                            pendingRefresh = true;
                                        } else {
                                            getShareModel().refreshTaoCommand(getLayoutInflater());
                                        }
                                    }

                                    @Override
                                    public void onNegativeClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }

                    @Override
                    public void onCancel() {
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.share_defeated));
                    }
                });
            }
        } else {
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
        }
    }

    /**
     * Same flow as shareToWeChatCircle but for com.tencent.mobileqq. Images are gathered as files
     * by collectPosterFiles and posted with the social SDK's ShareAction in onQZoneShareResult.
     */
    private void shareToQZone(View v) {
        copyDefaultShareText();
        if (AppUtils2.isAppInstalled(activity, "com.tencent.mobileqq")) {
            if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
                PermissionUtils.permission(Permissions.STORAGE.permission)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                v.performClick();
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onDenied() {
                                ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                loadingDialog.dismiss();
                            }
                        }).request();
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Share-Tab", "Share-PengYouQuan");
                map.put("Channel", "QZone");
                switch (getShareModel().getShareInfo().itemSource) {
                    case 2:
                        map.put("Goods-Type", "JD");
                        break;
                    case 5:
                        map.put("Goods-Type", "VIPS");
                        break;
                    case 3:
                        map.put("Goods-Type", "PinDuoDuo");
                        break;
                    case 9:
                        map.put("Goods-Type", "DouYin");
                        break;
                    default:
                        map.put("Goods-Type", "TaoBao");
                }
                EventTracker.trackEventWithParams("Good-Share", map);
                // The progress HUD stays up until onQZoneShareResult dismisses it, for both
                // outcomes.
                progressHud.show();
                getShareModel().collectPosterFiles(getLayoutInflater(), imageAdapter.getSelectedMask(),
                        1, this::onQZoneShareResult);
            }
        } else {
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
        }
    }

    /**
     * On success, result.data is treated as an ArrayList of File. An empty list falls back to a
     * text-only post of goods_text; otherwise each file becomes a UMImage. A failure only toasts
     * the message supplied by the presenter.
     */
    private void onQZoneShareResult(SharePoster.Result result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                if (((ArrayList) result.data).isEmpty()) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                            .withText(getShareModel().getShareInfo().goods_text)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    ToastHelper.showToast(getString(R.string.share_succeed));
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    ToastHelper.showToast(getString(R.string.share_defeated));
                                    CrashReport.postCatchedException(throwable);
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                }
                            }).share();
                } else {
                    // One UMImage is made per file, in the order the presenter returned them.
                    UMImage[] images = new UMImage[((ArrayList) result.data).size()];
                    for (int i = 0; i < ((ArrayList) result.data).size(); i++) {
                        images[i] = new UMImage(activity, (File) ((ArrayList) result.data).get(i));
                    }
                    // The first image doubles as its own thumbnail; this branch is reached only
                    // with a non-empty list, so index 0 exists.
                    images[0].setThumb(images[0]);
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                            .withMedias(images)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    ToastHelper.showToast(getString(R.string.share_succeed));
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    ToastHelper.showToast(getString(R.string.share_defeated));
                                    CrashReport.postCatchedException(throwable);
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                }
                            }).share();
                }
                // The share is counted as soon as the share action is started, independent of what
                // the platform callback later reports.
                onShared();
                if (getShareModel().getShareInfo().itemSource == 1) {
                    pendingRefresh = true;
                } else {
                    getShareModel().refreshTaoCommand(getLayoutInflater());
                }
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
        }
    }

    /**
     * Unlike the share buttons, this copies nothing and checks for no app. It needs only storage
     * permission, requested the same way with a performClick retry.
     */
    private void saveImages(View v) {
        if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            PermissionUtils.permission(Permissions.STORAGE.permission)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            v.performClick();
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onDenied() {
                            ToastHelper.showToast(getString(R.string.storage_permission_denied));
                            loadingDialog.dismiss();
                        }
                    }).request();
        } else {
            // A mask of 0 means no image is selected, so only a hint is shown and nothing is
            // tracked or saved.
            if (imageAdapter.getSelectedMask() == 0) {
                ToastHelper.showToast(getString(R.string.picture_save_hint));
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Share-Tab", "Share-PengYouQuan");
                map.put("Channel", "SaveImage");
                switch (getShareModel().getShareInfo().itemSource) {
                    case 2:
                        map.put("Goods-Type", "JD");
                        break;
                    case 5:
                        map.put("Goods-Type", "VIPS");
                        break;
                    case 3:
                        map.put("Goods-Type", "PinDuoDuo");
                        break;
                    case 9:
                        map.put("Goods-Type", "DouYin");
                        break;
                    default:
                        map.put("Goods-Type", "TaoBao");

                }
                EventTracker.trackEventWithParams("Good-Share", map);
                // onShared runs before the save finishes, so the share is reported even if
                // saveAlbum later takes its cancel path.
                onShared();
                saveAlbum(new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ToastHelper.showToast(getString(R.string.picture_save_to_album));
                    }

                    @Override
                    public void onCancel() {
                        ToastHelper.showToast(getString(R.string.save_fail));
                    }
                });
            }
        }
    }

    /**
     * Mirrors the QZone flow but tracks a single fixed event and hands the gathered files to
     * ShareHelper.shareToWeChat.
     */
    private void shareToOfficialAccount(View v) {
        copyDefaultShareText();
        if (AppUtils2.isAppInstalled(activity, "com.tencent.mm")) {
            if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
                PermissionUtils.permission(Permissions.STORAGE.permission)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                v.performClick();
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onDenied() {
                                ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                loadingDialog.dismiss();
                            }
                        }).request();
            } else {
                EventTracker.trackEventWithParam("Official-Accounts-Share-taobao", "sum", "count");
                progressHud.show();
                getShareModel().collectPosterFiles(getLayoutInflater(), imageAdapter.getSelectedMask(),
                        2, this::onOfficialAccountShareResult);
            }
        } else {
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
        }
    }

    /**
     * An empty file list shares goods_text as plain text; otherwise the files are converted with
     * SharePoster.toUriList and shared together.
     */
    private void onOfficialAccountShareResult(SharePoster.Result result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                if (((ArrayList) result.data).isEmpty()) {
                    ShareHelper.shareToWeChat(activity, getShareModel().getShareInfo().goods_text);
                } else {
                    ShareHelper.shareToWeChat(activity, SharePoster.toUriList((List) result.data));
                }
                onShared();
                if (getShareModel().getShareInfo().itemSource == 1) {
                    pendingRefresh = true;
                } else {
                    getShareModel().refreshTaoCommand(getLayoutInflater());
                }
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
        }
    }

    /**
     * Nothing is copied and no permission is asked up front; copying happens only once a mini
     * program is chosen. Here itemSource 11 gets its own event, whereas the other trackers put it
     * under the default label.
     */
    private void shareToMiniProgram(View v) {
        if (AppUtils2.isAppInstalled(activity, "com.tencent.mm")) {
            switch (getShareModel().getShareInfo().itemSource) {
                case 2:
                    EventTracker.trackEventWithParam("Mini-Program-Share-JD", "sum", "count");
                    break;
                case 5:
                    EventTracker.trackEventWithParam("Mini-Program-Share-VIPS", "sum", "count");
                    break;
                case 3:
                    EventTracker.trackEventWithParam("Mini-Program-Share-PinDuoDuo", "sum", "count");
                    break;
                case 9:
                    EventTracker.trackEventWithParam("Mini-Program-Share-DouYin", "sum", "count");
                    break;
                case 11:
                    EventTracker.trackEventWithParam("Mini-Program-Share-KuaiShou", "sum", "count");
                    break;
                default:
                    EventTracker.trackEventWithParam("Official-Accounts-Share-taobao", "sum", "count");
            }
            progressHud.show();
            // fetchMicroprograms delivers a List of ShareMicroprogramInfo to onMiniProgramResult,
            // which dismisses the HUD.
            getShareModel().fetchMicroprograms(this::onMiniProgramResult);
        } else {
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
        }
    }

    /**
     * Exactly one entry is shared straight away as a mini-program card. Any other count, including
     * zero, opens ShareMicroprogramDialog so the user can pick one.
     */
    private void onMiniProgramResult(SharePoster.Result result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                if (((List) result.data).size() == 1) {
                    copyDefaultShareText();
                    shareMiniProgramCard((ShareMicroprogramInfo) ((List) result.data).get(0));
                    onShared();
                    if (getShareModel().getShareInfo().itemSource == 1) {
                        pendingRefresh = true;
                    } else {
                        getShareModel().refreshTaoCommand(getLayoutInflater());
                    }
                } else {
                    // The dialog receives the presenter and the full list, and reports the pick to
                    // onMiniProgramSelected.
                    new ShareMicroprogramDialog(activity, getShareModel(), (List) result.data)
                            .setItemClickListener(this::onMiniProgramSelected).show();
                }
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
        }
    }

    /**
     * Dialog selection callback: copies the product text, reports the share, and then either
     * defers or runs the command refresh by the same itemSource rule as the other handlers.
     */
    private void onMiniProgramSelected(int which, ShareMicroprogramInfo info) {
        copyDefaultShareText();
        onShared();
        if (getShareModel().getShareInfo().itemSource == 1) {
            pendingRefresh = true;
        } else {
            getShareModel().refreshTaoCommand(getLayoutInflater());
        }
    }

    /**
     * The presenter's isSelected decides whether the mask counts as all selected. The label and
     * the selected state are kept in step so that the next toggleSelectAll flips from the right
     * state.
     */
    private void updateSelectAllState(int mask) {
        if (getShareModel().isSelected(mask)) {
            selectAllView.setText(getString(R.string.cancel_select_all_img));
            selectAllView.setSelected(true);
        } else {
            selectAllView.setText(getString(R.string.select_all_img));
            selectAllView.setSelected(false);
        }
    }

    /**
     * Rebuilds the text rows from scratch on each call. Entries are visited in the LinkedHashMap's
     * insertion order, and a row is added only for invite_text, command_word_text or shareText
     * when the style has that key's flag; any other key is skipped.
     */
    private void refreshShareTexts(LinkedHashMap<String, String> texts, int secondaryStyle) {
        shareTextContainer.removeAllViews();
        for (Map.Entry<String, String> text : texts.entrySet()) {
            String key = text.getKey();
            if ((TextUtils.equals(key, "invite_text") && getShareModel().hasInviteFlag(secondaryStyle))
                    || (TextUtils.equals(key, "command_word_text") && getShareModel().hasCommandWordFlag(secondaryStyle))
                    || (TextUtils.equals(key, "shareText") && getShareModel().hasShareTextFlag(secondaryStyle))) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_share_text_circle, shareTextContainer, false);
                TextView name = v.findViewById(R.id.tv_nickname);
                TextView data = v.findViewById(R.id.tv_text);
                name.setText(getShareModel().getShareInfo().nickname);
                final String val = text.getValue();
                data.setText(val);
                TextView copy = v.findViewById(R.id.tv_copy);
                // The key travels on the copy button's tag so copyShareText can log the copy and
                // decide whether to set pendingRefresh.
                copy.setTag(key);
                copy.setOnClickListener((view -> copyShareText(val, view)));
                shareTextContainer.addView(v);
                StatusBarUtils.expandTouchArea(copy, SizeUtils.dp2px(14), SizeUtils.dp2px(14), SizeUtils.dp2px(7), SizeUtils.dp2px(7));
            }
        }
    }

    /**
     * Copies the value captured when the row was built. Copying command_word_text or shareText
     * sets pendingRefresh, while goods_text and invite_text do not; for example, copying a
     * shareText row later triggers one command refresh on the next clipboard change.
     */
    private void copyShareText(String val, View v) {
        ClipboardUtils.copyToClipboard(v.getContext(), val);
        ToastHelper.showToast(v.getContext().getString(R.string.copy_success));
        String key = (String) v.getTag();
        logCopyEvent(key);
        if (!TextUtils.equals(key, "goods_text") && !TextUtils.equals(key, "invite_text")) {
            pendingRefresh = true;
        }
    }

    /**
     * Used by the share handlers before opening a target: it puts goods_text on the clipboard and
     * shows a fixed toast.
     */
    public void copyDefaultShareText() {
        ClipboardUtils.copyToClipboard(activity, getShareModel().getShareInfo().goods_text);
        ToastHelper.showToast("分享文案已复制");
    }

    /**
     * Wraps the caller's listener so the progress HUD shown here is dismissed on both confirm and
     * cancel before the caller reacts. A null listener is allowed, and in that case only the HUD
     * is dismissed.
     */
    private void saveAlbum(ConfirmListener listener) {
        progressHud.show();
        getShareModel().collectPosterUris(getLayoutInflater(), imageAdapter.getSelectedMask(), new ConfirmListener() {
            @Override
            public void onConfirm() {
                progressHud.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                progressHud.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Builds a mini-program card from the share URL, uses the commodity name as both title and
     * description, and points it at the chosen program's page and originId.
     */
    private void shareMiniProgramCard(ShareMicroprogramInfo info) {
        UMMin umMin = new UMMin(getShareModel().getShareInfo().shareUrl);
        // The thumbnail is the first gallery entry, not the generated poster shown at grid
        // position 0.
        umMin.setThumb(new UMImage(activity, getShareModel().getShareInfo().commodityGallery.get(0)));
        umMin.setTitle(getShareModel().getShareInfo().commodityName);
        umMin.setDescription(getShareModel().getShareInfo().commodityName);
        umMin.setPath(info.page);
        umMin.setUserName(info.originId);
        new ShareAction(activity).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastHelper.showToast(getString(R.string.share_succeed));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastHelper.showToast(getString(R.string.share_defeated));
                        CrashReport.postCatchedException(throwable);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).share();
    }

    /**
     * Sets notifyOnFinish on the host activity and asks the presenter to report the share task for
     * the current share info.
     */
    private void onShared() {
        ((ShareGoodsActivity) activity).notifyOnFinish = true;
        getShareModel().reportShareTask(getShareModel().getShareInfo());
    }

    private static void onEmptyClick(View v) {
    }

    /**
     * The presenter lives on the host activity, so this cast throws ClassCastException if the
     * fragment is attached to any other activity.
     */
    private SharePoster getShareModel() {
        return ((ShareGoodsActivity) activity).presenter;
    }

    /**
     * Maps itemSource to a Goods-Type label by the same rule as the share trackers and logs one
     * event per copy key. invite_text and any unlisted key fall through the switch without an
     * event.
     */
    private void logCopyEvent(String key) {
        String type;
        switch (getShareModel().getShareInfo().itemSource) {
            case 2:
                type = "JD";
                break;
            case 5:
                type = "VIPS";
                break;
            case 3:
                type = "PinDuoDuo";
                break;
            case 9:
                type = "DouYin";
                break;
            default:
                type = "TaoBao";
        }
        switch (key) {
            case "goods_text":
                EventTracker.trackEventWithParam("CopyText", "Goods-Type", type);
                break;
            case "command_word_text":
                EventTracker.trackEventWithParam("CopyCode", "Goods-Type", type);
                break;
            case "shareText":
                EventTracker.trackEventWithParam("CopyLink", "Goods-Type", type);
                break;
        }
    }

    /**
     * Adapter for the nine-grid. It takes its count and items from the presenter's
     * commodityGallery, while position 0 renders the presenter's poster file instead of the first
     * gallery image.
     */
    class ImageAdapter extends BaseAdapter {
        private OnImgSelectChangeListener listener;
        /**
         * Bit n set means grid position n is selected. It starts as 0x1, so only the poster is
         * selected; selecting position 2 then gives 0x5.
         */
        private int selectedMask = 0x1;

        @Override
        public int getCount() {
            return getShareModel().getShareInfo().commodityGallery.size();
        }

        @Override
        public Object getItem(int position) {
            return getShareModel().getShareInfo().commodityGallery.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call inflates a fresh item and ignores convertView, which is why the ViewHolder
         * lint warning is suppressed.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_share_circle_img, parent, false);
            ImageView imageView = v.findViewById(R.id.iv_img);
            ImageView selectView = v.findViewById(R.id.iv_select);
            TextView postView = v.findViewById(R.id.tv_poster);
            // The position is stored as a tag on both views so their click handlers know which
            // cell was tapped.
            imageView.setTag(position);
            imageView.setOnClickListener(this::previewImage);
            selectView.setTag(position);
            selectView.setOnClickListener(this::toggleImageSelect);
            // For example, with mask 0x5 the cells at positions 0 and 2 show as selected.
            selectView.setSelected((selectedMask & (0x1 << position)) != 0);
            // Position 0 loads the poster file and shows the poster tag. The square placeholder
            // covers both loading and errors in either branch.
            if (position == 0) {
                Glide.with(imageView).load(getShareModel().getPosterFile())
                        .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square)
                                .error(R.mipmap.img_holder_square))
                        .into(imageView);
                postView.setVisibility(View.VISIBLE);
            } else {
                Glide.with(imageView).load(getShareModel().getShareInfo().commodityGallery.get(position))
                        .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square)
                                .error(R.mipmap.img_holder_square))
                        .into(imageView);
                postView.setVisibility(View.GONE);
            }
            return v;
        }

        /**
         * Copies the gallery list so the presenter's list is left unchanged, then replaces slot 0
         * so the preview matches the grid, where the poster sits at index 0.
         */
        private void previewImage(View v) {
            List<String> imgList = new ArrayList<>(getShareModel().getShareInfo().commodityGallery);
            File posterFile = getShareModel().getPosterFile();
            if (posterFile != null) {
                imgList.set(0, posterFile.getAbsolutePath());
            } else {
                imgList.set(0, "");
            }
            // The preview opens at the tapped cell's index. Its download button saves the loaded
            // file to the album through DownloadPictureUtil and toasts the outcome.
            ImagePreview.getInstance()
                    .setContext(activity)
                    .setLayoutId(R.layout.layout_preview_share_goods)
                    .setIndex((Integer) v.getTag())
                    .setImageList(imgList)
                    .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                    .setZoomTransitionDuration(500)
                    .setEnableClickClose(true)
                    .setEnableDragClose(true)
                    .setShowCloseButton(false)
                    .setShowDownButton(true)
                    .setShowIndicator(true)
                    .setErrorPlaceHolder(R.drawable.load_failed)
                    .setOnDownloadListener(new DownloadPictureUtil.OnDownloadListener() {
                        @Override
                        public void onLoadStart() {
                        }

                        @Override
                        public void onLoadFailed() {
                            ToastHelper.showToast(getString(R.string.save_fail));
                        }

                        @Override
                        public void onLoadSuccess(File image, String imageUrl) {
                            DownloadPictureUtil.saveFileToAlbum(MainApplication.sInstance, image,
                                    imageUrl, new DownloadPictureUtil.OnSaveAlbumListener() {
                                        @Override
                                        public void onSaveSuccess() {
                                            ToastHelper.showToast(getString(R.string.picture_save_to_album));
                                        }

                                        @Override
                                        public void onSaveFailed() {
                                            ToastHelper.showToast("保存失败");
                                        }
                                    });
                        }
                    }).start();
        }

        /**
         * Flips the tapped checkbox and its matching bit: tapping position 3 on mask 0x1 gives
         * 0x9, and tapping it again returns 0x1. The listener then updates the select-all label.
         */
        private void toggleImageSelect(View v) {
            int pos = (Integer) v.getTag();
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                selectedMask |= (0x1 << pos);
            } else {
                selectedMask &= ~(0x1 << pos);
            }
            if (listener != null) {
                listener.onImgSelectChange(pos);
            }
        }

        public void setOnImgSelectChangeListener(OnImgSelectChangeListener listener) {
            this.listener = listener;
        }

        public int getSelectedMask() {
            return selectedMask;
        }

        /**
         * Selecting all takes the full mask from the presenter, and clearing sets 0. Only the
         * checkbox views already in gridLayout are updated directly; cells drawn later read the
         * new mask in getView.
         */
        public void selectAll(boolean all) {
            if (all) {
                selectedMask = getShareModel().getSelectedMask();
                for (int i = 0; i < gridLayout.getChildCount(); i++) {
                    ImageView select = gridLayout.getChildAt(i).findViewById(R.id.iv_select);
                    select.setSelected(true);
                }
            } else {
                selectedMask = 0x0;
                for (int i = 0; i < gridLayout.getChildCount(); i++) {
                    ImageView select = gridLayout.getChildAt(i).findViewById(R.id.iv_select);
                    select.setSelected(false);
                }
            }
        }
    }

    /**
     * Called by ImageAdapter after one image's selection changes, with that image's grid position.
     */
    interface OnImgSelectChangeListener {
        void onImgSelectChange(int pos);
    }
}
