package com.fm.kanya.sdkbase;

import android.content.Context;

import com.fm.kanya.request.SdkRequest;
import com.fm.kanya.sdkconfig.SdkAdParams;

/**
 * Base of the carrier SDK adapters: holds the context, the request, its parameters and the product
 * code the subclass picks.
 */
public abstract class BaseSdkAdapter<T> {
    public Context context;
    public SdkRequest<T> request;
    public SdkAdParams params;
    public String productCode;

    public BaseSdkAdapter(Context context, SdkRequest<T> request, SdkAdParams params) {
        this.context = context;
        this.request = request;
        this.params = params;
    }
}
