/*
 * Loads the user page's data through four requests (sign-in, coupon, VIP and notice info) and asks
 * the server to grant a coupon, passing each result's data field to its own view method. Sign-in
 * and coupon-grant requests send both uid and token from UserInfoHelper, the coupon check sends
 * only uid, and the VIP and notice requests send null params. Every failure goes to the shared
 * mView.showError(msg), so that call alone does not tell the view which request failed.
 */
package com.renlemex.mine.precenter;

import com.fm.kanya.callback.ResultCallback;
import com.fm.kanya.contract.MineContract;
import com.renlemex.base.mvp.BasePresenter;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.mine.api.QqjCheckCouponApi;
import com.renlemex.mine.api.QqjGiveCouponApi;
import com.renlemex.mine.api.QqjNoticeInfoApi;
import com.renlemex.mine.api.QqjSignInfoApi;
import com.renlemex.mine.api.QqjVipInfoApi;

public class UserPrecenter extends BasePresenter<MineContract.View2> implements MineContract.Presenter<MineContract.View2> {

    //获取签到信息
    @Override
    public void loadSignInfo() {
        QqjSignInfoApi.Params params=new QqjSignInfoApi.Params();
        // uid and token are read from UserInfoHelper with mContext on each call, not kept in the
        // presenter.
        params.uid= UserInfoHelper.getInstance().getUid(mContext);
        params.token=UserInfoHelper.getInstance().getToken(mContext);
        new QqjSignInfoApi().request(mContext,params, new ResultCallback<QqjSignInfoApi.Results>() {
            @Override
            public void onSuccess(QqjSignInfoApi.Results data) {
                // Both mView and data are checked, so a null result skips showSignInfo instead of
                // throwing on data.data.
                if(mView!=null&&data!=null){
                    mView.showSignInfo(data.data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(mView!=null){
                    mView.showError(msg);
                }
            }
        });
    }

    //获取优惠券信息
    @Override
    public void loadCouponInfo() {
        QqjCheckCouponApi.Params params=new QqjCheckCouponApi.Params();
        // Only uid is set here, and no token is sent.
        params.uid=UserInfoHelper.getInstance().getUid(mContext);
        new QqjCheckCouponApi().request(mContext,params,new ResultCallback<QqjCheckCouponApi.Results>() {
            @Override
            public void onSuccess(QqjCheckCouponApi.Results data) {
                if(mView!=null&&data!=null){
                    mView.showCouponInfo(data.data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(mView!=null){
                    mView.showError(msg);
                }
            }
        });
    }

    //获取vip信息
    @Override
    public void loadVipInfo() {
        // With null params, this request carries no uid or token from the presenter.
        new QqjVipInfoApi().request(mContext,null, new ResultCallback<QqjVipInfoApi.Results>() {
            @Override
            public void onSuccess(QqjVipInfoApi.Results data) {
                if(mView!=null&&data!=null){
                    mView.showVipInfo(data.data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(mView!=null){
                    mView.showError(msg);
                }
            }
        });
    }

    //获取公告
    @Override
    public void loadNoticeInfo() {
        // Like loadVipInfo, this sends null params and checks data for null before calling the
        // view.
        new QqjNoticeInfoApi().request(mContext,null, new ResultCallback<QqjNoticeInfoApi.Results>() {
            @Override
            public void onSuccess(QqjNoticeInfoApi.Results data) {
                if(mView!=null&&data!=null){
                    mView.showNoticeInfo(data.data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(mView!=null){
                    mView.showError(msg);
                }
            }
        });
    }

    //赠送优惠券
    @Override
    public void giveCoupon() {
        QqjGiveCouponApi.Params params=new QqjGiveCouponApi.Params();
        // Both token and uid are set on params before request is called.
        params.token=UserInfoHelper.getInstance().getToken(mContext);
        params.uid=UserInfoHelper.getInstance().getUid(mContext);
        new QqjGiveCouponApi().request(mContext,params, new ResultCallback<QqjGiveCouponApi.Results>() {
            @Override
            public void onSuccess(QqjGiveCouponApi.Results data) {
                if(mView!=null){
                    mView.showGiveCouponResult(data.data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed grant reaches the view through the same showError path as the loads.
                if(mView!=null){
                    mView.showError(msg);
                }
            }
        });
    }
}
