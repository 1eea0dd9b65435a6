package com.pelsavo.novel.bean.home;

import java.util.ArrayList;

/** The preference tags the server offers: attr_1 for male readers, attr_2 for female readers. */
public class HomeChannelTagBean {
    private ChannelTagBean tag;

    public ChannelTagBean getTag() {
        return tag;
    }

    public static class ChannelTagBean {
        private ArrayList<String> attr_1;
        private ArrayList<String> attr_2;

        public ArrayList<String> getAttr_1() {
            return attr_1;
        }

        public ArrayList<String> getAttr_2() {
            return attr_2;
        }
    }
}
