package com.pelsavo.novel.customview.lfilepickerlibrary.filter;

import java.io.File;
import java.io.FileFilter;

/** Lets through folders and the files whose names end with one of the types (e.g. ".txt"). */
public class LFileFilter implements FileFilter {
    private final String[] types;

    public LFileFilter(String[] types) {
        this.types = types;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        for (String type : types) {
            if (file.getName().toLowerCase().endsWith(type)) return true;
        }
        return false;
    }
}
