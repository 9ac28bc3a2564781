/*
 * Shows one user's profile page: a four-column RecyclerView whose adapter also receives the header
 * views, listing the gifts that user received, with follow, chat, medal, report and blacklist
 * actions. initView reads the uid and gets three view models, and initEvent binds views, builds
 * the header and grid, then decides through bindMyState whether the page is the viewer's own.
 * Gifts load in pages of 30, on loadData, on pull-to-refresh and when scrolling stops at the
 * bottom; user info reloads on every onResume and refresh. userInfo is set only by a successful
 * info load and is then changed in place by follow and blacklist results. The paging fields page,
 * offset, requestSeq, loading and hasMore are shared by the scroll listener, refresh and the gift
 * callbacks.
 */
package com.sm.pl.ui.me.info.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.download.BannerImageLoader;
import com.sm.pl.data.model.ChatUser;
import com.sm.pl.data.model.Gender;
import com.sm.pl.data.model.GiftReceive;
import com.sm.pl.data.model.RankPeriod;
import com.sm.pl.data.model.RankTag;
import com.sm.pl.data.model.Relation;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.UserDetail;
import com.sm.pl.data.model.UserInfo;
import com.sm.pl.data.model.Vip;
import com.sm.pl.data.model.manager.BaseUrlManager;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.event.FollowEvent;
import com.sm.pl.util.NumberFormatter;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.util.StatusBarUtils;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.live.dialog.ReportDialog;
import com.sm.pl.ui.me.info.adapter.HeadViewHolder;
import com.sm.pl.ui.me.info.adapter.UserReceiveGiftAdapter;
import com.sm.pl.ui.msg.activity.ChatActivity;
import com.sm.pl.ui.msg.activity.PhotoPreviewActivity;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.webview.WebViewActivity;
import com.sm.pl.ui.widget.CommListDialog;
import com.sm.pl.ui.widget.MySwipeRefreshLayout;
import com.sm.pl.vm.GiftViewModel;
import com.sm.pl.vm.RelationViewModel;
import com.sm.pl.vm.UserViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.back_img)
    AppCompatImageView backImg;
    @BindView(R.id.more_img)
    AppCompatImageView moreImg;
    @BindView(R.id.title_rl)
    RelativeLayout titleRl;
    @BindView(R.id.bottom_operation_ll)
    LinearLayout bottomOperationLl;
    @BindView(R.id.follow_tv)
    AppCompatTextView followTv;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.info_refresh)
    MySwipeRefreshLayout infoRefresh;
    /**
     * Profile owner's id, taken from the "uid" extra (0 when absent) and sent with every request
     * on this page.
     */
    private long uid;
    private Unbinder unbinder;

    private LayoutInflater inflater;
    /**
     * Header views, created in initHeader and handed to the gift adapter, so initHeader must run
     * before the adapter is built.
     */
    private HeadViewHolder holder;
    private UserReceiveGiftAdapter giftAdapter;
    private GridLayoutManager layoutManager;

    private UserViewModel userViewModel;
    private GiftViewModel giftViewModel;
    private RelationViewModel relationViewModel;


    /**
     * Stays null until a user info load succeeds and is never reset afterwards; several click
     * handlers do nothing while it is null.
     */
    private UserInfo userInfo;

    private Typeface typeface;

    private CommListDialog commDialog;

    /**
     * Null until the first non-null cover list arrives; updatePhotoAlbum uses that to choose
     * between first setup and update of the banner.
     */
    private List<String> photos;

    private SVGAParser svgaParser;
    /**
     * True only when a logged-in user's uid equals uid; with no logged-in user it stays false.
     */
    private boolean isSelf;

    /**
     * A gift page that comes back with at least this many items is taken to mean more pages exist.
     */
    private int pageSize = 30;
    /**
     * Number of gifts already held, sent as the start position of the next gift request.
     */
    private int offset;
    /**
     * 0 means the next gift result replaces the list; any higher value appends to it.
     */
    private int page;
    /**
     * Bumped on refresh; gift responses requested under an older value are dropped in loadGifts.
     */
    private int requestSeq;
    private List<GiftReceive> gifts = new ArrayList<>();
    private boolean hasMore;
    /**
     * True while a gift request is in flight, so the scroll listener does not start a second one.
     */
    private boolean loading;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // initHeader applies this font to the four counters, so it has to be set before initEvent
        // runs.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/sspb.otf");
        uid = getIntent().getLongExtra("uid", 0);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.initStatusBar(this);
    }

    @Override
    protected void initEvent() {
        // Bound views are only usable after this call; the Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setStatusBarView(this, statusBar);
        infoRefresh.setOnRefreshListener(this::refresh);
        inflater = LayoutInflater.from(this);
        initHeader();
        // The adapter takes the header holder built just above, so initHeader must stay before
        // this line.
        giftAdapter = new UserReceiveGiftAdapter(this, holder);

        layoutManager = new GridLayoutManager(this, 4);
        // Items of view type 1 take all four spans, so they fill a whole row; every other item
        // takes one span, giving four gift cells per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = giftAdapter.getItemViewType(position);
                if (type == 1) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(giftAdapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling has stopped at the bottom, no request is
                // running and the last page was full. Example: with 30 gifts held, page becomes 1,
                // offset 30, and the request asks for 30 more from position 30.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isScrolledToBottom(rv) && !loading && hasMore) {
                        page++;
                        offset = gifts.size();
                        loadGifts();
                    }
                }
            }
        });
        bindMyState();
    }

    @Override
    protected void loadData() {
        loadGifts();
    }

    /**
     * Nothing happens when no user is logged in. For one's own page the header is filled at once
     * from the cached user, before the network load; for others the list gets 80 dp of bottom
     * margin, and updateFollowButton also shows bottomOperationLl only for other users.
     */
    private void bindMyState() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            isSelf = user.getUid() == uid;
            moreImg.setImageResource(isSelf ? R.drawable.ic_edit_plain : R.drawable.ic_more_plain);

            if (isSelf) {
                Vip.Level level = null;
                try {
                    // Any failure to map the stored level to Vip.Level is caught and leaves level
                    // null, which is then passed on to the avatar.
                    level = Vip.Level.valueOf(user.getVipLevel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateProfileHeader(user.getShortId(), user.getName(),
                        user.getAvatar(), user.getHeadwear(), user.getGender(), user.getLevelIcon(), user.getCountry(), level);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rv.getLayoutParams();
                layoutParams.bottomMargin = DensityUtils.dpToPx(80);
                rv.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Inflated without a parent, so its size comes from the adapter that places it.
     */
    private void initHeader() {
        View headerView = inflater.inflate(R.layout.header_user_info, null);
        holder = new HeadViewHolder(headerView);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) holder.photoAlbum.getLayoutParams();
        // Makes the album a square as wide as the screen, e.g. 1080 × 1080 px on a 1080 px wide
        // display.
        lp2.height = lp2.width = dm.widthPixels;
        holder.photoAlbum.setLayoutDirection(LinearLayout.HORIZONTAL);
        holder.photoAlbum.setLayoutParams(lp2);
        holder.photoAlbum.setImageLoader(new BannerImageLoader());

        holder.fansCountTv.setTypeface(typeface);
        holder.followCountTv.setTypeface(typeface);
        holder.beansCountTv.setTypeface(typeface);
        holder.sendCountTv.setTypeface(typeface);

        // Fans open the contact screen at tab position 1, following at position 0.
        holder.fansLl.setOnClickListener(this::onFansCountClick);
        holder.followLl.setOnClickListener(this::onFollowCountClick);
        holder.nameLl.setOnClickListener(this::onNameClick);
        holder.medalMv.setOnClickListener(this::onMedalClick);


    }

    private void onFansCountClick(View view) {
        openContacts(1);
    }

    /**
     * Passes both the profile uid and the tab position on to ContactActivity.
     */
    private void openContacts(int position) {
        Intent intent = new Intent(this, ContactActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private void onFollowCountClick(View view) {
        openContacts(0);
    }

    private void onNameClick(View view) {
        enterLiveRoom();
    }

    /**
     * Own page opens the medal index with uid and token; others open the other-medals page with
     * uid only. isSelf can only be true when a user was logged in during bindMyState, which is
     * what the getUser() call here relies on.
     */
    private void onMedalClick(View view) {
        String url = "";
        String title;
        if (isSelf) {
            title = getString(R.string.medal);

            String token = UserManager.getInstance().getUser().getToken();
            url = BaseUrlManager.getBaseUrl() + "/h5/medals/index.html";
            url = PageRouter.appendUidAndToken(url, uid, token);
        } else {
            title = getString(R.string.other_medals);
            url = BaseUrlManager.getBaseUrl() + "/h5/medals/other.html";
            url = PageRouter.appendUid(url, uid);
        }
        Intent intent = WebViewActivity.createIntent(this, url, title);
        startActivity(intent);
    }


    /**
     * Ignored until user info has loaded.
     */
    private void onFollowClick() {
        if (userInfo != null) {
            followUser();
        }
    }


    /**
     * Builds a ChatUser from the loaded user base; its labels list holds just the level icon.
     */
    private void startChat() {
        if (userInfo != null) {
            UserBase userBase = userInfo.getUserBase();
            ChatUser user = new ChatUser();
            user.setId(userBase.getUid());
            user.setName(userBase.getName());
            user.setAvatar(userBase.getAvatar());
            user.setGender(userBase.getGender());
            List<String> labels = Arrays.asList(userBase.getLevelIcon());
            user.setLabels(labels);
            Intent intent = ChatActivity.createIntent(this, user);
            startActivity(intent);
        }
    }


    @OnClick({R.id.back_img, R.id.chat_tv, R.id.follow_tv, R.id.more_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // The back press is logged before the page closes.
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_INFO_RETURN);
                finish();
                break;
            case R.id.chat_tv:
                startChat();
                break;
            case R.id.follow_tv:
                onFollowClick();
                break;
            case R.id.more_img:
                onMoreClick();
                break;
        }
    }


    /**
     * Own page opens the editor with the loaded userInfo. Other pages show a reused dialog whose
     * list is rebuilt each time: follow or unfollow first, then report, then add or remove
     * blacklist. Example: a followed, unblocked user gives [unfollow, report, add blacklist]. A
     * missing relation counts as neither followed nor blacklisted.
     */
    private void onMoreClick() {
        if (userInfo == null) {
            return;
        }
        if (isSelf) {
            /* 编辑资料 */
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.PERSONAL_INFO_EDIT);
            if (userInfo != null) {
                Intent intent = new Intent(this, UserInfoEditActivity.class);
                intent.putExtra("userInfo", userInfo);
                startActivity(intent);
            }
        } else {
            /* 更多 */
            if (commDialog == null) {
                commDialog = new CommListDialog(this, this::onDialogItemClick);
            }
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.report));
            Relation relation = userInfo.getRelation();
            if (relation != null && relation.follow()) {
                list.add(0, getString(R.string.unfollow));
            } else {
                list.add(0, getString(R.string.follow));
            }
            if (relation != null && relation.black()) {
                list.add(getString(R.string.remove_blacklist));
            } else {
                list.add(getString(R.string.add_blacklist));
            }
            commDialog.showItems(list);
        }

    }

    private void onDialogItemClick(int position, String title) {
        handleDialogItem(title);
    }

    /**
     * Matches the tapped title against the same string resources used to build the list in
     * onMoreClick, so both places must use the same strings.
     */
    private void handleDialogItem(String title) {
        commDialog.dismiss();
        if (title.equals(getString(R.string.report))) {
            /* 举报 */
            showReportDialog();
        } else if (title.equals(getString(R.string.add_blacklist))) {
            /* 加入黑名单 */
            relationViewModel.blackUser(true, uid).observe(this, this::onBlackAdded);
        } else if (title.equals(getString(R.string.remove_blacklist))) {
            /* 移出黑名单 */
            relationViewModel.blackUser(false, uid).observe(this, this::onBlackRemoved);
        } else if (title.equals(getString(R.string.unfollow))) {
            /* 取关 */
            unfollowUser();
        } else if (title.equals(getString(R.string.follow))) {
            /* 关注 */
            followUser();
        }
    }

    /**
     * onFollowResult passes true to handleFollowResult; unfollowUser below does the same with
     * false.
     */
    private void followUser() {
        relationViewModel.followUser(true, uid).observe(this, this::onFollowResult);
    }

    private void unfollowUser() {
        relationViewModel.followUser(false, uid).observe(this, this::onUnfollowResult);
    }

    /**
     * The dialog is given only the profile uid.
     */
    private void showReportDialog() {
        ReportDialog.newInstance(uid).show(getSupportFragmentManager(), "reportDialog");
    }

    /**
     * 监听加入黑名单结果
     */
    private void onBlackAdded(ApiResult result) {
        // Reads userInfo without a null check; the dialog that leads here only opens once userInfo
        // is set.
        onBlackResult(true, result);
    }

    private void onBlackRemoved(ApiResult result) {
        onBlackResult(false, result);
    }

    /**
     * The local relation is changed only on success. The server message is shown whether or not
     * the call succeeded. A missing relation is created then.
     */
    private void onBlackResult(boolean black, ApiResult<UserInfo> result) {
        if (result.isSuccess()) {
            if (userInfo.getRelation() == null) {
                userInfo.setRelation(new Relation());
            }
            userInfo.getRelation().setBlack(black);
        }
        ToastUtils.show(this, result.getMessage());
    }

    private void onFollowResult(ApiResult result) {
        handleFollowResult(result, true);
    }

    private void onUnfollowResult(ApiResult result) {
        handleFollowResult(result, false);
    }

    /**
     * On success, b is written into the relation (creating one if missing), a FollowEvent carrying
     * b is posted on the default EventBus and the follow button is refreshed; the server message
     * is shown only if non-empty. On failure the message is always shown and nothing changes.
     */
    private void handleFollowResult(ApiResult result, boolean b) {
        if (result.isSuccess()) {
            if (!TextUtils.isEmpty(result.getMessage())) {
                ToastUtils.show(this, result.getMessage());
            }
            if (userInfo != null) {
                if (userInfo.getRelation() == null) {
                    userInfo.setRelation(new Relation());
                }
                userInfo.getRelation().setFollow(b);
            }
            EventBus.getDefault().post(new FollowEvent(b));
            updateFollowButton();
        } else {
            ToastUtils.show(this, result.getMessage());
        }
    }

    /**
     * Runs from onResume and refresh, so returning to this page, for example after editing, shows
     * fresh data.
     */
    private void loadUserInfo() {
        userViewModel.fetchUserInfo3(uid).observe(this, this::onUserInfoLoaded);
    }

    /**
     * Stops the refresh spinner whether or not the call succeeded. On success the counters are
     * formatted and each header part is filled; updateFollowButton relies on isSelf already set by
     * bindMyState.
     */
    private void onUserInfoLoaded(ApiResult<UserInfo> result) {
        infoRefresh.setRefreshing(false);

        if (result.isSuccess()) {
            userInfo = result.getData();
            UserDetail userDetail = userInfo.getUserDetail();

            holder.fansCountTv.setText(NumberFormatter.formatCount(userInfo.getFansCount()));
            holder.followCountTv.setText(NumberFormatter.formatCount(userInfo.getFollowCount()));
            holder.sendCountTv.setText(NumberFormatter.formatCount(userInfo.getGiftSendCount()));
            holder.beansCountTv.setText(NumberFormatter.formatCount(userInfo.getGiftReceiveCount()));

            bindUserBase();
            updateRankTag();
            updateLiveState();
            bindBio(userDetail);
            updatePhotoAlbum(userDetail == null ? null : userDetail.getCovers());
            updateFollowButton();

        } else {
            ToastUtils.show(this, result.getMessage());
        }
    }

    /**
     * Produces "label: bio", using the empty-bio text when there is no detail or the bio is empty.
     */
    private void bindBio(UserDetail userDetail) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.bio_label));
        stringBuilder.append(": ");
        if (userDetail != null && !TextUtils.isEmpty(userDetail.getBio())) {
            stringBuilder.append(userDetail.getBio());
        } else {
            stringBuilder.append(getString(R.string.bio_empty));
        }
        holder.bioTv.setText(stringBuilder.toString());
    }

    /**
     * Replaces the header that bindMyState filled from the cached user with server data, now
     * including the server's VIP level; nothing changes when the user base is missing.
     */
    private void bindUserBase() {
        UserBase userBase = userInfo.getUserBase();
        if (userBase != null) {
            updateProfileHeader(userBase.getShortId(), userBase.getName(), userBase.getAvatar(),userBase.getHeadwear(),
                    userBase.getGender(), userBase.getLevelIcon(), userBase.getCountry(), userBase.getVipLevel());
            updateVipLevel(userBase);
        }
    }

    private void updateVipLevel(UserBase userBase) {

        // No icon URL hides the VIP image instead of leaving an old one.
        if (TextUtils.isEmpty(userBase.getVipLevelIcon())) {
            holder.vipLevelImg.setVisibility(View.GONE);
        } else {
            holder.vipLevelImg.setVisibility(View.VISIBLE);
            new ImageLoader2.Builder(this).build()
                    .into(userBase.getVipLevelIcon(), holder.vipLevelImg);
        }
    }

    /**
     * The uid parameter receives the short id, not the uid field, and is formatted with
     * Locale.ENGLISH. With no frame the avatar is drawn in VIP style for vipLevel; otherwise the
     * frame media is used. Gender must equal a Gender enum name exactly, else the icon is hidden;
     * an empty country hides the location.
     */
    private void updateProfileHeader(long uid, String name, String avatar, String frame, String gender, String level, String country, Vip.Level vipLevel) {
        holder.uidTv.setText(String.format(Locale.ENGLISH, getString(R.string.uid_format), uid));
        holder.nameTv.setText(name == null ? "" : name);

        if (TextUtils.isEmpty(frame)) {
            holder.avatarAv.setVip(vipLevel, avatar);
        } else {
            holder.avatarAv.setMediaAndAvatar(frame, avatar);
        }

        holder.avatarAv.setOnClickListener(view -> previewAvatar(avatar, view));

        if (Gender.male.name().equals(gender)) {
            holder.genderImg.setVisibility(View.VISIBLE);
            holder.genderImg.setImageResource(R.drawable.ic_male);
        } else if (Gender.female.name().equals(gender)) {
            holder.genderImg.setVisibility(View.VISIBLE);
            holder.genderImg.setImageResource(R.drawable.ic_female);
        } else {
            holder.genderImg.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(country)) {
            holder.locationTv.setVisibility(View.GONE);
        } else {
            holder.locationTv.setVisibility(View.VISIBLE);
            holder.locationTv.setText(country);
        }

        ImageLoader2 imageLoader2 = new ImageLoader2.Builder(this).build();
        imageLoader2.into(level, holder.levelImg);
    }

    /**
     * Opens a full-screen preview of the avatar URL given.
     */
    private void previewAvatar(String avatar, View view) {
        Intent intent = PhotoPreviewActivity.createIntent(this, avatar);
        startActivity(intent);
    }

    /**
     * 更新标签
     *****/
    private void updateRankTag() {
        UserBase userBase = userInfo.getUserBase();
        if (userBase != null) {
            RankTag rankTag = userBase.getRankTag();
            if (rankTag == null) {
                holder.rankTagTv.setVisibility(View.GONE);
            } else {
                holder.rankTagTv.setVisibility(View.VISIBLE);
                int rank = rankTag.getRank();
                RankPeriod rankPeriod = rankTag.getPeriod();
                if (rankPeriod == RankPeriod.DAILY) {
                    holder.rankTagTv.setText(String.format(Locale.ENGLISH, getString(R.string.rank_daily), rank));
                } else if (rankPeriod == RankPeriod.WEEKLY) {
                    holder.rankTagTv.setText(String.format(Locale.ENGLISH, getString(R.string.rank_weekly), rank));
                } else if (rankPeriod == RankPeriod.MONTHLY) {
                    holder.rankTagTv.setText(String.format(Locale.ENGLISH, getString(R.string.rank_monthly), rank));
                }
            }
        }
    }

    /**
     * 更新直播状态
     *****/
    private void updateLiveState() {
        if (userInfo.getLive() == null) {
            holder.liveStateIv.setVisibility(View.GONE);
            holder.liveStateIv.stopAnimation();
        } else {
            if (svgaParser == null) {
                svgaParser = new SVGAParser(this);
            }
            //已设置过了
            if (holder.liveStateIv.getDrawable() != null) {
                holder.liveStateIv.setVisibility(View.VISIBLE);
                holder.liveStateIv.startAnimation();
            } else {
                svgaParser.decodeFromAssets("svga/living.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        holder.liveStateIv.setVisibility(View.VISIBLE);
                        holder.liveStateIv.setVideoItem(videoItem);
                        holder.liveStateIv.startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }
    }

    /**
     * 更新相册
     *****/
    private void updatePhotoAlbum(List<String> covers) {

        //首次设置
        if (photos == null) {
            if (covers != null) {
                photos = covers;
                holder.photoAlbum.setImages(covers);
                holder.photoAlbum.start();
            }
        } else {
            //更新
            if (covers == null) {
                covers = new ArrayList<>();
            }
            photos = covers;
            holder.photoAlbum.update(covers);
        }

        if (photos == null || photos.size() == 0) {
            holder.photoAlbum.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.VISIBLE);
            titleRl.setBackgroundColor(getResources().getColor(R.color.white));
            backImg.setImageResource(R.drawable.ic_back_plain);
            moreImg.setImageResource(isSelf ? R.drawable.ic_edit_plain : R.drawable.ic_more_plain);
        } else {
            holder.photoAlbum.setVisibility(View.VISIBLE);
            holder.emptyView.setVisibility(View.GONE);
            titleRl.setBackgroundResource(R.drawable.bg_title_album);
            backImg.setImageResource(R.drawable.ic_back_album);
            moreImg.setImageResource(isSelf ? R.drawable.ic_edit_album : R.drawable.ic_more_album);
        }
    }


    /**
     * Only acts for other users. The follow button hides once the relation says followed; with no
     * relation its visibility is left unchanged.
     */
    private void updateFollowButton() {
        if (!isSelf) {
            bottomOperationLl.setVisibility(View.VISIBLE);
            if (userInfo.getRelation() != null) {
                followTv.setVisibility(userInfo.getRelation().follow() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * This does nothing on your own page, while LivePushActivity.isLiving is true, before user
     * info loads, or when the user has no live.
     */
    private void enterLiveRoom() {
        if (isSelf) {
            // 自己就是主播
            return;
        }
        if (LivePushActivity.isLiving) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (userInfo.getLive() == null) {
            return;
        }
        // Reached only when every check above has passed.
        PageRouter.openAnchorLive(this, this, uid);
    }

    /**
     * Captures requestSeq when the request starts; if a refresh bumps it before the answer
     * arrives, the answer is dropped. Example: a seq-0 request is still running, refresh makes
     * requestSeq 1, and the late seq-0 result is ignored, leaving loading as refresh set it.
     */
    private void loadGifts() {
        loading = true;
        int seq = requestSeq;
        giftViewModel.fetchReceivedGifts2(uid, offset, pageSize).observe(this, result -> {
            if (seq == requestSeq) {
                onGiftsLoaded(result);
            }
        });
    }

    /**
     * A full page keeps paging on, e.g. 30 items sets hasMore, 12 items ends it. Page 0 adopts the
     * returned list itself, and later pages are appended to it. A failure only shows the message
     * and leaves hasMore and the list as they were. The empty-gift text shows when no gifts are
     * held.
     */
    private void onGiftsLoaded(ApiResult<List<GiftReceive>> result) {
        loading = false;
        infoRefresh.setRefreshing(false);
        if (result.isSuccess()) {
            List<GiftReceive> list = result.getData();
            hasMore = list.size() >= pageSize;
            if (page == 0) {
                gifts = list;
            } else {
                gifts.addAll(list);
            }
            giftAdapter.setGifts(gifts);

            holder.emptyGiftTv.setVisibility(gifts.size() > 0 ? View.GONE : View.VISIBLE);

        } else {
            ToastUtils.show(this, result.getMessage());
        }
    }

    /**
     * At bottom when extent plus offset reaches range, e.g. 1200 + 800 ≥ 2000. Content shorter
     * than the view also counts, since offset is 0 and extent covers the range.
     */
    public boolean isScrolledToBottom(@Nullable RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >=
                recyclerView.computeVerticalScrollRange();
    }


    @Override
    protected void onDestroy() {
        // Releases the ButterKnife bindings before the base class finishes destroying the
        // activity.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads user info each time the page comes back to the front, not just on first start.
        loadUserInfo();
    }

    /**
     * Reloads info and restarts gifts from page 0, offset 0. requestSeq is bumped before loadGifts
     * so that any older gift response still in flight is discarded.
     */
    private void refresh() {
        loadUserInfo();

        requestSeq++;
        page = 0;
        offset = 0;
        loadGifts();
    }

    /**
     * Puts the id under "uid", the key initView reads.
     */
    public static Intent newIntent(Context context, long uid) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("uid", uid);
        return intent;
    }
}
