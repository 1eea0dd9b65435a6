/*
 * Sets the productCode inherited from BaseSdkAdapter once, in the constructor, with a branch
 * chosen by Config.enabled.
 */
package com.fm.kanya.sdkadapter;

import android.content.Context;

import com.fm.kanya.request.SdkRequest;
import com.fm.kanya.sdkbase.BaseSdkAdapter;
import com.fm.kanya.sdkconfig.Config;
import com.fm.kanya.sdkconfig.SdkAdParams;
import com.fm.kanya.log.Logger;
import com.sdk.base.framework.c.g;
import com.sdk.base.module.manager.SDKManager;

public class ProductCodeAdapter<T> extends BaseSdkAdapter<T> {
    public ProductCodeAdapter(Context context, SdkRequest<T> sdkRequest, SdkAdParams sdkAdParams) {
        super(context, sdkRequest, sdkAdParams);

        // When enabled, productCode is SDKManager.c() unless Logger.isNotEmpty rejects it, and
        // then g.PRODUCE_DZH.a(). The result of g.PRODUCE_STATISTICAL.a() is discarded and called
        // only when SDKManager.b() is rejected the same way.
        if (Config.enabled) {
            String pro = SDKManager.c();
            if (!Logger.isNotEmpty(SDKManager.b())) {
                g.PRODUCE_STATISTICAL.a();
            }
            if (!Logger.isNotEmpty(pro)) {
                // 产品编号不可用，默认读取特殊编号
                pro = g.PRODUCE_DZH.a();
            }
            productCode = pro;
        } else {
            // When disabled, g.PRODUCE_DZH.a() is used outright and g.PRODUCE_STATISTICAL.a() is
            // called unconditionally.
            productCode = g.PRODUCE_DZH.a();
            g.PRODUCE_STATISTICAL.a();
        }
    }
}
