package cc.solsavia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cc.solsavia.tv.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    private MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("cc.solsavia.tv");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void startShowsHomeRowsAndHero() {
        MainActivity activity = launch();
        waitFor(() -> activity.categoriesAdapter.getItemCount() > 0 && activity.recyclerCategories.getChildCount() > 0);
        System.out.println(texts(activity.recyclerCategories));
        System.out.println(activity.txtHeroTitle.getText());
        waitFor(() -> shown(activity.modalBlocked));
        System.out.println(texts(activity.modalBlocked) + " " + texts(activity.modalOtaUpdate) + panel.reports());
    }
}
