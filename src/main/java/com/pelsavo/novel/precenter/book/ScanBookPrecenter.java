/*
 * Makes two GET requests through HttpCall. getTip passes the parsed tip to the view, or the error
 * message through showTipError. getMatch sends nothing to the view: it stores a non-empty pattern
 * string through AppReadFiled under the key "zhengzhe". The two methods share no state and can be
 * called in either order.
 */
package com.pelsavo.novel.precenter.book;

import android.text.TextUtils;

import com.fm.kanya.contract.ScanBookContract;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.renlemex.common.utils.AppReadFiled;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.importbook.ImportTipBean;
import com.pelsavo.novel.bean.importbook.PatternBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import java.util.HashMap;

public class ScanBookPrecenter extends BasePresenter<ScanBookContract.ScanBookContractView>
        implements ScanBookContract.ScanBookContractPresenter<ScanBookContract.ScanBookContractView> {


    /**
     * Sends an empty query map. A null bean, null data or a missing view means nothing is shown.
     */
    @Override
    public void getTip() {
        HashMap<String, Object> queryMap = new HashMap<>();
        HttpCall.create()
                .get(queryMap, HttpContents.BASE_URL, HttpContents.SCANBOOK_TIP_URL,
                        new TypeToken<ComBaseBean<ImportTipBean>>() {
                        }, new HttpCallLinster() {

                            @Override
                            public void success(ComBaseBean bean) {
                                if (null != bean) {
                                    ImportTipBean importTipBean = (ImportTipBean) bean.getData();

                                    if (null != importTipBean && null != mView) {
                                        mView.showTip(importTipBean);
                                    }
                                }
                            }

                            @Override
                            public void complete() {

                            }

                            @Override
                            public void errorMsg(String msg) {
                                if (null != mView) {
                                    mView.showTipError(msg);
                                }
                            }
                        });
    }

    /**
     * Sends book_id with the literal value "id". A failed request, null data or an empty pattern
     * leaves any previously saved pattern unchanged.
     */
    @Override
    public void getMatch() {
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("book_id", "id");
        HttpCall.create()
                .get(queryMap, HttpContents.BASE_URL, HttpContents.getChapterMatchStr_URL,
                        new TypeToken<ComBaseBean<PatternBean>>() {
                        }, new HttpCallLinster() {

                            @Override
                            public void success(ComBaseBean bean) {
                                if (null != bean) {
                                    PatternBean patternBean = (PatternBean) bean.getData();

                                    if (null != patternBean && !TextUtils.isEmpty(patternBean.getPattern())) {
                                        AppReadFiled.getInstance().saveString(mContext, "zhengzhe", patternBean.getPattern());
                                    }
                                }
                            }

                            @Override
                            public void complete() {

                            }

                            @Override
                            public void errorMsg(String msg) {

                            }
                        });
    }
}
