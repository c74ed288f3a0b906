/*
 * Shows the restart notice after a crash, using the context held by CrashHandler.
 */
package com.zenrilor.beautysalon.utils;

import android.os.Looper;
import android.widget.Toast;

/**
 * Tells the user of the crash from a thread of its own, since the crashed main thread cannot show
 * a toast any more.
 */
class CrashReportThread extends Thread {
    private final CrashHandler handler;

    CrashReportThread(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // A toast needs a Looper on its thread. prepare creates one, and loop keeps it running so
        // the toast can show, which means loop never returns.
        Looper.prepare();
        Toast.makeText(handler.context, "很抱歉，程序出现异常，即将重启", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
