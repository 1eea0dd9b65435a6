// Stand-in for the one-key login SDK's used-mobile record (com.mob.secverify.datatype.a): keeps the
// server's answer as JSON text.
package com.mob.secverify.datatype;

public class a {
    public String json;

    public a a(String json) {
        this.json = json;
        return this;
    }
}
