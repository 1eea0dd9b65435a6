package com.pelsavo.novel.bean.user;

/** The sign-in state of the user: status 1 when signed today. */
public class SignBean {
    private int status;
}
