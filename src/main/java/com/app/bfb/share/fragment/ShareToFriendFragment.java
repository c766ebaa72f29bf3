/*
 * Renders the share-to-friends tab as a list and sends the chosen content to chat apps, a mini
 * program or the photo album. The first row holds the selectable share texts, and the remaining
 * rows hold the poster and the gallery images. All data and most actions go through the presenter
 * of the host ShareGoodsActivity: the adapter listens to its change masks, the holders read its
 * share info and style bits, and the share buttons hand it the image selection mask and get a
 * Result back by callback. A bit mask in the adapter records which images are chosen, with bit n
 * standing for the image row at position n + 1. After a share, or after copying a link or command
 * text, the fragment either asks the presenter to refresh the command at once or, for source 1,
 * sets a flag that a clipboard listener consumes on the next clipboard change.
 */
package com.app.bfb.share.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.tool.utility.image.DownloadPictureUtil;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.share.activity.EditShareTailActivity;
import com.app.bfb.share.activity.ShareGoodsActivity;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.share.entities.ShareMicroprogramInfo;
import com.app.bfb.share.widget.dialog.ShareMicroprogramDialog;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ConfirmListener;
import unnamed.AppUtils2;
import unnamed.ToastHelper;
import unnamed.SystemUtils;
import unnamed.StatusBarUtils;
import unnamed.LoadingDialog;
import unnamed.EventTracker;
import unnamed.Permissions;
import unnamed.SharePoster;
import unnamed.ShareHelper;
import unnamed.ItemClickListener;
import unnamed.ClipboardUtils;
import unnamed.ClipboardWatcher2;
import unnamed.EditShareTailEvent;

public class ShareToFriendFragment extends BaseFragment {
    RecyclerView recyclerView;
    ShareAdapter adapter;
    /**
     * Set when a link or command text is copied, or when a share succeeds for source 1. Only the
     * clipboard listener below reads and clears it, so for sources where that listener is never
     * added, setting it has no effect.
     */
    private Boolean needsRefresh = false;
    /**
     * Kept so onDestroy can remove this exact instance from the watcher returned by getInstance;
     * it stays null when the listener was not added.
     */
    private ClipboardWatcher2.ClipboardListener clipboardListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so tail edits made in
        // EditShareTailActivity reach eventEditShareTail for the whole life of the fragment.
        EventBus.getDefault().register(this);
        try {
            // Clipboard watching is set up only for item source 1 in the main process. Any
            // exception thrown in this block, including a failed cast of the host activity, is
            // printed and leaves the listener unregistered.
            if (getShareModel().getShareInfo().itemSource == 1 && SystemUtils.isMainProcess(activity)) {
                ClipboardWatcher2.getInstance().addListener(clipboardListener = new ClipboardWatcher2.ClipboardListener() {
                    @Override
                    public void onChanged() {
                        // Clearing the flag after use means one copy or share triggers at most one
                        // refreshTaoCommand, however many clipboard changes follow.
                        if (needsRefresh) {
                            getShareModel().refreshTaoCommand(getLayoutInflater());
                            needsRefresh = Boolean.FALSE;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_share_to_friend, container, Boolean.FALSE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Puts 15dp above every row and an extra 140dp of empty space under the last row only.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, SizeUtils.dp2px(15), 0, SizeUtils.dp2px(140));
                } else {
                    outRect.set(0, SizeUtils.dp2px(15), 0, 0);
                }
            }
        });
        adapter = new ShareAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter becomes a change listener of the model, so its onChange receives the model's
        // masks and turns them into partial rebinds.
        getShareModel().addChangeListener(adapter);
        // The text row calls this only for keys other than goods_text and invite_text, so only
        // copies of command or link text arm the clipboard-driven refresh.
        adapter.setOnItemCopyClickListener(new CopyClickListener() {
            @Override
            public void onCopied() {
                needsRefresh = Boolean.TRUE;
            }
        });
        // The empty handler makes the container clickable, so taps on its blank area are consumed
        // instead of falling through.
        view.findViewById(R.id.ll).setOnClickListener(v -> onBlankClick(v));
        view.findViewById(R.id.tv_wx).setOnClickListener(v-> shareToWeChat(v));
        view.findViewById(R.id.tv_qq).setOnClickListener(v->shareToQQ(v));
        view.findViewById(R.id.tv_save_local).setOnClickListener(v-> saveImageLocal(v));
        View mAppletView = view.findViewById(R.id.tv_official_account);
        mAppletView.setOnClickListener(v-> shareToOfficialAccount(v));
        View tvMicroprogram = view.findViewById(R.id.tv_microprogram);
        tvMicroprogram.setOnClickListener(v-> {
            shareToMicroprogram(v);
        });
        // Sources 1, 13 and 14 drop the mini program button from the layout and keep the official
        // account button invisible but still taking space. Every other source shows the mini
        // program button and removes the official account button from the layout.
        if (getShareModel().getShareInfo().itemSource == 1 ||
                getShareModel().getShareInfo().itemSource == 13||
                getShareModel().getShareInfo().itemSource == 14) {
            mAppletView.setVisibility(View.INVISIBLE);
            tvMicroprogram.setVisibility(View.GONE);
        } else {
            mAppletView.setVisibility(View.GONE);
            tvMicroprogram.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row at position 0: avatar, the share texts picked by the style bits, the share tail, and the
     * toggles that change those bits.
     */
    class TextHolder extends ItemHolder {
        ImageView avatar;
        LinearLayout textContainer;
        TextView tailText;
        CheckedTextView linkCheck;
        CheckedTextView inviteCheck;
        TextView modifyTailText;

        public TextHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            textContainer = itemView.findViewById(R.id.ll_share_text);

            tailText = itemView.findViewById(R.id.tv_tail);
            linkCheck = itemView.findViewById(R.id.ctv_link_text);
            linkCheck.setOnClickListener(this::onLinkToggle);

            inviteCheck = itemView.findViewById(R.id.ctv_invite_text);
            inviteCheck.setOnClickListener(this::onInviteToggle);

            modifyTailText = itemView.findViewById(R.id.tv_modify_tail);
            modifyTailText.setOnClickListener(this::onModifyTailClick);
        }

        /**
         * Updates the style in the model and redraws the texts directly, without going through the
         * adapter. For style 6, unchecking gives 6 & ~2 = 4, so the link text disappears and the
         * invite text stays.
         */
        private void onLinkToggle(View view) {
            CheckedTextView checkedText = (CheckedTextView) view;
            checkedText.toggle();
            // bit 2: share link text
            if (checkedText.isChecked()) {
                getShareModel().setPrimaryStyle(getShareModel().getPrimaryStyle() | 2);
            } else {
                getShareModel().setPrimaryStyle(getShareModel().getPrimaryStyle() & ~2);
            }
            renderShareTexts(getShareModel().getShareTexts(), getShareModel().getPrimaryStyle());
        }

        /**
         * Same pattern on bit 4: a style of 2, once checked, becomes 2 | 4 = 6, and the
         * invite_text entry appears in the list.
         */
        private void onInviteToggle(View view) {
            CheckedTextView checkedText = (CheckedTextView) view;
            checkedText.toggle();
            // bit 4: invite text
            if (checkedText.isChecked()) {
                getShareModel().setPrimaryStyle(getShareModel().getPrimaryStyle() | 4);
            } else {
                getShareModel().setPrimaryStyle(getShareModel().getPrimaryStyle() & ~4);
            }
            renderShareTexts(getShareModel().getShareTexts(), getShareModel().getPrimaryStyle());
        }

        private void onModifyTailClick(View view) {
            // Only the current tail is passed. The edited value comes back as an
            // EditShareTailEvent and is applied in eventEditShareTail.
            EditShareTailActivity.start(activity, getShareModel().getShareInfo().shareTail);
        }

        @Override
        public void bindData(int position, ShareInfo info, @NonNull List<Object> payloads) {
            // An empty payload list means a full bind, so link toggle visibility, avatar, texts,
            // tail and both checked states are all set from the model.
            if (payloads.isEmpty()) {
                // The link toggle is offered only for sources 1, 9, 11, 13 and 14.
                if (info.itemSource == 1 || info.itemSource == 9 || info.itemSource == 11 || info.itemSource == 13 || info.itemSource == 14) {
                    linkCheck.setVisibility(View.VISIBLE);
                } else {
                    linkCheck.setVisibility(View.GONE);
                }
                Glide.with(avatar).load(info.avatar).into(avatar);
                renderShareTexts(getShareModel().getShareTexts(), getShareModel().getPrimaryStyle());
                if (TextUtils.isEmpty(info.shareTail)) {
                    tailText.setVisibility(View.GONE);
                    modifyTailText.setText("+小尾巴");
                } else {
                    tailText.setVisibility(View.VISIBLE);
                    tailText.setText(info.shareTail);
                    modifyTailText.setText("修改小尾巴");
                }
                // setChecked does not fire the click listeners, so restoring the checked states
                // here never changes the style bits.
                linkCheck.setChecked(getShareModel().hasShareTextFlag(getShareModel().getPrimaryStyle()));
                inviteCheck.setChecked(getShareModel().hasInviteFlag(getShareModel().getPrimaryStyle()));
            } else {
                // payloads: 1 avatar, 4 share tail, 5 share texts
                for (int i = 0; i < payloads.size(); i++) {
                    // Payloads are the Integer values passed to notifyItemChanged. This row acts
                    // on 1, 4 and 5 and ignores any other value.
                    int payload = (int) payloads.get(i);
                    if (payload == 1) {
                        Glide.with(avatar).load(info.avatar).into(avatar);
                    } else if (payload == 4) {
                        if (TextUtils.isEmpty(info.shareTail)) {
                            tailText.setVisibility(View.GONE);
                            modifyTailText.setText("+小尾巴");
                        } else {
                            tailText.setVisibility(View.VISIBLE);
                            tailText.setText(info.shareTail);
                            modifyTailText.setText("修改小尾巴");
                        }
                    } else if (payload == 5) {
                        renderShareTexts(getShareModel().getShareTexts(), getShareModel().getPrimaryStyle());
                    }
                }
            }
        }

        /**
         * Rebuilds the list from scratch in the map's insertion order. goods_text is always shown;
         * invite_text, command_word_text and shareText appear only when the model reports their
         * flag set in style; any other key is skipped. Because index counts only the entries
         * shown, the first visible entry hides its divider even when earlier map entries were
         * skipped.
         */
        private void renderShareTexts(LinkedHashMap<String, String> shareTextsMap, int style) {
            textContainer.removeAllViews();
            int index = 0;
            for (Map.Entry<String,String> entry : shareTextsMap.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.equals(key, "goods_text") ||
                        TextUtils.equals(key, "invite_text") && getShareModel().hasInviteFlag(style) ||
                        TextUtils.equals(key, "command_word_text") && getShareModel().hasCommandWordFlag(style) ||
                        TextUtils.equals(key, "shareText") && getShareModel().hasShareTextFlag(style)) {
                    View shareTextItem = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_item_share_text, textContainer, false);
                    View divider = shareTextItem.findViewById(R.id.divider);
                    if (index == 0) {
                        if (divider != null) {
                            divider.setVisibility(View.GONE);
                        }
                    } else {
                        if (divider != null) {
                            divider.setVisibility(View.VISIBLE);
                        }
                    }
                    TextView textView = shareTextItem.findViewById(R.id.tv_text);
                    String value = entry.getValue();
                    if (textView != null) {
                        textView.setText(value);
                    }
                    TextView copyBtn = shareTextItem.findViewById(R.id.tv_copy);
                    if (copyBtn != null) {
                        // The key rides on the tag so copyTextToClipboard can choose the analytics
                        // event and decide whether to arm the refresh.
                        copyBtn.setTag(key);
                        copyBtn.setOnClickListener(view -> copyTextToClipboard(value, view));
                        // Grows the touch target of the small copy button by the given dp amounts
                        // without changing its drawn size.
                        StatusBarUtils.expandTouchArea(copyBtn, SizeUtils.dp2px(14), SizeUtils.dp2px(14), SizeUtils.dp2px(7), SizeUtils.dp2px(7));
                    }
                    textContainer.addView(shareTextItem);
                    index++;
                }
            }
        }

        /**
         * Copies the value, confirms with a toast and logs the copy by key. For any key other than
         * goods_text and invite_text, it also notifies the adapter's copy listener, which sets
         * needsRefresh.
         */
        private void copyTextToClipboard(String text, View view) {
            ClipboardUtils.copyToClipboard(view.getContext(), text);
            ToastHelper.showToast(view.getContext().getString(R.string.copy_success));
            String key = (String) view.getTag();
            trackCopy(key);
            if (!TextUtils.equals(key, "goods_text") &&
                    !TextUtils.equals(key, "invite_text")) {
                if (adapter.copyListener != null) {
                    adapter.copyListener.onCopied();
                }
            }
        }
    }

    /**
     * Rows from position 1 on. Row 1 shows the generated poster at 250dp with the select-all
     * control; row p > 1 shows gallery entry p - 1 at 160dp.
     */
    class ImageHolder extends ItemHolder {
        ImageView avatar;
        ImageView image;
        ImageView selectCheck;
        TextView selectAllText;
        /**
         * Adapter position saved in bindData for the click handlers; row p maps to mask bit p - 1
         * and to gallery index p - 1.
         */
        private int position;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            image = itemView.findViewById(R.id.iv_img);
            image.setOnClickListener(this::showImagePreview);
            selectCheck = itemView.findViewById(R.id.iv_select);
            selectCheck.setOnClickListener(this::toggleImageSelection);
            selectAllText = itemView.findViewById(R.id.tv_select_all);
            selectAllText.setOnClickListener(this::toggleSelectAll);
        }

        private void showImagePreview(View view) {
            // Works on a copy, so the model's gallery is not changed. Entry 0 is replaced by the
            // poster file path, or by an empty string when there is no poster, and the preview
            // opens at index position - 1, the tapped image.
            List<String> photoList = new ArrayList<>(getShareModel().getShareInfo().commodityGallery);
            File posterFile = getShareModel().getPosterFile();
            if (posterFile != null) {
                photoList.set(0, posterFile.getAbsolutePath());
            } else {
                photoList.set(0, "");
            }
            // The preview's download button hands the viewed file to the album saver. Only a
            // failed load, a successful save and a failed save show toasts.
            ImagePreview.getInstance().setContext(activity).setLayoutId(R.layout.layout_preview_share_goods).setIndex(position - 1).setImageList(photoList).setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin).setZoomTransitionDuration(500).setEnableClickClose(true).setEnableDragClose(true).setShowCloseButton(false).setShowDownButton(true).setShowIndicator(true).setErrorPlaceHolder(R.drawable.load_failed).setOnDownloadListener(new DownloadPictureUtil.OnDownloadListener() {
                @Override
                public void onLoadStart() {

                }

                @Override
                public void onLoadFailed() {
                    ToastHelper.showToast(getString(R.string.save_fail));
                }

                @Override
                public void onLoadSuccess(File file, String suffix) {
                    DownloadPictureUtil.saveFileToAlbum(MainApplication.sInstance, file, suffix, new DownloadPictureUtil.OnSaveAlbumListener() {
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
         * Flips this image's bit. Minus binds tighter than shift, so 1 << position - 1 means 1 <<
         * (position - 1). For position 3 and a mask of 1, selecting gives 1 | 4 = 5, and
         * deselecting gives 5 & ~4 = 1. Java takes int shift distances modulo 32, so each image
         * has a bit of its own only up to the 32nd.
         */
        private void toggleImageSelection(View view) {
            view.setSelected(!view.isSelected());
            if (view.isSelected()) {
                adapter.selectedMask = adapter.selectedMask | 1 << position - 1;
            } else {
                adapter.selectedMask = adapter.selectedMask & ~(1 << position - 1);
            }
            // Only row 1 is rebound, with payload 3, so its select-all label follows the new mask;
            // the tapped check already shows its state through setSelected.
            adapter.notifyItemChanged(1, 3);
        }

        /**
         * Select all takes the mask from the model's getSelectedMask, and deselect sets 0. Every
         * image row, positions 1 to itemCount - 1, is then rebound with payload 3 so each check
         * matches.
         */
        private void toggleSelectAll(View view) {
            view.setSelected(!view.isSelected());
            if (view.isSelected()) {
                selectAllText.setText(R.string.cancel_select_all_img);
                adapter.selectedMask = getShareModel().getSelectedMask();
            } else {
                selectAllText.setText(R.string.select_all_img);
                adapter.selectedMask = 0;
            }
            adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, 3);
        }

        @Override
        public void bindData(int position, ShareInfo info, @NonNull List<Object> payloads) {
            // The position is stored, and the height and select-all visibility are applied, on
            // every bind, including partial ones.
            this.position = position;
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            if (position == 1) {
                layoutParams.height = SizeUtils.dp2px(250);
                selectAllText.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = SizeUtils.dp2px(160);
                selectAllText.setVisibility(View.GONE);
            }
            if (payloads.isEmpty()) {
                Glide.with(avatar).load(info.avatar).into(avatar);
                if (position == 1) {
                    // Row 1 loads the poster file from the model instead of gallery entry 0; the
                    // square placeholder is used while loading and on error.
                    Glide.with(image).load(getShareModel().getPosterFile()).apply(new RequestOptions()
                            .placeholder(R.mipmap.img_holder_square)
                            .error(R.mipmap.img_holder_square)).into(image);
                } else {
                    Glide.with(image).load(info.commodityGallery.get(position - 1)).apply(new RequestOptions()
                            .placeholder(R.mipmap.img_holder_square)
                            .error(R.mipmap.img_holder_square)).into(image);
                }
                // The check mirrors bit position - 1 of the adapter mask. In row 1 the label
                // switches to its cancel text whenever isSelected returns true for that mask.
                selectCheck.setSelected(getShareModel().isBitSet(adapter.selectedMask, position - 1));
                if (position == 1) {
                    if (getShareModel().isSelected(adapter.selectedMask)) {
                        selectAllText.setText(R.string.cancel_select_all_img);
                        selectAllText.setSelected(true);
                    } else {
                        selectAllText.setText(R.string.select_all_img);
                        selectAllText.setSelected(false);
                    }
                }
            } else {
                // payloads: 1 avatar, 2 poster, 3 selection
                for (int i = 0; i < payloads.size(); i++) {
                    int payload = (int) payloads.get(i);
                    if (payload == 1) {
                        Glide.with(avatar).load(info.avatar).into(avatar);
                    } else if (payload == 2) {
                        if (position == 1) {
                            Glide.with(image).load(getShareModel().getPosterFile()).apply(new RequestOptions()
                                    .placeholder(R.mipmap.img_holder_square)
                                    .error(R.mipmap.img_holder_square)).into(image);
                        }
                    } else if (payload == 3) {
                        selectCheck.setSelected(getShareModel().isBitSet(adapter.selectedMask, position - 1));
                        if (position == 1) {
                            if (getShareModel().isSelected(adapter.selectedMask)) {
                                selectAllText.setText(R.string.cancel_select_all_img);
                                selectAllText.setSelected(true);
                            } else {
                                selectAllText.setText(R.string.select_all_img);
                                selectAllText.setSelected(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared base, so the adapter can bind either row type through one bindData call that carries
     * the model's ShareInfo and the payloads.
     */
    abstract class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bindData(int position, ShareInfo info, @NonNull List<Object> payloads);
    }

    /**
     * Raw-typed adapter with one text row plus one image row per gallery entry. It also owns the
     * selection mask that the share and save buttons pass to the model.
     */
    class ShareAdapter extends RecyclerView.Adapter implements SharePoster.ChangeListener {
        private CopyClickListener copyListener;
        /**
         * Bit n selects the image row at position n + 1; the starting value 1 selects only the
         * poster row.
         */
        public int selectedMask = 1;

        private ShareAdapter() {}

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((ItemHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            // RecyclerView passes an empty list when no payload applies, which bindData treats as
            // a full bind.
            bindViewHolder((ItemHolder) holder, position, payloads);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @NonNull
        public ItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            ItemHolder result;
            // View type 0 is the text row. Since getItemViewType returns the position, every other
            // value builds an image row.
            if (viewType == 0) {
                result = new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_share_friend_text, parent, Boolean.FALSE));
            } else {
                result = new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_share_friend_img, parent, Boolean.FALSE));
            }
            return result;
        }

        public void bindViewHolder(@NonNull ItemHolder holder, int position) {
            // Full binds pass a fresh empty list, which the holders read as a request to redraw
            // everything.
            holder.bindData(position, getShareModel().getShareInfo(), new ArrayList<>());
        }

        public void bindViewHolder(@NonNull ItemHolder holder, int position, @NonNull List<Object> payloads) {
            holder.bindData(position, getShareModel().getShareInfo(), payloads);
        }

        @Override
        public int getItemCount() {
            // One extra row for the texts at position 0; commodityGallery must be non-null here.
            return getShareModel().getShareInfo().commodityGallery.size() + 1;
        }

        // 1: all items, 2: poster, 4: share tail, 5: share texts
        @Override
        public void onChange(int mask) {
            // Each mask is forwarded as the payload, so the holders' payload switches decide what
            // to redraw. A mask of 1 reaches every row, where it only reloads the avatar; masks
            // other than 1, 2, 4 and 5 cause no rebind.
            if (mask == 1) {
                notifyItemRangeChanged(0, getItemCount(), mask);
            } else if (mask == 2) {
                notifyItemChanged(1, mask);
            } else if (mask == 4 || mask == 5) {
                notifyItemChanged(0, mask);
            }
        }

        public void setOnItemCopyClickListener(CopyClickListener listener) {
            this.copyListener = listener;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder is only ever bound at the position
            // it was created for.
            return position;
        }
    }

    /**
     * Fired by the text row when a copied text should make the command refresh on the next
     * clipboard change.
     */
    interface CopyClickListener {
        void onCopied();
    }

    /**
     * The share text goes to the clipboard first, even when the app is missing or permission is
     * denied. With storage permission granted, the share is logged, the progress HUD is shown, and
     * the model is asked for files for the selected images in mode 1; onWeChatShareResult receives
     * the outcome.
     */
    private void shareToWeChat(View view) {
        copyShareText();
        if (AppUtils2.isAppInstalled(activity, "com.tencent.mm")) {
            if (PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                HashMap<String, String> eventParams = new HashMap<>();
                eventParams.put("Share-Tab", "Share-Friends");
                eventParams.put("Channel", "WeiXin");
                // Sources 2, 3, 5 and 9 get their own Goods-Type labels; every other source,
                // including 1, 11, 13 and 14, is logged under the default label.
                switch (getShareModel().getShareInfo().itemSource) {
                    case 2:
                        eventParams.put("Goods-Type", "JD");
                        break;
                    case 3:
                        eventParams.put("Goods-Type", "PinDuoDuo");
                        break;
                    case 5:
                        eventParams.put("Goods-Type", "VIPS");
                        break;
                    case 9:
                        eventParams.put("Goods-Type", "DouYin");
                        break;
                    default:
                        eventParams.put("Goods-Type", "TaoBao");
                        break;
                }
                EventTracker.trackEventWithParams("Good-Share", eventParams);
                progressHud.show();
                getShareModel().collectPosterFiles(getLayoutInflater(), adapter.selectedMask, 1, this::onWeChatShareResult);
            } else {
                // Without permission, it requests storage access behind a loading dialog. On grant
                // it clicks the same view again, which reruns this method from the top, including
                // the text copy.
                LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
                PermissionUtils.permission(Permissions.STORAGE.permission).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        view.performClick();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onDenied() {
                        ToastHelper.showToast(getString(R.string.storage_permission_denied));
                        loadingDialog.dismiss();
                    }
                }).request();
            }
        } else {
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
        }
    }

    /**
     * The HUD is dismissed on both outcomes. On success, an empty result list falls back to
     * sharing the text alone; otherwise the files are shared as URIs.
     */
    private void onWeChatShareResult(SharePoster.Result result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                // The success data is cast to ArrayList, so the model must deliver one in that
                // case.
                if (((ArrayList) result.data).isEmpty()) {
                    ShareHelper.shareToWeChat(activity, getShareModel().buildShareText());
                } else {
                    ShareHelper.shareToWeChat(activity, SharePoster.toUriList((List) result.data));
                }
                // After a successful hand-off, the share is recorded. Source 1 then defers the
                // command refresh to the next clipboard change, while other sources refresh now.
                refreshAfterShare();
                if (getShareModel().getShareInfo().itemSource == 1) {
                    needsRefresh = Boolean.TRUE;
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
     * Handles the result exactly like onWeChatShareResult but shares through the QQ helper.
     */
    private void onQQShareResult(SharePoster.Result result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                if (((ArrayList) result.data).isEmpty()) {
                    ShareHelper.shareToQQ(activity, getShareModel().buildShareText());
                } else {
                    ShareHelper.shareToQQ(activity, SharePoster.toUriList((List) result.data));
                }
                refreshAfterShare();
                if (getShareModel().getShareInfo().itemSource == 1) {
                    needsRefresh = Boolean.TRUE;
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
     * Mirrors shareToWeChat with the QQ package check and channel label; its results go to
     * onQQShareResult.
     */
    private void shareToQQ(View view) {
        copyShareText();
        if (AppUtils2.isAppInstalled(activity, "com.tencent.mobileqq")) {
            if (PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                HashMap<String, String> eventParams = new HashMap<>();
                eventParams.put("Share-Tab", "Share-Friends");
                eventParams.put("Channel", "QQ");
                switch (getShareModel().getShareInfo().itemSource) {
                    case 2:
                        eventParams.put("Goods-Type", "JD");
                        break;
                    case 3:
                        eventParams.put("Goods-Type", "PinDuoDuo");
                        break;
                    case 5:
                        eventParams.put("Goods-Type", "VIPS");
                        break;
                    case 9:
                        eventParams.put("Goods-Type", "DouYin");
                        break;
                    default:
                        eventParams.put("Goods-Type", "TaoBao");
                        break;
                }
                EventTracker.trackEventWithParams("Good-Share", eventParams);
                progressHud.show();
                getShareModel().collectPosterFiles(getLayoutInflater(), adapter.selectedMask, 1, this::onQQShareResult);
            } else {
                LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
                PermissionUtils.permission(Permissions.STORAGE.permission).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        view.performClick();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onDenied() {
                        ToastHelper.showToast(getString(R.string.storage_permission_denied));
                        loadingDialog.dismiss();
                    }
                }).request();
            }
        } else {
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
        }
    }

    /**
     * Saving needs at least one selected image, and a zero mask shows a hint instead. Unlike the
     * share buttons, it copies no text. refreshAfterShare runs before savePicture starts, so the
     * share is reported even if saving then fails.
     */
    private void saveImageLocal(View view) {
        if (PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
            if (adapter.selectedMask == 0) {
                ToastHelper.showToast(getString(R.string.picture_save_hint));
            } else {
                HashMap<String, String> eventParams = new HashMap<>();
                eventParams.put("Share-Tab", "Share-Friends");
                eventParams.put("Channel", "SaveImage");
                switch (getShareModel().getShareInfo().itemSource) {
                    case 2:
                        eventParams.put("Goods-Type", "JD");
                        break;
                    case 3:
                        eventParams.put("Goods-Type", "PinDuoDuo");
                        break;
                    case 5:
                        eventParams.put("Goods-Type", "VIPS");
                        break;
                    case 9:
                        eventParams.put("Goods-Type", "DouYin");
                        break;
                    default:
                        eventParams.put("Goods-Type", "TaoBao");
                        break;
                }
                EventTracker.trackEventWithParams("Good-Share", eventParams);
                refreshAfterShare();
                savePicture();
            }
        } else {
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            PermissionUtils.permission(Permissions.STORAGE.permission).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    view.performClick();
                    loadingDialog.dismiss();
                }

                @Override
                public void onDenied() {
                    ToastHelper.showToast(getString(R.string.storage_permission_denied));
                    loadingDialog.dismiss();
                }
            }).request();
        }
    }

    /**
     * Same install and permission checks as the WeChat path, but it always logs one fixed event
     * and requests files in mode 2.
     */
    private void shareToOfficialAccount(View view) {
        copyShareText();
        if (AppUtils2.isAppInstalled(activity, "com.tencent.mm")) {
            if (PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                EventTracker.trackEventWithParam("Official-Accounts-Share-taobao", "sum", "count");
                progressHud.show();
                getShareModel().collectPosterFiles(getLayoutInflater(), adapter.selectedMask, 2, this::onOfficialAccountResult);
            } else {
                LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
                PermissionUtils.permission(Permissions.STORAGE.permission).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        view.performClick();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onDenied() {
                        ToastHelper.showToast(getString(R.string.storage_permission_denied));
                        loadingDialog.dismiss();
                    }
                }).request();
            }
        } else {
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
        }
    }

    /**
     * Handled exactly like onWeChatShareResult, including the WeChat helper and the refresh rule.
     */
    private void onOfficialAccountResult(SharePoster.Result result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                if (((ArrayList) result.data).isEmpty()) {
                    ShareHelper.shareToWeChat(activity, getShareModel().buildShareText());
                } else {
                    ShareHelper.shareToWeChat(activity, SharePoster.toUriList((List) result.data));
                }
                refreshAfterShare();
                if (getShareModel().getShareInfo().itemSource == 1) {
                    needsRefresh = Boolean.TRUE;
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
     * Needs no storage permission. The model is asked for the mini program list, and the share
     * text is copied only after a result arrives.
     */
    private void shareToMicroprogram(View view) {
        if (AppUtils2.isAppInstalled(activity, "com.tencent.mm")) {
            switch (getShareModel().getShareInfo().itemSource) {
                case 2:
                    EventTracker.trackEventWithParam("Mini-Program-Share-JD", "sum", "count");
                    break;
                case 3:
                    EventTracker.trackEventWithParam("Mini-Program-Share-PinDuoDuo", "sum", "count");
                    break;
                case 5:
                    EventTracker.trackEventWithParam("Mini-Program-Share-VIPS", "sum", "count");
                    break;
                case 9:
                    EventTracker.trackEventWithParam("Mini-Program-Share-DouYin", "sum", "count");
                    break;
                case 11:
                    EventTracker.trackEventWithParam("Mini-Program-Share-KuaiShou", "sum", "count");
                    break;
                default:
                    EventTracker.trackEventWithParam("Official-Accounts-Share-taobao", "sum", "count");
                    break;
            }
            progressHud.show();
            getShareModel().fetchMicroprograms(this::onMicroprogramResult);
        } else {
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
        }
    }

    private void onMicroprogramResult(SharePoster.Result result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                // A list of exactly one entry is shared directly; any other size, zero included,
                // opens the picker dialog with the whole list.
                if (((List) result.data).size() == 1) {
                    copyShareText();
                    shareMicroprogram((ShareMicroprogramInfo) ((List) result.data).get(0));
                    refreshAfterShare();
                    if (getShareModel().getShareInfo().itemSource == 1) {
                        needsRefresh = Boolean.TRUE;
                    } else {
                        getShareModel().refreshTaoCommand(getLayoutInflater());
                    }
                } else {
                    new ShareMicroprogramDialog(activity, getShareModel(), (List) result.data).setItemClickListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(int position, Object item) {
                            shareMicroprogramAt(position, (ShareMicroprogramInfo) item);
                        }

                        public void shareMicroprogramAt(int position, ShareMicroprogramInfo item) {
                            copyShareText();
                            refreshAfterShare();
                            if (getShareModel().getShareInfo().itemSource == 1) {
                                needsRefresh = Boolean.TRUE;
                            } else {
                                getShareModel().refreshTaoCommand(getLayoutInflater());
                            }
                        }
                    }).show();
                }
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
        }
    }

    /**
     * Undoes both registrations made in onCreate, so neither the event bus nor the clipboard
     * watcher keeps calling into this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ClipboardWatcher2.getInstance().removeListener(clipboardListener);
    }

    /**
     * Puts the model's buildShareText() on the clipboard and always confirms with a toast; every
     * share path except saving runs it.
     */
    public void copyShareText() {
        ClipboardUtils.copyToClipboard(activity, getShareModel().buildShareText());
        ToastHelper.showToast("分享文案已复制");
    }

    /**
     * The HUD stays up while the model handles the selected images and is dismissed in both
     * callbacks: onConfirm reports success, onCancel reports failure.
     */
    private void savePicture() {
        progressHud.show();
        getShareModel().collectPosterUris(getLayoutInflater(), adapter.selectedMask, new ConfirmListener() {
            @Override
            public void onConfirm() {
                progressHud.dismiss();
                ToastHelper.showToast(getString(R.string.picture_save_to_album));
            }

            @Override
            public void onCancel() {
                progressHud.dismiss();
                ToastHelper.showToast(getString(R.string.save_fail));
            }
        });
    }

    private void shareMicroprogram(ShareMicroprogramInfo info) {
        // Card fields come from the share info (URL, first gallery image as thumbnail, product
        // name as title and description), while page and originId from the chosen entry set the
        // target path and user name.
        UMMin umMin = new UMMin(getShareModel().getShareInfo().shareUrl);
        umMin.setThumb(new UMImage(activity, getShareModel().getShareInfo().commodityGallery.get(0)));
        umMin.setTitle(getShareModel().getShareInfo().commodityName);
        umMin.setDescription(getShareModel().getShareInfo().commodityName);
        umMin.setPath(info.page);
        umMin.setUserName(info.originId);
        // Shares to the WeChat platform. Errors are toasted and also reported to crash reporting
        // as caught exceptions; start and cancel are ignored.
        new ShareAction(activity).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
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
     * Runs after each successful share and before each save: it sets the host's notifyOnFinish
     * flag and asks the model to report the share task for the current info.
     */
    private void refreshAfterShare() {
        ((ShareGoodsActivity) activity).notifyOnFinish = true;
        getShareModel().reportShareTask(getShareModel().getShareInfo());
    }

    /**
     * Uses the same source labels as the share events. invite_text has no case, so copying it logs
     * nothing.
     */
    private void trackCopy(String key) {
        String itemSource;
        switch (getShareModel().getShareInfo().itemSource) {
            case 2:
                itemSource = "JD";
                break;
            case 3:
                itemSource = "PinDuoDuo";
                break;
            case 5:
                itemSource = "VIPS";
                break;
            case 9:
                itemSource = "DouYin";
                break;
            default:
                itemSource = "TaoBao";
                break;
        }
        switch (key) {
            case "goods_text":
                EventTracker.trackEventWithParam("CopyText", "Goods-Type", itemSource);
                break;
            case "command_word_text":
                EventTracker.trackEventWithParam("CopyCode", "Goods-Type", itemSource);
                break;
            case "shareText":
                EventTracker.trackEventWithParam("CopyLink", "Goods-Type", itemSource);
                break;
        }
    }

    /**
     * Every model access goes through this cast, so the fragment works only while attached to a
     * ShareGoodsActivity; the presenter is that activity's own field.
     */
    private SharePoster getShareModel() {
        return ((ShareGoodsActivity) activity).presenter;
    }

    /**
     * Delivered on the main thread. The new tail is written into the shared ShareInfo, and only
     * the text row is rebound, with payload 4, which updates the tail text and its button label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventEditShareTail(EditShareTailEvent event) {
        getShareModel().getShareInfo().shareTail = event.getShareTail();
        adapter.notifyItemChanged(0, 4);
    }

    /**
     * Does nothing; it exists only so the container in onViewCreated has a click listener.
     */
    private static void onBlankClick(View it) {}
}
