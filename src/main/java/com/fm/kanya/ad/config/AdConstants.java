/*
 * Holds the string and integer constants the ad SDK shares, grouped into static nested classes:
 * platform tags, map keys, load states, event names, page and user parameter names, API hosts and
 * paths, storage keys, error codes and ad report field names. The only mutable members are the
 * four host fields in ApiPaths. They are static but not final, so any code that reassigns one
 * changes the host that every later reader sees.
 */
package com.fm.kanya.ad.config;

public class AdConstants {

    /**
     * A static final String is a compile-time constant, so Java inlines it into calling classes.
     * Callers must be recompiled for a new value to reach them.
     */
    public static final String SDK_VERSION = "1.2.7";
    /**
     * STATUS_OK and STATUS_NONE both equal 0, so no int comparison can tell them apart.
     */
    public static final int STATUS_OK = 0;

    public static final int STATUS_NONE = 0;

    /**
     * Seven lowercase platform tags. Any comparison against them is an exact string match, so case
     * and spelling must agree.
     */
    public static final String PLATFORM_CSJ = "csj";

    public static final String PLATFORM_YLH = "ylh";

    public static final String PLATFORM_MY = "my";

    public static final String PLATFORM_BQT = "bqt";

    public static final String PLATFORM_KJ = "kj";

    public static final String PLATFORM_KS = "ks";

    public static final String PLATFORM_GRM = "grm";

    public static final String KEY_CODE = "code";
    public static final String KEY_MSG = "msg";

    public static final String KEY_TOKEN = "token";

    public static final String TYPE_APK = "apk";

    public static final String TYPE_NOVEL = "novel";

    /**
     * Three ordered load states, 0 to 2. STATE_IDLE has the same value as STATUS_OK and
     * STATUS_NONE.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DONE = 2;

    /**
     * Analytics event names, kept as literal strings. Changing one changes the name under which
     * the event is logged.
     */
    public static class EventNames{
        public static final String WELFARE_TASK_WATCHED = "event_wangzhuan_renwu_wc";
        public static final String WELFARE_TASK_CLAIMED = "event_wangzhuan_renwu_lq";

        public static final String PRIVACY_ENTER ="event_yinsizhengce_jinru";
        public static final String PRIVACY_CLOSE ="event_yinsizhengce_guanbi";


    }

    public static class PageParams {
        public static final String TITLE = "title";
        public static final String URL = "url";
        public static final String POSITION = "position";
    }

    /**
     * UID, DEV and FROM hold the same strings as the keys of the same names in StorageKeys, so a
     * value read under one name matches a key written under the other.
     */
    public static class UserParams {
        public static final String UID = "uid";
        public static final String DEV = "dev";
        public static final String AD_VIEW_NUM = "ad_view_num";
        public static final String FROM = "from";
    }

    /**
     * The hosts have no trailing slash and, unlike the paths, are not final, so they can be
     * switched at runtime.
     */
    public static class ApiPaths {
        public static String AD_HOST = "https://ad.adplatform.example";
        public static String API_HOST = "https://api.adplatform.example";
        public static String DATA_HOST = "https://data.adplatform.example";
        public static String USER_HOST = "https://user.adplatform.example";

        /**
         * Relative paths that start with a slash, so appending one to a host needs no extra
         * separator.
         */
        public static final String AD_INIT = "/ad/init";
        public static final String AD_REFRESH_CODE_ID = "/ad/refreshCodeId";
        public static final String AD_CONTENT = "/ad/getInAdContent";
        public static final String INCENTIVE_START = "/common/sIncentiveVideo";
        public static final String INCENTIVE_END = "/common/eIncentiveVideo";
        public static final String EVENT_LOG = "/event/log";
        public static final String APP_LOAD = "/app/load";
        public static final String GUEST_REGISTER = "/muser/guestReg";
        public static final String GUEST_LOGIN = "/muser/guestLogin";
        public static final String AUTO_LOGIN = "/muser/autoLogin";
        public static final String AD_VIEW_NUM = "/ad/viewAdNum";
        public static final String TASK_LIST = "/welfare/sdkTaskList";
        public static final String FINISH_TASK = "/welfare/finishTask";

        /**
         * Absolute addresses, used as they stand rather than joined to a host.
         */
        public static final String EARN_ONLINE_URL = "https://m.adplatform.example/earnOnline/index.html#/";
        public static final String DAILY_CHECK_PAGE = "/pages/taskList/dailyCheck";
        public static final String SDK_STORE_PAGE = "/pages/taskList/sdkStore";
        public static final String TASK_LIST_PAGE = "pages/taskList/index";
        public static final String USER_AGREEMENT_URL = "https://res.adplatform.example/html/user-agreement.html";
    }

    /**
     * Keys for values kept in local storage. KEY equals AdReportKeys.KEY, and SDK_VERSION here is
     * a key name, not the version value itself.
     */
    public static class StorageKeys{
        public static final String APP_KEY = "app_key";
        public static final String KEY = "key";
        public static final String INIT_RESULT_DATA = "init_result_data";
        public static final String UID = "uid";
        public static final String DEV = "dev";
        public static final String TOKEN = "token";
        public static final String WX_APP_ID = "wx_app_id";
        public static final String FROM = "from";

        public static final String GTOKEN = "gtoken";
        public static final String SDK_VERSION = "sdk_version";
        public static final String VIDEO_TIMES = "video_times";
    }

    /**
     * Four consecutive codes, 900000 to 900003. The view classes report exposure failure with
     * 2000016, which lies outside this block.
     */
    public static class ErrorCodes{
        public static final int ERROR_GENERIC = 900000;
        public static final int ERROR_NETWORK =  900001;
        public static final int ERROR_NO_FILL = 900002;
        public static final int ERROR_TIMEOUT = 900003;
    }

    /**
     * Event names for the novel feature, passed as literal strings.
     */
    public static class NovelEvents{

        public static final String CALLBACK_AD_CLICK = "novel_callback_ad_click";
        public static final String AD_INIT_RESULT = "novel_ad_init_result";
        public static final String CUR_AD_POSITION = "novel_cur_ad_position";
        public static final String DOWNLOAD_PROGRESS_REFRESH = "novel_download_progress_refresh";
    }

    /**
     * Field names for ad report maps. Download fields such as PROGRESS, PACKAGE_NAME and
     * DOWNLOAD_URL sit alongside the ad identity fields.
     */
    public static class AdReportKeys{
        public static final String REQUEST_ID = "request_id";
        public static final String MOCK_CLICK = "mock_click";
        public static final String JUMP_TYPE = "jump_type";
        public static final String JUMP_URL = "jump_url";
        public static final String ADVERTISER_ID = "advertiser_id";
        public static final String PLAN_ID = "plan_id";
        public static final String CONTENT_ID = "content_id";
        public static final String AD_TITLE = "ad_title";
        public static final String PLATFORM = "platform";
        public static final String CODE_ID = "code_id";
        public static final String KEY = "key";
        public static final String POSITION = "position";
        public static final String NAME = "name";
        public static final String AD_TYPE = "ad_type";
        public static final String AD_LEVEL = "ad_level";

        public static final String PROGRESS = "progress";
        public static final String CD = "cd";
        public static final String PACKAGE_NAME = "package_name";
        public static final String TYPE = "type";
        public static final String AD_ID = "ad_id";
        public static final String FROM_TYPE = "from_type";
        public static final String APP_NAME = "app_name";
        public static final String DOWNLOAD_URL = "download_url";
        public static final String PKG = "pkg";


        public static final String TODAY ="today";
        public static final String CUR_TIMES ="cur_times";
    }
}
