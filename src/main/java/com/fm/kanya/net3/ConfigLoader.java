/*
 * Holds one eagerly created shared loader whose load() starts a task named SwitchNet that runs the
 * session cleaner for the app context; any error from cleaning is logged at debug level and
 * swallowed.
 */
package com.fm.kanya.net3;

import com.fm.kanya.session.SessionCleaner;
import com.fm.kanya.app.AppContext;
import com.fm.kanya.onekey.NamedTask;
import com.fm.kanya.log.Logger;

import java.util.concurrent.CountDownLatch;

public class ConfigLoader   {

    public static ConfigLoader instance = new ConfigLoader();
    public CountDownLatch latch = new CountDownLatch(1);

    public static ConfigLoader getInstance() {
        return instance;
    }

    public void load() {
        new NamedTask("SwitchNet") {
            @Override
            public void execute() {
                try {
                    SessionCleaner.getInstance(AppContext.getContext()).clean();
                } catch (Throwable t) {

                    Logger.getInstance().debug(t);
                }
            }
        }.start();
    }




}
