package com.zenrilor.beautysalon;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * The start: runs the app from its launcher against the backend stand-in, prints each screen, and
 * performs the actions of the file named by -Dactions (one a line: tap ID|TEXT, type ID TEXT,
 * menu TITLE|up, back, wait MS, scroll LIST-ID TEXT, date YYYY-MM-DD, pick FILE, drag ID FROM [TO], pinch ID, locate LAT LON, crash TEXT;
 * '#' starts a comment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class RunApp {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(RunApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String file = System.getProperty("actions", "");
        List<String> actions = file.isEmpty() ? Collections.<String>emptyList()
                : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        AppDriver app = new AppDriver();
        app.open();
        System.out.print(app.screen());
        app.settle(3000);
        System.out.print(app.screen());
        for (String line : actions) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (!app.perform(line)) {
                System.out.println("unknown action");
            }
            System.out.print(app.screen());
        }
    }
}
