package com.fm.kanya.onekey;

/**
 * A named background thread whose work is execute().
 */
public abstract class NamedTask extends Thread {

    public NamedTask(String name) {
        super(name);
    }

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
