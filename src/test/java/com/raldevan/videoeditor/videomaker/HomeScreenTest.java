/*
 * Starts the app through the launch intent the manifest declares and checks its home screen. The
 * three tiles must be visible and the native-ad container must not be. NATIVE graphics mode makes
 * drawing the decor view produce real pixels. The test saves those pixels as a PNG, so a run
 * leaves a picture of the home screen behind.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app starts as Android starts it and shows its three tiles; the ad stand-in leaves the
 * native-ad container hidden. Also writes target/screenshots/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    @Test
    public void homeScreenShowsTheThreeTilesAndNoAd() throws Exception {
        // Confirms that the application object Robolectric created is the app's own class, so
        // whatever it sets up at start-up has run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppManagerCPPClass);
        // startApp also asserts that the launch intent resolves to AppStarterActivity.
        AppStarterActivity home = TestApp.startApp();

        assertEquals(View.VISIBLE, home.findViewById(R.id.starter_rel_editor_tools).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.starter_rel_my_creations).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.starter_rel_settings).getVisibility());
        // Accepts both GONE and INVISIBLE, since only VISIBLE would mean an ad is shown.
        assertNotEquals(View.VISIBLE, home.findViewById(R.id.app_ad_layout).getVisibility());

        View root = home.getWindow().getDecorView();
        // The size comes from the layout pass that setup already ran; a zero width or height would
        // make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // Relative path, so the file lands under the directory the tests run from.
        File png = new File("target/screenshots/home.png");
        // The result of mkdirs is ignored, so an existing folder is fine.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
