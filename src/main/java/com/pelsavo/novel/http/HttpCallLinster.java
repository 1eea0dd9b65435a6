package com.pelsavo.novel.http;

import com.pelsavo.novel.bean.base.ComBaseBean;

/**
 * Answer of one HttpCall request, on the main thread: success with code 0, then complete;
 * otherwise complete, then errorMsg.
 */
public interface HttpCallLinster<T extends ComBaseBean> {
    void success(T bean);

    void errorMsg(String msg);

    void complete();
}
