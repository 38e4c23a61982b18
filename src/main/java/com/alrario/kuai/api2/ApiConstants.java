/*
 * Holds the server hosts and the relative endpoint paths the client builds its requests from. The
 * paths carry no host, so each one must be joined to one of the host constants or to a host taken
 * from elsewhere before it is used. The constants are compile-time strings, so a change here only
 * reaches code that is compiled again against this class.
 */
package com.alrario.kuai.api2;

public class ApiConstants {
    /**
     * Both full hosts include the scheme and no trailing slash, so joining one with a path that
     * begins with a slash gives exactly one separator.
     */
    public static final String API_HOST = "http://api.newsapp.example";
    public static final String MOBILE_HOST = "http://m.newsapp.example";
    /**
     * Unlike the two hosts above, this has no scheme and begins with a dot, so it is a domain
     * ending rather than something a path can be appended to.
     */
    public static final String HOST_SUFFIX = ".newsapp.example";


    /**
     * Most paths sit under the /api/c/ prefix, which the M_ constants further down replace with
     * /api/m/.
     */
    public static final String START_PATH = "/api/c/start";
    public static final String LOGIN_PATH = "/api/c/login";
    public static final String IMG_CAPTCHA_PATH = "/api/c/get_img_captcha";
    /**
     * This is the only path without the c or m segment, so a request built from it differs from
     * its neighbours in more than the last name.
     */
    public static final String SMS_CAPTCHA_PATH = "/api/get_sms_captcha";
    public static final String REGISTER_PATH = "/api/c/register";
    public static final String GET_USERINFO_PATH = "/api/c/get_userinfo";
    public static final String GET_GUESTINFO_PATH = "/api/c/get_guestinfo";
    public static final String BIND_PATH = "/api/c/bind";
    public static final String AOS_UPDATE_INFO_PATH = "/api/c/aos_update_info";
    public static final String UPDATE_USER_AVATAR_PATH = "/api/c/update_user_avatar";
    public static final String UPDATE_USER_INFO_PATH = "/api/c/update_user_info";
    public static final String USER_PAGE_PATH = "/api/c/user_page";
    public static final String DEFAULT_CHANNELLIST_PATH = "/api/c/get_default_channellist";
    public static final String CHANNELLIST_PATH = "/api/c/get_channellist";
    public static final String CHANNELLIST_COMMIT_PATH = "/api/c/get_channellist_commit";
    public static final String GETLIST_PATH = "/api/c/getlist";
    public static final String LOGOUT_PATH = "/api/c/logout";
    public static final String SEARCH_TITLE_PATH = "/api/c/search_title";
    public static final String SEARCH_HOT_TITLE_PATH = "/api/c/search_hot_title";
    public static final String ARTICLE_COMMENT_LIST_PATH = "/api/c/article_comment_list";
    public static final String ARTICLE_COMMENT_CHILD_PATH = "/api/c/article_comment_child";
    public static final String ARTICLE_COMMENT_COMMIT_PATH = "/api/c/article_comment_commit";
    public static final String ARTICLE_COLLECT_PATH = "/api/c/article_collect";
    public static final String ARTICLE_COLLECT_CANCEL_PATH = "/api/c/article_collect_cancel";
    public static final String ARTICLE_LIKE_PATH = "/api/c/article_like";

    /**
     * GET_CONTENT_PATH and M_GET_CONTENT_PATH share the same last segment and differ only in the c
     * or m prefix, so the two must not be swapped when building a content request.
     */
    public static final String GET_CONTENT_PATH = "/api/c/get_content";

    public static final String M_GET_CONTENT_PATH = "/api/m/get_content";
    public static final String M_GET_VIDEO_URL_PATH = "/api/m/get_video_url";
    public static final String M_GET_RELATED_LIST_PATH = "/api/m/get_related_list";
    public static final String M_GET_COMMENT_HOT_LIST_PATH = "/api/m/get_comment_hot_list";
    public static final String M_ARTICLE_GET_REWARD_PATH = "/api/m/article_get_reward";
    public static final String COMMENT_LIKE_PATH = "/api/c/comment_like";
    public static final String VIDEO_DETAIL_PATH = "/api/c/video_detail";

    public static final String UPDATE_PHOTO_PATH = "/api/c/update_photo";

    /**
     * These two sit beside GET_USERINFO_PATH and GET_GUESTINFO_PATH and differ from them only by
     * the extra n in the last segment.
     */
    public static final String GET_NUSERINFO_PATH = "/api/c/get_nuserinfo";
    public static final String GET_NGUESTINFO_PATH = "/api/c/get_nguestinfo";

}
