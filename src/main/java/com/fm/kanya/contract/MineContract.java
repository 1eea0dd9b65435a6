/*
 * Five presenter calls, each answered by one view method with the Data of the matching API class.
 * The four load calls take no arguments. giveCoupon's result comes back through
 * showGiveCouponResult, apart from the coupon check shown by showCouponInfo.
 */
package com.fm.kanya.contract;

import com.renlemex.base.mvp.BaseContract;
import com.renlemex.mine.api.QqjCheckCouponApi;
import com.renlemex.mine.api.QqjGiveCouponApi;
import com.renlemex.mine.api.QqjNoticeInfoApi;
import com.renlemex.mine.api.QqjSignInfoApi;
import com.renlemex.mine.api.QqjVipInfoApi;

/** Mine page: sign-in, coupons, VIP and notices. */
public class MineContract {
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void loadSignInfo();
        void loadCouponInfo();
        void loadVipInfo();
        void loadNoticeInfo();
        void giveCoupon();
    }

    public interface View2 extends BaseContract.BaseView {
        void showSignInfo(QqjSignInfoApi.Data data);
        void showCouponInfo(QqjCheckCouponApi.Data data);
        void showVipInfo(QqjVipInfoApi.Data data);
        void showNoticeInfo(QqjNoticeInfoApi.Data data);
        void showGiveCouponResult(QqjGiveCouponApi.Data data);
    }
}
