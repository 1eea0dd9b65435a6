// Stand-in for China Telecom's one-key login SDK helper (cn.com.chinatelecom.account.api.Helper):
// the native switch the code flips after loading its library; nothing to switch here.
package cn.com.chinatelecom.account.api;

public class Helper {
    public static void cepahsul(boolean enabled) {
    }
}
