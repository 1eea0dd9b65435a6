/*
 * Holds the display texts for the verify pages as static finals, each resolved once when the class
 * is first loaded. Some come from NetworkUtils2.getString with a built-in fallback text. Others
 * are looked up by resource name through FileUtils2.getStringRes and then read with
 * StringUtils2.getString. Since the values are fixed at class load, the app context must exist
 * before the first access.
 */
package com.fm.kanya.verify;

import com.fm.kanya.handler.FileUtils2;
import com.fm.kanya.verify2.NetworkUtils2;
import com.fm.kanya.verify2.StringUtils2;

public class VerifyStrings {
    public static final String agreementCmcc = NetworkUtils2.getString("agreement_tv_cmcc", "agreement cmcc");

    /**
     * Read by resource name, unlike the NetworkUtils2.getString entries, which carry their own fallback text.
     */
    public static final String serviceAndPrivacy = StringUtils2.getString(FileUtils2.getStringRes(com.fm.kanya.app.AppContext.getContext(), "sec_verify_service_and_privacy"));

    /**
     * Resolved by resource name like serviceAndPrivacy, so there is no fallback text.
     */
    public static final String agreementTitleCtcc = StringUtils2.getString(FileUtils2.getStringRes(com.fm.kanya.app.AppContext.getContext(), "sec_verify_page_agreement_title_ctcc"));

    public static final String sloganCmcc = NetworkUtils2.getString("hint_service_applier_cmcc", "cmcc slogan");

    /**
     * Also resolved by resource name through the app context.
     */
    public static final String serviceName = StringUtils2.getString(FileUtils2.getStringRes(com.fm.kanya.app.AppContext.getContext(), "service_name"));

    /**
     * The fallback text here ends with a trailing space, unlike the other fallbacks.
     */
    public static final String sloganCtcc = NetworkUtils2.getString("hint_service_applier", "ctcc slogan ");

    public static final String cuccVersionName = NetworkUtils2.getString("cucc_version_name", "cucc version name");
}
