/*
 * Runs once under Robolectric: it prepares the phone itself, opens the launcher's next screen,
 * keeps following started screens, then prints where it ended. Its class hook starts the API
 * server first, as FromTheStart's does.
 */
package com.selnonia.generic.myaccountcommonui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command of the README, not a test (the build's test run leaves it out): boots the
 * real Application and the launcher under Robolectric with the API stand-in on 127.0.0.1, lets
 * the splash run, follows each screen that hands straight on, and prints the class and the
 * visible text of the screen the start ends on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @BeforeClass
    public static void api() throws Exception {
        AppStart.startApi();
    }

    @Test
    public void start() throws Exception {
        AppStart.preparePhone();
        Activity screen = AppStart.open(AppStart.runSplash());
        Intent next;
        // Follows only screens that finish after starting another; one that stays open, or
        // finishes without starting one, ends the loop.
        while (screen.isFinishing() && (next = shadowOf(screen).getNextStartedActivity()) != null) {
            screen = AppStart.open(next);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println(AppStart.visibleText(screen));
    }
}
