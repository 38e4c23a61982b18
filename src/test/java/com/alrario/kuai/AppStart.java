/*
 * Walks the app from the launcher to the main screen through startApp, saving a numbered PNG of
 * each screen reached under target/screens and printing its path. After the main screen settles
 * for 1.5 s it is saved a second time, and the texts of its bottom bar are printed.
 */
package com.alrario.kuai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alrario.kuai.common.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn test -Dtest=AppStart): runs the app from its launcher against the
 * API server stand-in, prints each screen it reaches and saves a screenshot of each under
 * target/screens/. Left out of the plain test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    /**
     * Numbers the screenshots; it is incremented before use, so the first file is
     * 01-SplashActivity.png.
     */
    private int count;

    @Test
    public void start() throws Exception {
        System.out.println("API server stand-in at " + server.baseUrl());
        File dir = new File("target/screens");
        dir.mkdirs();
        MainActivity main = startApp(screen -> save(screen, dir));
        settle(1500);
        save(main, dir);
        System.out.println("Main screen tabs: " + texts(main.findViewById(R.id.bottomNavigationBar)));
    }

    private void save(Activity screen, File dir) throws Exception {
        // Lets posted work run first so the picture shows the settled screen; the decor view must
        // already have a non-zero size for createBitmap.
        settle(300);
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", ++count, screen.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + count + ": " + screen.getClass().getName() + " -> " + file);
    }
}
