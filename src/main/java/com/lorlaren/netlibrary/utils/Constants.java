/*
 * Shared string and int constants for the library: server response codes, flag values, keys for
 * share data, page size, the Sina Weibo permission scope and, in ACTION, the action names together
 * with the key "action". Every field is a compile-time constant except ACTION.GET_REG_NOTE_H5.
 */
package com.lorlaren.netlibrary.utils;

public class Constants {
    public static final String VERSION = "versioncode";
    public static final String USERNAME = "username";
    public static final String USERID = "useid";
    public static final String PASSWORD = "password";

    /**
     * Response codes are Strings, so they are compared with equals and not ==. The misspelt name
     * is the one callers use.
     */
    public static final String RESPONE_SUCCESS = "1000";
    public static final String RESPONSE_NEED_RELOGIN = "1002";

    /**
     * IS_BIND, APP_FREE_QUOTED_FROM_FLOAT_ICON and APP_FREE_DESIGN_FROM_PIC all hold "1", so a
     * value alone cannot tell them apart. Each must be checked only in its own context.
     */
    public static final String IS_BIND = "1";
    public static final String APP_FREE_QUOTED_FROM_FLOAT_ICON = "1";
    public static final String APP_FREE_DESIGN_FROM_PIC = "1";
    public static final String APP_FREE_DESIGN_FROM_CASE = "2";

    public static final String MINE_TAB_SHOW = "mine_tab_show";

    // 分享
    public static final String SHARE_SUBJECT_URL = "subject_url";
    public static final String SHARE_TITLE = "subject_title";
    public static final String SHARE_SUBJECT_ID = "subject_id";
    public static final String SHARE_IMAGE_URL = "photo_url";
    public static final String SHARE_IMAGE_ID = "photo_id";
    public static final String SHARE_DESCRIPTION = "subject_description";

    public static final String SHARE_TYPE = "share_type";
    /**
     * Int codes kept apart from the String constants. The value stored under the SHARE_TYPE key is
     * 3 or 4.
     */
    public static final int SHARE_TYPE_TIMELINE = 3;
    public static final int SHARE_TYPE_SESSION = 4;
    /**
     * An int, unlike RESPONSE_NEED_RELOGIN, which is the String "1002". The two cannot be compared
     * directly.
     */
    public static final int IS_NEED_RELOGIN = 1;
    /**
     * Stored as text so it can be put straight into a request parameter. Arithmetic needs
     * Integer.parseInt, which gives 24.
     */
    public static final String PAGE_SIZE = "24";

    public static final String PICTUREMARK = "picture";
    public static final String CASEMARK = "case";

    /**
     * Built by concatenation into one comma-separated list without spaces. A scope added at the
     * end needs its own leading comma.
     */
    public static final String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog";

    /**
     * Interface fields are implicitly public static final, so each member is a constant reachable
     * as Constants.ACTION.NAME.
     */
    public interface ACTION {
        String ACTION = "action";
        String GET_STARTING_AD_LIST = "get_starting_ad_list";
        String GET_SUBJECT_LIST = "get_subject_list";
        String GET_SUBJECT_INFO = "get_subject_info";
        String GET_PHOTO_FILTER_CONDITION = "get_photo_filter_condition_list";
        String GET_PHOTO_LIST = "get_photo_list";
        String GET_PHOTO_FAVORITE_LIST = "get_photo_favorite_list";
        String GET_SUBJECT_FAVORITE_LIST = "get_subject_favorite_list";
        String GET_APP_INFO = "get_app_info";
        String GET_BUDGET_LIST = "get_budget_list";
        String GET_PHOTO_HOT_KEY_LIST = "get_photo_hot_word_list";
        String GET_PHOTO_USER_LIST = "get_photo_user_list";
        String GET_SUBJECT_FILTER_CONDITION = "get_subject_filter_condition_list";
        String GET_SUBJECT_USER_LIST = "get_subject_user_list";
        String GET_SUBJECT_HOT_KEY_LIST = "get_subject_hot_word_list";
        String GET_DESIGNER_INFO = "get_designer_info";
        String GET_USER_PHOTO_LIST = "get_user_photo_list";
        String GET_LOCATION_CITY_INFO = "get_location_city_Info";
        String GET_TEL_CODE = "get_tel_code";
        String GET_CITY_LIST = "get_city_list";
        String GET_HOT_CITY_LIST = "get_hot_city_list";
        String GET_PROVINCE_CITY_LIST = "get_province_city_list";
        String GET_HOUSE_AREA_LIST = "get_area_list";
        String GET_SERVICE_H5_URL = "get_service_h5_url";
        /**
         * Typed Object and set by a method call, so it is not a compile-time constant. It cannot
         * be a switch case label, and callers need toString or a cast to get the String
         * "user_reg_h5_url".
         */
        Object GET_REG_NOTE_H5 = getRegNoteH5Url();
        String USER_REGISTER = "user_register";
        String USER_LOGIN = "user_login";
        String USER_GET_INFO = "user_get_info";
        String USER_UPDATE_PWD_BY_FIND = "user_update_pwd_by_find";
        String USER_UPDATE_LOGINNAME = "user_update_loginname";
        String USER_LOGIN_WEIBO = "user_login_weibo";
        String USER_LOGIN_QQ = "user_login_qq";
        String USER_LOGIN_WEIXIN = "user_login_weixin";
        String USER_UNBIND = "user_unbind";
        String USER_GET_PHOTO_LIST = "user_get_photo_list";
        String USER_GET_SUBJECT_LIST = "user_get_subject_list";
        String USER_PHOTO_DEL = "user_photo_del";
        String USER_SUBJECT_DEL = "user_subject_del";
        String USER_PHOTO_ADD = "user_photo_add";
        String USER_SUBJECT_ADD = "user_subject_add";
        String USER_CHK_RELOGIN = "user_chk_relogin";
        String USER_LOGIN_PHONE = "user_login_phone";
        String USER_UPDATE_PHONE = "user_update_phone";
        String USER_UPDATE_IMG = "user_update_img";
        String USER_UPDATE_AREA = "user_update_area";
        String USER_UPDATE_NICKNAME = "user_update_nickname";
        String USER_UPDATE_SEX = "user_update_sex";

        String FEEDBACK = "feedback";
        String APPLY_FREE_DESIGN = "apply_free_design";

        String GET_USER_SUBJECT_LIST = "get_user_subject_list";


        /**
         * A static method in an interface needs Java 8 or later and is implicitly public. It runs
         * once, when ACTION is initialized.
         */
        static Object getRegNoteH5Url() {
            return "user_reg_h5_url";
        }
    }

}
