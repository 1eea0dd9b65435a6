/*
 * Collects, as static string fields, the host and the request paths that callers hand to
 * HttpCall.get as baseUrl and path; the class holds no logic, and each value is read from an
 * ApiEndpoints field.
 */
package com.pelsavo.novel.http;

import com.fm.kanya.net.ApiEndpoints;

/**
 * Host and paths of the requests made through HttpCall; each path is the one ApiEndpoints names.
 * BASE_URL follows ApiEndpoints.apiBaseUrl (ServerSetting sets both).
 */
public class HttpContents {
    /**
     * Unlike the paths, this is not final, so it can be reassigned at run time; Java copies
     * ApiEndpoints.apiBaseUrl here once, when this class is first initialised, so a caller that
     * later changes only ApiEndpoints.apiBaseUrl leaves this field on the old host until it too is
     * set.
     */
    public static String BASE_URL = ApiEndpoints.apiBaseUrl;

    /**
     * The path fields are final and take their values at the same initialisation, so they stay
     * fixed for the life of the process even if the ApiEndpoints fields they were read from change
     * afterwards.
     */
    public static final String AUTHOR_LIST_URL = ApiEndpoints.authorPath;
    public static final String BOOKDEATIAL_URL = ApiEndpoints.introPath;
    public static final String BOOKDEATIAL_SEARCH_URL = ApiEndpoints.searchOtherNewPath;
    public static final String CHAPTERDIR_URL = ApiEndpoints.chapterDirPath;
    public static final String getChapterMatchStr_URL = ApiEndpoints.chapterMatchStrPath;
    public static final String CLASS_TYPE_TAG_URL = ApiEndpoints.typeTagListPath;
    public static final String GET_TYPE_TAG = ApiEndpoints.typeTagPath;
    public static final String CLASSIFY_RANK_URL = ApiEndpoints.topTypeListPath;
    public static final String HOME_RANK_URL = ApiEndpoints.topIndexListPath;
    public static final String HOME_BOOKCLASSTYPE_URL = ApiEndpoints.booksetListPath;
    public static final String HOME_BOOKCLASSLIST_URL = ApiEndpoints.booksetBookListPath;
    public static final String HOME_JINGXUAN_URL = ApiEndpoints.boutiqueRcmPath;
    public static final String GUSSLIKE_URL = ApiEndpoints.guessLikePath;
    /**
     * Each ranking list has its own ApiEndpoints topList path and is requested through HttpCall
     * like any other path.
     */
    public static final String TUIJIAN_BANG_URL = ApiEndpoints.topListTjPath;
    public static final String WANBEN_BANG_URL = ApiEndpoints.topListWbPath;
    public static final String RESOU_BANG_URL = ApiEndpoints.topListRsPath;
    public static final String HEIMA_BANG_URL = ApiEndpoints.topListHmPath;
    public static final String PAOPAO_BANG_URL = ApiEndpoints.topListPpPath;
    public static final String SET_CHANNEL_URL = ApiEndpoints.favorPath;
    public static final String HOME_CHANNEL_LIST_URL = ApiEndpoints.favorOptionPath;
    public static final String TOP_PINDAO_URL = ApiEndpoints.channelPath;
    public static final String GET_CHECK_SIGN = ApiEndpoints.checkSignPath;
    public static final String SEND_REGISTER = ApiEndpoints.pushRegIdPath;
    public static final String SCANBOOK_TIP_URL = ApiEndpoints.importTipPath;
    public static final String LISTEN_YINSELIST_URL = ApiEndpoints.voicePeoplePath;
    public static final String GETAUDIO_URL = ApiEndpoints.bookAudioPath;
    public static final String POSTREADTASK_URL = ApiEndpoints.updateReadTimePath;
    public static final String GIVENO_ADTIME_URL = ApiEndpoints.seeVideoAwardPath;
    public static final String GUANGGAOCONFIG_URL = ApiEndpoints.adConfPath;
    public static final String REDBAG_CHECK_URL = ApiEndpoints.redbagCheckPath;
    public static final String REDBAG_GIVE_URL = ApiEndpoints.redbagGivePath;
    public static final String CHECK_NEW_PEPLE_URL = ApiEndpoints.newPeopleRedbagPath;
    public static final String GIVE_NEW_PEPLE_URL = ApiEndpoints.redbagFinishPath;
    public static final String GET_READTASK_URL = ApiEndpoints.readTaskListPath;
    public static final String JING_BOOK_READTASK_URL = ApiEndpoints.finishTaskPath;
    public static final String GET_ALL_PRICE_URL = ApiEndpoints.giveAllReadRewardPath;
}
