// The start, not a test: does the host's part that Android would do. It starts the stand-ins of
// stubs/, points the app's settings at them, launches the manifest's launcher activity under
// Robolectric, lets it load, prints what the screen shows and writes target/kronos-home.png.
// Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import cc.solsavia.tv.data.model.CategoryRow;
import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.ui.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer content = ContentServer.start(0);
        PanelServer panel = PanelServer.start(0);
        System.setProperty("kronos.content.url", content.url());
        System.setProperty("kronos.panel.url", panel.url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("cc.solsavia.tv");
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> type = Class.forName(found.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Four seconds of the app's clock: the rows load, the panel answers, the announcement shows.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/kronos-home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (activity instanceof MainActivity) {
            for (Object row : ((MainActivity) activity).categoriesAdapter.items) {
                CategoryRow category = (CategoryRow) row;
                System.out.println("Row \"" + category.getTitle() + "\": " + category.getItems().stream().map(MediaItem::getName).toList());
            }
        }
        System.out.println("Screen written to target/kronos-home.png; panel reports: " + panel.reports());
        content.stop();
        panel.stop();
    }

    /** Prints the texts of the views that are showing, indented by nesting. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), view.getId() == View.NO_ID ? indent : indent + "  ");
            }
        }
    }
}
