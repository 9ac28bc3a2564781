/*
 * Defines the closed set of analytics event names as enum constants, each holding its name string
 * and an optional parameter name fixed at construction. Callers pick a constant and call setParam
 * for the five constants that have a parameter name, then read getEventName, getParamName and
 * getParamValue. An enum constant is one object per process, so the parameter value lives on that
 * shared object. It stays until the next setParam on the same constant and is seen by every caller
 * of that constant.
 */
package com.sm.pl.analytics;

/**
 * Analytics events sent by AnalyticsTracker: the event name, and for some events the name of the
 * one parameter they carry. The parameter value is set on the constant right before it is
 * tracked.
 */
public enum TrackEvent {
    /**
     * Constants are kept in order of their names. The string passed in is what getEventName
     * returns, so renaming a constant leaves the event name unchanged, while editing the string
     * changes it.
     */
    ABOUT_CONTACT("about_contact"),
    ABOUT_RETURN("about_return"),
    ABOUT_USER_AGREMENT("about_user_agrement"),
    ACCOUNT_STATUS_RETURN("account_status_return"),
    ACCOUNT_STATUS_SUBMIT("account_status_submit"),
    BLACKLIST_CANCEL("blacklist_cancel"),
    BLACKLIST_RETURN("blacklist_return"),
    BUBBLE_BUY("bubble_buy"),
    CAR_BUY("car_buy"),
    CHOOSE_COUNTRY("choose_country"),
    COMPLETE_REGISTERATION("complete_registeration"),
    ENTRY_ROOM_FOLLOW("entry_room_follow"),
    ENTRY_ROOM_HOT("entry_room_hot"),
    ENTRY_ROOM_NEW("entry_room_new"),
    FEEDBACK_RETURN("feedback_return"),
    FEEDBACK_SUBMIT("feedback_submit"),
    FEEDBACK_UPLOAD("feedback_upload"),
    HEADWEAR_BUY("headwear_buy"),
    HOME_FOLLOW("home_follow"),
    HOME_HOT("home_hot"),
    HOME_NEARBY("home_nearby"),
    HOME_NEW("home_new"),
    HOME_SEARCH("home_search"),
    LIVE_ROOM_ANCHOR_AVATAR("live_room_anchor_avatar"),
    LIVE_ROOM_AUDIENCE("live_room_audience"),
    LIVE_ROOM_AUDIENCE_AVATAR("live_room_audience_avatar"),
    LIVE_ROOM_CHAT("live_room_chat"),
    LIVE_ROOM_FINISH_BACK("live_room_finish_back"),
    LIVE_ROOM_FOLLOW("live_room_follow"),
    /**
     * One of the gift events that carry a parameter: its name is gift_name, and the gift's name is
     * put in through setParam.
     */
    LIVE_ROOM_GIFT("live_room_gift", "gift_name"),
    LIVE_ROOM_GIFT_COMBO("live_room_gift_combo", "gift_name"),
    LIVE_ROOM_GIFT_PANEL("live_room_gift_panel"),
    LIVE_ROOM_GIFT_RECHARGE("live_room_gift_recharge"),
    LIVE_ROOM_GIFT_UNBALANCE_CANCEL("live_room_gift_unbalance_cancel"),
    LIVE_ROOM_GIFT_UNBALANCE_RECHARGE("live_room_gift_unbalance_recharge"),
    LIVE_ROOM_PK("live_room_pk"),
    LIVE_ROOM_PK_END_QUIT("live_room_pk_end_quit"),
    LIVE_ROOM_PK_INVITE("live_room_pk_invite"),
    LIVE_ROOM_PK_INVITE_ACCEPT("live_room_pk_invite_accept"),
    LIVE_ROOM_PK_INVITE_REFUSE("live_room_pk_invite_refuse"),
    LIVE_ROOM_PK_RANDOM("live_room_pk_random"),
    LIVE_ROOM_PROFILE_CHAT("live_room_profile_chat"),
    LIVE_ROOM_PROFILE_FOLLOW("live_room_profile_follow"),
    LIVE_ROOM_PROFILE_MANAGE("live_room_profile_manage"),
    LIVE_ROOM_PROFILE_MANAGE_OPTION_BLACK("live_room_profile_manage_option_black"),
    LIVE_ROOM_PROFILE_MANAGE_OPTION_KICK("live_room_profile_manage_option_kick"),
    /**
     * The event string ends in option_admin while the constant ends in SET_ADMIN, so event names
     * cannot be derived from constant names.
     */
    LIVE_ROOM_PROFILE_MANAGE_OPTION_SET_ADMIN("live_room_profile_manage_option_admin"),
    LIVE_ROOM_PROFILE_REPORT("live_room_profile_report"),
    LIVE_ROOM_PROFILE_REPORT_CANCEL("live_room_profile_report_cancel"),
    LIVE_ROOM_PROFILE_REPORT_OPTION_ADS("live_room_profile_report_option_ads"),
    LIVE_ROOM_PROFILE_REPORT_OPTION_CHEAT("live_room_profile_report_option_cheat"),
    LIVE_ROOM_PROFILE_REPORT_OPTION_PI("live_room_profile_report_option_pi"),
    LIVE_ROOM_PROFILE_REPORT_OPTION_PO("live_room_profile_report_option_po"),
    LIVE_ROOM_PROFILE_REPORT_OPTION_VI("live_room_profile_report_option_vi"),
    LIVE_ROOM_PROFILE_REPORT_SUBMIT("live_room_profile_report_submit"),
    LIVE_ROOM_PUB_SEND("live_room_pub_send"),
    LIVE_ROOM_PUB_USERNAME("live_room_pub_username"),
    LIVE_ROOM_QUIT_ROOM_ANCHOR("live_room_quit_room_anchor"),
    LIVE_ROOM_RANK("live_room_rank"),
    LIVE_ROOM_SHARE("live_room_share"),
    LIVE_ROOM_SHARE_FACEBOOK("live_room_share_facebook"),
    LIVE_SETTING_BEAUTY("live_setting_beauty"),
    LIVE_SETTING_CAMERA("live_setting_camera"),
    LIVE_SETTING_COVER("live_setting_cover"),
    LIVE_SETTING_GO_LIVE("live_setting_go_live"),
    LIVE_SETTING_LABEL("live_setting_label"),
    LIVE_SETTING_PRIVATE("live_setting_private"),
    LIVE_SETTING_PUBLIC("live_setting_public"),
    LOGOUT_CANCEL("logout_cancel"),
    /**
     * Uses the same gift_name parameter name as the live-room gift events.
     */
    NEWS_DETAIL_GIFT("news_detail_gift", "gift_name"),
    NEWS_DETAIL_GIFT_PANEL("news_detail_gift_panel"),
    NEWS_DETAIL_GIFT_RECHARGE("news_detail_gift_recharge"),
    NEWS_DETAIL_GIFT_UNBALANCE_GIVE_UP("news_detail_gift_unbalance_give_up"),
    NEWS_DETAIL_GIFT_UNBALANCE_RECHARGE("news_detail_gift_unbalance_recharge"),
    NEWS_DETAIL_SEND("news_detail_send"),
    NEWS_LIST_CHECK_OFFICAL("news_list_check_offical"),
    NEWS_LIST_CHECK_USER("news_list_check_user"),
    OAUTH_GOOGLE_FAIL("oauth_google_fail"),
    OAUTH_GOOGLE_SUCCESS("oauth_google_success"),
    PERSONAL_EDIT_AVATAR("personal_edit_avatar"),
    PERSONAL_EDIT_AVATAR_ALBUM("personal_edit_avatar_album"),
    PERSONAL_EDIT_AVATAR_CAMERA("personal_edit_avatar_camera"),
    PERSONAL_EDIT_AVATAR_CANCEL("personal_edit_avatar_cancel"),
    PERSONAL_EDIT_BIO("personal_edit_bio"),
    PERSONAL_EDIT_BIO_DONE("personal_edit_bio_done"),
    PERSONAL_EDIT_BIO_RETURN("personal_edit_bio_return"),
    PERSONAL_EDIT_BIRTHDAY("personal_edit_birthday"),
    PERSONAL_EDIT_BIRTHDAY_DONE("personal_edit_birthday_done"),
    PERSONAL_EDIT_COUNTRY("personal_edit_country"),
    PERSONAL_EDIT_COVER("personal_edit_cover"),
    PERSONAL_EDIT_COVER_ALBUM("personal_edit_cover_album"),
    PERSONAL_EDIT_COVER_CAMERA("personal_edit_cover_camera"),
    PERSONAL_EDIT_COVER_CANCEL("personal_edit_cover_cancel"),
    PERSONAL_EDIT_NAME("personal_edit_name"),
    PERSONAL_EDIT_NAME_DONE("personal_edit_name_done"),
    PERSONAL_EDIT_NAME_RETURN("personal_edit_name_return"),
    PERSONAL_INFO_EDIT("personal_info_edit"),
    PERSONAL_INFO_RETURN("personal_info_return"),
    PERSONAL_ME_CHECK("personal_me_check"),
    PERSONAL_ME_LIVE_REVENUE("personal_me_live_revenue"),
    PERSONAL_ME_SETTING("personal_me_setting"),
    PERSONAL_ME_WALLET("personal_me_wallet"),
    PRIVATE_ROOM_UNBALANCE_CANCEL("private_room_unbalance_cancel"),
    PRIVATE_ROOM_UNBALANCE_RECHARGE("private_room_unbalance_recharge"),
    RANK_CTB_DAY_FOLLOW("rank_ctb_day_follow"),
    RANK_CTB_MONTH_FOLLOW("rank_ctb_month_follow"),
    RANK_CTB_WEEK_FOLLOW("rank_ctb_week_follow"),
    RANK_PFT_DAY_FOLLOW("rank_pft_day_follow"),
    RANK_PFT_MONTH_FOLLOW("rank_pft_month_follow"),
    RANK_PFT_WEEK_FOLLOW("rank_pft_week_follow"),
    REGISTER_GET_PIN("register_get_pin"),
    REGISTER_NEXT("register_next"),
    REGISTER_RETURN("register_return"),
    RESET_PWD_NEXT("reset_pwd_next"),
    RESET_PWD_RETURN("reset_pwd_return"),
    SETTING_ABOUT("setting_about"),
    SETTING_BLACKLIST("setting_blacklist"),
    SETTING_FEEDBACK("setting_feedback"),
    SETTING_LOGOUT("setting_logout"),
    SETTING_RETURN("setting_return"),
    SETTING_VERSION("setting_version"),
    SET_PASSWORD_NEXT("set_password_next"),
    SET_PASSWORD_RETURN("set_password_return"),
    TAB_HOME("tab_home"),
    TAB_LIVE("tab_live"),
    TAB_ME("tab_me"),
    TAB_RANK("tab_rank"),
    USER_FOLLOW_HOST15("user_follow_host15"),
    USER_HAVE_CAR("user_have_car"),
    USER_LAND_FORGET_PWD("user_land_forget_pwd"),
    USER_LAND_LOGIN("user_land_login"),
    USER_LAND_RETRURN("user_land_retrurn"),
    USER_LAND_SMS_LOGIN("user_land_sms_login"),
    USER_SEND_GIFT3("user_send_gift3"),
    VIP_BUY("vip_buy"),
    /**
     * The two wallet events carry different parameter names, source here and type below, so a
     * reader must use getParamName rather than assume one key.
     */
    WALLET_RECHARGE_SOURCE("wallet_recharge_source", "source"),
    WALLET_RECHARGE_TYPE("wallet_recharge_type", "type"),
    WALLET_RECORD_RETURN("wallet_record_return"),
    WALLET_RETURN("wallet_return"),
    WRITE_INFORMATION_NEXT("write_information_next"),
    WRITE_INFORMATION_SET_BIRTHDAY("write_information_set_birthday"),
    WRITE_INFORMATION_SET_GENDER_FEMALE("write_information_set_gender_female"),
    WRITE_INFORMATION_SET_GENDER_MALE("write_information_set_gender_male"),
    WRITE_INFORMATION_SET_PORTRAIT("write_information_set_portrait");

    /**
     * Fixed event string, never null for the listed constants.
     */
    private final String mEventName;

    /**
     * Null for every constant built with the one-argument constructor; only five constants set it.
     */
    private final String mParamName;

    /**
     * Not final and not set by any constructor, so it starts as null and holds whatever setParam
     * stored last.
     */
    private String mParamValue;

    /**
     * Delegates with a null parameter name, so getParamName returns null for these events.
     */
    TrackEvent(String eventName) {
        this(eventName, null);
    }

    /**
     * Reached directly only by the five constants that pass a parameter name; the parameter value
     * is left unset.
     */
    TrackEvent(String eventName, String paramName) {
        mEventName = eventName;
        mParamName = paramName;
    }

    public String getEventName() {
        return mEventName;
    }

    /**
     * Null means the constant was declared without a parameter.
     */
    public String getParamName() {
        return mParamName;
    }

    /**
     * Returns null until setParam is first called on this constant, then the last value given,
     * even if it was set for an earlier event.
     */
    public String getParamValue() {
        return mParamValue;
    }

    /**
     * Overwrites the shared value on the constant without looking at mParamName. A value set on a
     * constant with no parameter name is kept but has no name to pair with, and a null argument
     * clears the value.
     */
    public void setParam(String value) {
        mParamValue = value;
    }
}
