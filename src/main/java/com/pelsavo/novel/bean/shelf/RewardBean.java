package com.pelsavo.novel.bean.shelf;

/** The rewards claimed at once: coins and a message. */
public class RewardBean {
    public int coin;
    public String msg;
}
