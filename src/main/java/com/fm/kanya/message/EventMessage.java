package com.fm.kanya.message;

import java.util.HashMap;

/** An app-wide event by name (type), with a value or extra fields. */
public class EventMessage {
    public String type;
    public String value;
    public HashMap<String, String> extras;

    public EventMessage(String type) {
        this.type = type;
    }

    public EventMessage(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public EventMessage(String type, HashMap<String, String> extras) {
        this.type = type;
        this.extras = extras;
    }
}
