// Plain stand-in for the carriers' one-key login SDKs (China Mobile, Unicom, Telecom) that the
// carrier controllers wrap. It answers as a carrier would for the SIM whose number is the setting
// "sim.number": pre-login gives an access code and the masked number, login trades a live access
// code for an operator token. With no number set, pre-login fails as a carrier does; the setting
// "carrier.delayMs" makes the carrier answer that much later.
package com.mob.commons;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CarrierGateway {

    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** Returns {accessCode, maskedNumber, expiresSeconds}; throws when the SIM has no number. */
    public static String[] preLogin(int operatorType, String clientId) throws Exception {
        String delay = StandInSettings.get("carrier.delayMs");
        if (delay != null && !delay.trim().isEmpty()) {
            Thread.sleep(Long.parseLong(delay.trim()));
        }
        String number = StandInSettings.get("sim.number");
        if (number == null || number.trim().isEmpty()) {
            throw new Exception("carrier " + operatorType + ": no phone number for this SIM");
        }
        if (clientId == null) {
            throw new Exception("carrier " + operatorType + ": no client id");
        }
        number = number.trim();
        String code = UUID.randomUUID().toString();
        codes.put(code, number);
        String expires = StandInSettings.get("carrier.expires");
        return new String[]{code, mask(number), expires == null ? "120" : expires.trim()};
    }

    /** Trades an access code for an operator token (once). */
    public static String login(String accessCode) throws Exception {
        String number = accessCode == null ? null : codes.remove(accessCode);
        if (number == null) {
            throw new Exception("invalid access code");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, number);
        return token;
    }

    /** The number an operator token was given for, or null. */
    public static String numberOf(String operatorToken) {
        return operatorToken == null ? null : tokens.get(operatorToken);
    }

    public static String mask(String number) {
        if (number.length() < 7) {
            return number;
        }
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }
}
