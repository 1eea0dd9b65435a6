// Part of the plain stand-ins for the carrier one-key SDKs and the Mob sign-in service: reads their
// settings from stubs/mob-standin.properties (path in the system property "standin.settings"); a
// system property of the same name overrides a line.
package com.mob.commons;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class StandInSettings {

    public static String get(String key) {
        String value = System.getProperty(key);
        if (value != null) {
            return value;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("standin.settings", "stubs/mob-standin.properties"))) {
            props.load(in);
        } catch (Exception e) {
            return null;
        }
        return props.getProperty(key);
    }
}
