package com.pelsavo.novel.bean.classify;

/** A tag of a channel's tag cloud; is_hot 1 marks a hot tag. */
public class ClassifyItemTagBean {
    private String name;
    private int is_hot;

    public String getName() {
        return name;
    }

    public int getIs_hot() {
        return is_hot;
    }
}
