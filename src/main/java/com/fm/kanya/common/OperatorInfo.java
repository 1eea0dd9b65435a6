/*
 * Keeps an operator type and name in public static fields shared across the whole process, both
 * starting as empty strings, with static getters and setters and no synchronization.
 */
package com.fm.kanya.common;

public class OperatorInfo {

    public static String operatorType = "";
    public static String operatorName = "";

    public static String getOperatorType() {
        return operatorType;
    }

    public static void setOperatorType(String operatorType) {
        OperatorInfo.operatorType = operatorType;
    }

    public static String getOperatorName() {
        return operatorName;
    }

    public static void setOperatorName(String operatorName) {
        OperatorInfo.operatorName = operatorName;
    }
}
