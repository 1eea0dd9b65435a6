// Stand-in for the one-key login SDK's error enum (com.mob.secverify.common.exception.VerifyErr):
// only the constants the project's code names, with codes of this stand-in's own numbering.
package com.mob.secverify.common.exception;

public enum VerifyErr {
    C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR(6119001, "obtain operator access token error"),
    C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR(6119002, "obtain operator access code error"),
    C_ONE_KEY_OBTAIN_CM_OPERATOR_ACCESS_CODE_ERR(6119003, "obtain cmcc access code error"),
    C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_CODE_ERR(6119004, "obtain cucc access code error"),
    C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_CODE_ERR(6119005, "obtain ctcc access code error"),
    C_ONE_KEY_OBTAIN_CM_OPERATOR_ACCESS_TOKEN_ERR(6119006, "obtain cmcc access token error"),
    C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_TOKEN_ERR(6119007, "obtain cucc access token error"),
    C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_TOKEN_ERR(6119008, "obtain ctcc access token error"),
    C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR(6119009, "obtain operator config error"),
    C_NO_SIM(6119010, "no sim card"),
    C_UNSUPPORTED_OPERATOR(6119011, "unsupported operator"),
    C_MOB_PRIVACY_NOT_ACCEPTED_ERROR(6119012, "privacy not accepted"),
    C_CELLULAR_DISABLED(6119013, "cellular disabled"),
    C_NOUI_SWITCH_OFF(6119014, "no-ui switch off"),
    C_INIT_CARRIER_ERROR(6119015, "init carrier error"),
    C_RESPONSE_DATA_ABNORMAL(6119016, "response data abnormal"),
    C_NETWORK_ERROR(6119017, "network error"),
    C_UNKNOWN_ERROR(6119018, "unknown error");

    private final int code;
    private final String message;

    VerifyErr(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
