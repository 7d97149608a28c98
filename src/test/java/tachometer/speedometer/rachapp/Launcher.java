/*
 * For each launcher activity the steps run in a fixed order: lifecycle to resumed, then measure,
 * then layout, then printing and drawing, which both rely on the laid-out sizes.
 */
package tachometer.speedometer.rachapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on its host here, Robolectric: each MAIN/LAUNCHER activity of the manifest is
 * started through its lifecycle, its visible texts are printed and its screen is written to
 * target/NAME.png. Run it with `mvn test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        // Limiting the query to the app's own package keeps launcher activities of other installed
        // packages out of the run.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            // Throws if the manifest names a class that is missing or is not an Activity, which
            // fails the whole run.
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // timer posts a runnable that reposts itself, so the main looper is never idled here.
            Activity activity = Robolectric.buildActivity(type).create().start().postCreate(null).resume().get();
            View screen = activity.getWindow().getDecorView();
            // Exact specs force the decor view to 480 by 800 whatever its content, matching the
            // bitmap created below.
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            System.out.println("== " + type.getSimpleName());
            print(screen);
            Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            // The native graphics mode set on the class is what makes this draw real pixels into
            // the bitmap.
            screen.draw(new Canvas(picture));
            // The target folder must already exist, or opening the stream throws; each file is
            // named after the activity class and is overwritten on every run.
            try (FileOutputStream out = new FileOutputStream("target/" + type.getSimpleName() + ".png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Walks the tree depth first; a view that is not visible is skipped with all its children, and
     * any TextView subclass, such as a button, prints its text.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
