package com.pelsavo.novel.bean.shelf;

/** Coins granted at once (welfare/giveAllReadReward). */
public class RewardBean {
    private int gold;


    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

}
