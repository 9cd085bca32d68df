/*
 * Drives the app as a device start would, for a manual look rather than assertions. start launches
 * MainActivity and, when the phone property is set, logs in. It then polls filled and
 * gameImagesShown inside idleUntil until the home screen is complete or the login button is
 * enabled again. Finally it lays the window out at a fixed 1080 by 2400, walks the visible views
 * with print and draws that same layout into the PNG, so the printout and the image agree.
 */
package app.ydv.wnd.battlexindia;

import static app.ydv.wnd.battlexindia.TestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ydv.wnd.battlexindia.Activities.MainActivity;

import com.squareup.picasso.PicassoProvider;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start command (see README): starts the stand-ins, launches MainActivity as a device would,
 * optionally logs in with -Dphone=..., waits for the home's lists and game pictures, prints what the
 * screen shows and saves target/screen.png.
 * Not named like a test, so the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Unlike the tests, reset is not called here; start loads the seed itself when it opens
        // the port.
        StubServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty or missing phone property skips the login and leaves the first screen as
        // launched.
        String phone = System.getProperty("phone", "").trim();
        if (!phone.isEmpty()) {
            ((EditText) activity.findViewById(R.id.phoneEdt)).setText(phone);
            activity.findViewById(R.id.loginBtn).performClick();
            // Ends either when the home layout shows or when the login button is enabled again;
            // the second case is taken as a failed login.
            idleUntil(() -> activity.findViewById(R.id.homeLayout).getVisibility() == View.VISIBLE
                    || activity.findViewById(R.id.loginBtn).isEnabled());
            // If the home layout is not visible this returns at once. Otherwise it waits until
            // both lists have rows and every game row shows a Picasso image.
            idleUntil(() -> activity.findViewById(R.id.homeLayout).getVisibility() != View.VISIBLE
                    || (filled(activity, R.id.ludoRecycler) && filled(activity, R.id.contestRecycler)
                    && gameImagesShown(activity)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // Picasso's fade-in ends
        }
        View root = activity.getWindow().getDecorView();
        // The window is measured and laid out explicitly at a fixed size, so the printout and the
        // saved PNG reflect one known layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        System.out.println("==== " + activity.getTitle() + " ====");
        print(root, "");
        // Null when no toast was shown during the run, in which case nothing is printed.
        String lastToast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (lastToast != null) System.out.println("[toast] " + lastToast);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved target/screen.png)");
    }

    private static boolean filled(Activity activity, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(id)).getAdapter();
        // A list with no adapter yet counts as empty.
        return adapter != null && adapter.getItemCount() > 0;
    }

    /** Picasso hands its results to the main thread after a delay, so this idles the looper for time. */
    private static boolean gameImagesShown(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView games = activity.findViewById(R.id.gameRecycler);
        for (int i = 0; i < games.getChildCount(); i++) {
            Drawable image = ((ImageView) games.getChildAt(i).findViewById(R.id.gameImg)).getDrawable();
            // The drawable's class is compared by simple name; a null drawable or one of another
            // class means the image has not arrived yet.
            if (image == null || !image.getClass().getSimpleName().equals("PicassoDrawable")) return false;
        }
        // An empty game list returns false, so the wait goes on until rows exist.
        return games.getChildCount() > 0;
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over hint. An empty field with a hint prints the hint in parentheses, and
            // a view with neither prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty()) System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Rows of a RecyclerView get a "- row n" header two spaces deeper, and their contents
            // sit four spaces deeper. For a list at indent "" that gives "  - row 1" followed by
            // its texts at four spaces. Other groups keep the parent's indent.
            String next = view instanceof RecyclerView ? indent + "  " : indent;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (view instanceof RecyclerView) System.out.println(next + "- row " + (i + 1));
                print(group.getChildAt(i), next + (view instanceof RecyclerView ? "  " : ""));
            }
        }
    }
}
