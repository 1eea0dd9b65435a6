package com.pelsavo.novel.pagereader.utils;

/** The value a Single without a result emits (RxJava allows no null). */
public class Void {
}
