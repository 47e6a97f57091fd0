/*
 * Opens the exit prompt by pressing back on the home screen. Exit is tested under a temporary
 * SecurityManager that turns System.exit into an ExitCalled exception carrying the status; the
 * previous manager is put back in finally. Cancel must finish the prompt and start the home screen
 * again.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

/**
 * Back on the home screen asks before leaving; exit ends the app, cancel returns home.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitApplicationTest {

    /**
     * Extends SecurityException so it can leave checkExit and propagate out of System.exit to the
     * test.
     */
    static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    /**
     * Back on home finishes it and starts the exit prompt, which is returned.
     */
    static ExitApplicationActivity openExitPrompt() {
        AppStarterActivity home = TestApp.startApp();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        return TestApp.next(home, ExitApplicationActivity.class);
    }

    @Test
    @SuppressWarnings("removal")
    public void exitEndsTheApp() {
        ExitApplicationActivity prompt = openExitPrompt();
        // Saved so that finally can restore it for later tests.
        SecurityManager previous = System.getSecurityManager();
        // Keeps the test JVM alive: System.exit becomes an exception here.
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission leaves exit as the only blocked action.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Aborts the exit, which keeps the test JVM running.
                throw new ExitCalled(status);
            }
        });
        try {
            prompt.findViewById(R.id.exit_rel_btn_continue).performClick();
            fail("the app did not exit");
        } catch (ExitCalled exit) {
            // Continue exits with status 0.
            assertEquals(0, exit.status);
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void cancelReturnsHome() {
        ExitApplicationActivity prompt = openExitPrompt();
        // Cancel finishes the prompt and starts the home screen again.
        TestApp.tap(prompt, R.id.exit_rel_btn_cancel);
        assertTrue(prompt.isFinishing());
        TestApp.next(prompt, AppStarterActivity.class);
    }
}
