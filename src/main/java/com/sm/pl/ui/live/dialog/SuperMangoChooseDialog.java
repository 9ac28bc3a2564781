/*
 * Shows a bottom sheet where the viewer picks one sender's blind box and either opens it directly
 * or votes for it. The caller passes a map from sender uid to that sender's sends, and
 * refreshUsers turns each non-empty entry into a SuperMangoBoxUser and a matching ViewPager page.
 * The pager, the arrow buttons and the avatar list all stay in step through currentPosition. The
 * manual path requests with false, then plays an SVGA animation and hands over to
 * SuperMangoOpenDialog; the vote path requests with true and dismisses. onCreate builds the lists,
 * adapters and view model before onCreateView binds the views and fills them.
 */
package com.sm.pl.ui.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.data.im.payload.blindbox.BlindboxSend;
import com.sm.pl.data.model.SuperMangoBoxUser;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.event.BlindboxSelectEvent;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.adapter.SuperMangoBoxAdapter;
import com.sm.pl.ui.live.adapter.SuperMangoBoxUserAdapter;
import com.sm.pl.ui.live.fragment.SuperMangoBoxFragment;
import com.sm.pl.ui.widget.LinearItemDecoration;
import com.sm.pl.vm.PropsViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SuperMangoChooseDialog extends BaseDialog {

    /**
     * Each page is a SuperMangoBoxFragment, one per entry of users, so a page index is also a user
     * index.
     */
    @BindView(R.id.view_pager)
    ViewPager mBoxVpr;
    @BindView(R.id.left_iv)
    AppCompatImageView mLeftIv;
    @BindView(R.id.right_iv)
    AppCompatImageView mRightIv;
    @BindView(R.id.manual_tv)
    AppCompatTextView mManualTv;
    @BindView(R.id.vote_tv)
    AppCompatTextView mVoteTv;
    /**
     * The parse callback null-checks this because unbinding in onDestroyView sets it to null.
     */
    @BindView(R.id.box_siv)
    SVGAImageView mBoxSiv;
    @BindView(R.id.box_user_rv)
    RecyclerView mUserRv;

    private Unbinder unbinder;

    private SuperMangoBoxUserAdapter userAdapter;
    private SuperMangoBoxAdapter boxAdapter;
    private PropsViewModel viewModel;
    private Context context;
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Holds one entry per sender uid that has at least one send, in the map's key iteration order;
     * the same index addresses fragments and the pager page.
     */
    private List<SuperMangoBoxUser> users;

    /**
     * Maps a sender uid to that sender's sends; refreshUsers uses the first send's avatar and id,
     * plus the list size.
     */
    private Map<Long, List<BlindboxSend>> blindboxSends;

    /**
     * Index of the visible page, updated in onPageSelected and by the arrow buttons; the manual,
     * vote and animation-end paths read it to pick the user.
     */
    private int currentPosition;

    private List<SuperMangoBoxFragment> fragments;

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists by now; full width, content height and bottom gravity make it
        // sit like a bottom sheet.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    private void submitManual() {
        // Stays disabled until handleManualResult runs, so repeated taps cannot send more requests
        // while one is pending.
        mManualTv.setEnabled(false);
        SuperMangoBoxUser user = users.get(currentPosition);
        // false selects the direct-open request, where submitVote passes true; the result is
        // observed with this dialog as lifecycle owner.
        viewModel.startBlindbox2(user.getBlindboxId(), false)
                .observe(this, apiResult -> handleManualResult(user, apiResult));
    }

    /**
     * Reached both when the animation finishes and when the asset fails to decode, so a decode
     * error still opens the box; the box is looked up by currentPosition at this moment.
     */
    public void onBoxAnimationEnd() {
        // 当前页码对应的盲盒ID
        showOpenDialog(users.get(currentPosition).getBlindboxId());
        // The open dialog lives in the parent manager (see showOpenDialog), so dismissing this one
        // does not take it down.
        dismissAllowingStateLoss();
    }

    private void showBoxAnimation() {
        SVGAParser svgaParser = new SVGAParser(getContext());
        svgaParser.decodeFromAssets("svga/sb.svga", new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // If the view was unbound before decoding completed, nothing plays and
                // onBoxAnimationEnd is never reached.
                if (mBoxSiv != null) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mBoxSiv.setImageDrawable(drawable);
                    mBoxSiv.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onFinished() {
                            onBoxAnimationEnd();
                        }

                        @Override
                        public void onRepeat() {
                        }

                        @Override
                        public void onStep(int frame, double percentage) {
                        }
                    });
                    mBoxSiv.startAnimation();
                }
            }

            @Override
            public void onError() {
                onBoxAnimationEnd();
            }
        });
    }

    private void setupViewPager() {
        // Swipes, arrow taps and avatar taps all end up in onPageSelected.
        mBoxVpr.setAdapter(boxAdapter);
        mBoxVpr.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                selectUser(position);
            }
        });
    }

    private void showOpenDialog(long blindboxId) {
        // Uses the manager that holds this dialog rather than the child manager, because this
        // dialog is dismissed right after and its child fragments go with it.
        SuperMangoOpenDialog openDialog = SuperMangoOpenDialog.newInstance(blindboxId);
        openDialog.show(getFragmentManager(), "superMangoOpenDialog");
    }

    private void handleManualResult(SuperMangoBoxUser user, ApiResult apiResult) {
        // Re-enabled before the outcome is checked, so a failed request can be retried.
        mManualTv.setEnabled(true);
        if (apiResult.isSuccess()) {
            // 打开盲盒
            EventBus.getDefault().post(new BlindboxSelectEvent(user.getUid(), user.getBlindboxId()));
            showBoxAnimation();
        } else {
            ToastUtils.showToast(context, apiResult.getMessage());
        }
    }

    private void submitVote() {
        // Needs a non-empty users list; refreshUsers disables the vote button when there is none.
        SuperMangoBoxUser user = users.get(currentPosition);
        viewModel.startBlindbox2(user.getBlindboxId(), true)
                .observe(this, result -> handleVoteResult(user, result));
    }

    public static SuperMangoChooseDialog newInstance(long liveId) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);

        SuperMangoChooseDialog dialog = new SuperMangoChooseDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetTheme);
        // Creates the lists, adapters and view model that onCreateView relies on.
        initData();
    }

    private void handleVoteResult(SuperMangoBoxUser user, ApiResult apiResult) {
        if (apiResult.isSuccess()) {
            EventBus.getDefault().post(new BlindboxSelectEvent(user.getUid(), user.getBlindboxId()));
            // No animation or open dialog follows a vote; the event alone reports it.
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showToast(context, apiResult.getMessage());
        }
    }

    private void selectUser(int position) {
        // Clears every flag so only one avatar is highlighted: going from page 0 to page 2 of 3
        // leaves only users[2] selected.
        for (SuperMangoBoxUser user : users) {
            user.setSelected(false);
        }
        users.get(position).setSelected(true);
        userAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.dialog_super_mango_choose, null);
        unbinder = ButterKnife.bind(this, view);
        // Adapters and views must be set up before refreshUsers fills them and sets the buttons'
        // enabled state.
        setupViewPager();
        setupUserList();
        refreshUsers();
        return view;
    }

    private void setupUserList() {
        // A 4 dp gap, converted to pixels, drawn in the divider colour between avatars.
        int spacing = DensityUtils.dpToPx(4);
        int color = getResources().getColor(R.color.sm_user_divider);
        LinearItemDecoration itemDecoration = new LinearItemDecoration(
                context, LinearLayoutManager.HORIZONTAL, spacing, color
        );
        mUserRv.addItemDecoration(itemDecoration);
        mUserRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Attaches the adapter to the list, then gives it the users list that refreshUsers and
        // selectUser change before notifying.
        userAdapter.bindToRecyclerView(mUserRv);
        userAdapter.setNewData(users);
    }

    private void initData() {
        context = getContext();
        Bundle args = getArguments();
        if (args != null) {
            args.getLong("live_id");
        }
        fragments = new ArrayList<>();
        users = new ArrayList<>();

        // The child manager ties the page fragments to this dialog's lifecycle.
        boxAdapter = new SuperMangoBoxAdapter(getChildFragmentManager(), fragments);
        userAdapter = new SuperMangoBoxUserAdapter();
        userAdapter.setOnItemClickListener((adapter, view, position)
                -> onUserItemClick(adapter, view, position));

        viewModel = ViewModelProviders.of(this).get(PropsViewModel.class);
    }

    private void onUserItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores the tap when there is only one user or the avatar is already current; otherwise
        // paging fires onPageSelected, which moves the highlight.
        if (users.size() > 1 && currentPosition != position) {
            mBoxVpr.setCurrentItem(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({
            R.id.vote_tv, R.id.manual_tv, R.id.close_iv, R.id.record_tv, R.id.left_iv, R.id.right_iv
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vote_tv:
                submitVote();
                break;
            case R.id.manual_tv:
                submitManual();
                break;
            case R.id.close_iv:
                dismissAllowingStateLoss();
                break;
            case R.id.record_tv:
                showRecordDialog();
                break;
            case R.id.left_iv:
                if (currentPosition > 0) {
                    // Adjusts currentPosition before paging, and onPageSelected then sets the same
                    // value; a tap on page 0 does nothing.
                    mBoxVpr.setCurrentItem(--currentPosition);
                }
                break;
            case R.id.right_iv:
                // With 3 users the valid positions are 0 to 2, so a right tap on page 2 is
                // ignored.
                if (currentPosition < users.size() - 1) {
                    mBoxVpr.setCurrentItem(++currentPosition);
                }
                break;
            default:
                break;
        }
    }

    private void showRecordDialog() {
        SuperMangoRecordDialog dialog = SuperMangoRecordDialog.newInstance();
        // Goes through the child manager, so it belongs to this dialog and is removed with it.
        dialog.show(getChildFragmentManager(), "superMangoRecordDialog");
    }

    private void refreshUsers() {
        // Both lists are rebuilt together so that user i always matches page i.
        users.clear();
        fragments.clear();
        // A null or empty map leaves both lists empty and leads to the no-box branch below.
        if (blindboxSends != null && blindboxSends.keySet().size() > 0) {
            for (Long uid : blindboxSends.keySet()) {
                List<BlindboxSend> sends = blindboxSends.get(uid);
                if (sends == null || sends.isEmpty()) {
                    continue;
                }
                // 第一个blindboxSend就够了
                BlindboxSend send = sends.get(0);
                // Example: uid 7 with three sends becomes one user built from the first send's
                // avatar and id, with 3 as the size argument.
                SuperMangoBoxUser user = new SuperMangoBoxUser(uid, send.getAvatar(),
                        sends.size(), send.getId());
                users.add(user);
                fragments.add(new SuperMangoBoxFragment());
            }
        }

        int size = users.size();
        if (size > 0) {
            // 有盲盒
            mManualTv.setEnabled(true);
            mVoteTv.setEnabled(true);

            if (size == 1) {
                mLeftIv.setVisibility(View.GONE);
                mRightIv.setVisibility(View.GONE);
            } else if (size > 1) {
                mLeftIv.setVisibility(View.VISIBLE);
                mRightIv.setVisibility(View.VISIBLE);
            }
            users.get(0).setSelected(true);
            userAdapter.notifyDataSetChanged();
            boxAdapter.notifyDataSetChanged();
            // Set directly because setCurrentItem(0) on a pager already at page 0 fires no
            // onPageSelected; this also keeps the index valid when the new list is shorter.
            currentPosition = 0;
            mBoxVpr.setCurrentItem(0);

        } else {
            // 没有盲盒
            mManualTv.setEnabled(false);
            mVoteTv.setEnabled(false);
        }
    }

    /**
     * Call only while the view is bound, because refreshUsers sets the buttons' state in both
     * branches.
     */
    public void setBlindboxSendsAndRefresh(Map<Long, List<BlindboxSend>> blindboxSends) {
        this.blindboxSends = blindboxSends;
        refreshUsers();
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Only stores the map, which takes effect when onCreateView runs refreshUsers, so it must be
     * called before the view is created.
     */
    public void setBlindboxSends(Map<Long, List<BlindboxSend>> blindboxSends) {
        this.blindboxSends = blindboxSends;
    }
}
