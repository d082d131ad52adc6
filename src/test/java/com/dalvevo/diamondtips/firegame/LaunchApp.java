package com.dalvevo.diamondtips.firegame;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The launcher's part: starts every MAIN/LAUNCHER screen of the manifest and prints what it shows.
 * Run by the README's start command; not named like a test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> screens = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        for (ResolveInfo screen : screens) {
            Intent intent = new Intent(main).setClassName(screen.activityInfo.packageName, screen.activityInfo.name);
            AndromoActivity activity = Robolectric.buildActivity(
                    Class.forName(screen.activityInfo.name).asSubclass(AndromoActivity.class), intent).setup().get();
            RecyclerView grid = activity.findViewById(R.id.recycler);
            int shown = Screens.awaitThumbnails(grid);
            System.out.println(activity.getSupportActionBar().getTitle() + ": " + grid.getChildCount() + " thumbnails, "
                    + shown + " loaded, " + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns");
        }
    }
}
