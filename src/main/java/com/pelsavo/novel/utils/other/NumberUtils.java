package com.pelsavo.novel.utils.other;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Number formatting. */
public class NumberUtils {
    /** The value with at most three decimals, e.g. 44.12345 gives "44.123". */
    public static String getThreeDouble(double value) {
        return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
