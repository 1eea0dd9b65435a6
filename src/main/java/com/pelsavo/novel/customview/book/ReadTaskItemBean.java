/*
 * Plain holder for one reading-task row. Every field has a getter and setter, and nothing is
 * checked or derived here, so whether a task is done is read from finish_time alone by the caller.
 */
package com.pelsavo.novel.customview.book;

/** A reading task (welfare/readTaskList): read read_time minutes for gold coins; finish_time is 0 until it is done. */
public class ReadTaskItemBean {
    private String task_id;
    private String title;
    private int read_time;
    private int gold;
    private long finish_time;


    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRead_time() {
        return read_time;
    }

    public void setRead_time(int read_time) {
        this.read_time = read_time;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public long getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(long finish_time) {
        this.finish_time = finish_time;
    }

}
