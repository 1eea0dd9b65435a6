package com.pelsavo.novel.customview.book;

/** A read-time task: read read_time minutes for coin; finish_time 0 while not done. */
public class ReadTaskItemBean {
    public String task_id;
    public String title;
    public int read_time;
    public int coin;
    public long finish_time;

    public long getFinish_time() {
        return finish_time;
    }
}
