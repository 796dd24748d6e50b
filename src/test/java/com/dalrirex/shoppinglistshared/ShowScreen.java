/*
 * Starts the app as a launcher would and prints where it ends up: the package manager resolves the
 * manifest's launcher activity, Robolectric builds it, and each activity it starts is built in
 * turn, for at most five hops. The last activity's title and its whole view tree are printed, one
 * indented line per view with id, text, visibility and size. If the "screenshot" system property
 * names a path, the decor view is also drawn into a PNG there. The BackendServer is started first
 * and its URL placed in a system property so the app's network calls reach it, and it is stopped
 * at the end.
 */
package com.dalrirex.shoppinglistshared;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;

/** "Starts the app": builds the manifest's launcher activity, follows where it goes and prints the screen's view tree. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowScreen {
    @Test
    public void show() throws Exception {
        // The app talks to the backend stand-in on a loopback port (see README, "Backend").
        BackendServer server = BackendServer.start(0);
        System.setProperty("shoppinglist.server", server.baseUrl());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // The first resolved launcher is used; if the manifest declares none, get(0) throws
        // IndexOutOfBoundsException and the run fails.
        Class<? extends Activity> cls = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Each hop takes the intent the current activity started and builds its target with that
        // same intent, so extras carry over; the loop ends early when nothing was started or the
        // intent names no explicit component, since only a concrete class can be built.
        for (int hops = 0; hops < 5; hops++) {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            System.out.println("=== " + activity.getClass().getName() + " -> " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        System.out.println("=== " + activity.getClass().getName() + " title=\"" + activity.getTitle() + "\"");
        View decor = activity.getWindow().getDecorView();
        dump(decor, "");
        String png = System.getProperty("screenshot");
        if (png != null) {
            // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode on the
            // class is what makes draw() produce real pixels.
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            // PNG is lossless, so the quality argument has no effect here.
            try (FileOutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
            System.out.println("screenshot: " + png);
        }
        server.stop();
    }

    /**
     * Recursive depth-first print; a line looks like `  TextView id/title "Milk" [320x48]`, with
     * two more spaces of indent for each level down.
     */
    static void dump(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // Ids made at runtime have no resource entry, and the lookup throws, so the raw id is
            // printed in hex instead.
            try { line.append(" id/").append(v.getResources().getResourceEntryName(v.getId())); }
            catch (RuntimeException e) { line.append(" id=0x").append(Integer.toHexString(v.getId())); }
        }
        if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append('"');
        // Only hidden views are flagged, so an unmarked line means VISIBLE.
        if (v.getVisibility() != View.VISIBLE) line.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        line.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ");
        }
    }
}
