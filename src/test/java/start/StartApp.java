/*
 * launch is the shared path, also used by tests: it registers MediaStoreProvider under "media" and
 * grants storage before the splash is built, then idles the main looper so the splash can start
 * its next screen. It builds that screen from the same intent, answers its storage request and
 * idles again. start() copies the photos first, so they are on disk before any media query, then
 * walks and draws the screen launch returns.
 */
package start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import cylavan.birthdayphoto.videomaker.SplashBirthday;
import stubs.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: runs the app the way its host does, under Robolectric.
 * mvn -q test -Dtest=StartApp -Dphotos=DIR copies DIR into the device's external storage, launches
 * SplashBirthday, lets the splash end, and prints the screen it reaches; target/start-screen.png
 * shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void start() throws Exception {
        // With no -Dphotos, the empty default skips the copy and the app starts with whatever
        // storage already holds.
        String photos = System.getProperty("photos", "");
        if (!photos.isEmpty()) {
            copyTree(Paths.get(photos), Environment.getExternalStorageDirectory().toPath());
        }
        Activity screen = launch();
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a decor view that was never laid
        // out, measuring 0 by 0, still gets a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshot", "target/start-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png);
    }

    /** Registers the host's stand-ins, grants storage, runs the splash and opens the screen it starts. */
    public static Activity launch() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SplashBirthday splash = Robolectric.buildActivity(SplashBirthday.class).setup().get();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // This is null if the splash started nothing within the idled time, which makes
        // activityClass fail on getComponent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // The user answers the storage request with "allow"
        screen.onRequestPermissionsResult(11111, STORAGE, new int[]{0, 0});
        ShadowLooper.idleMainLooper(Duration.ofSeconds(1).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        return screen;
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the view tree depth-first. Buttons print too, since Button extends TextView, while
     * hidden or empty texts are skipped.
     */
    public static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static void copyTree(Path from, Path to) throws Exception {
        try (java.util.stream.Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // Files.walk yields from itself first, whose relative path is empty and so
                // resolves to to; going through a string lets resolve accept a path from a
                // different file system.
                Path target = to.resolve(from.relativize(p).toString());
                // The walk puts each directory before its contents, so its target exists before
                // any file is copied into it.
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
