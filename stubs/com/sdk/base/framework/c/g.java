// Stand-in for the Unicom login SDK's product code enum (com.sdk.base.framework.c.g).
// a() gives the code string sent for the product.
package com.sdk.base.framework.c;

public enum g {
    PRODUCE_DZH("dzh"),
    PRODUCE_STATISTICAL("statistical");

    private final String code;

    g(String code) {
        this.code = code;
    }

    public String a() {
        return code;
    }
}
