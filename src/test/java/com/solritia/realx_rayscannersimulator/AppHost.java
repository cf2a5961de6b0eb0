/*
 * Drives the app under Robolectric. run starts the launch activity, then reads commands until
 * quit, end of input or an empty stack, and calls settle after each one. settle runs due
 * main-looper work, opens the app's started activities, drops finishing ones and gives each new
 * surface view one size change. It then prints new toasts, the top activity's views, a shown
 * dialog and any unanswered permission request. Commands act on the stack's last controller, and
 * view lookups go through findAll, which searches a shown dialog instead of the activity.
 */
package com.solritia.realx_rayscannersimulator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The app's host: starts the launcher activity of AndroidManifest.xml in Robolectric, as a phone
 * does, with a back and a front camera, then takes commands from standard input, one a line:
 * tap NAME, type NAME TEXT, back, rotate, allow, deny, wait SECONDS, quit. NAME is a shown view's id name
 * or text. After each command it prints what the phone shows. Not a test: run its main.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activities in start order; the last is the top one, and once the list is empty run's loop
     * ends.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Compared by identity, so each surface view gets exactly one surfaceChanged call, in the
     * first settle that finds it shown.
     */
    private final Set<SurfaceView> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * The request last answered with allow or deny, so it is neither printed as pending nor
     * answered again while it stays the latest request.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * How many of the application's shown toasts have already been printed; settle prints only
     * those past this count.
     */
    private int toasts;
    /**
     * One frame of time, the step by which the main looper's clock moves in settle and during a
     * wait.
     */
    private static final Duration FRAME = Duration.ofMillis(16);

    public static void main(String[] args) {
        // Run through JUnit so the Robolectric runner sets up the Android environment; each
        // failure's trace goes to standard error and the exit code becomes 1.
        Result result = new JUnitCore().run(AppHost.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Frames come as time passes, so an animation plays out over the waits, as on a phone.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(FRAME);
        // Registered before the launch so that CameraFragment's search by facing finds both a back
        // and a front camera.
        Phone.addCameras();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            // For "type search hello world", words is ["type", "search hello world"] and field is
            // ["search", "hello world"], so typed text keeps its inner spaces.
            String[] words = line.trim().split("\\s+", 2);
            String[] field = words.length > 1 ? words[1].split("\\s+", 2) : words;
            System.out.println("> " + line.trim());
            switch (words[0]) {
                case "tap": case "type":
                    // tap takes the whole rest of the line as its name, so a button text with
                    // spaces can be tapped; type takes only the first word as the name.
                    String name = words.length < 2 ? "" : words[0].equals("tap") ? words[1] : field[0];
                    View view = find(name);
                    if (view == null) System.out.println("no shown view " + name);
                    else if (words[0].equals("tap")) tap(view);
                    else ((TextView) view).append(field.length > 1 ? field[1] : "");
                    break;
                case "back":
                    Dialog dialog = shownDialog();
                    // A shown dialog takes the back key before the activity beneath it.
                    if (dialog != null) dialog.onBackPressed(); else top().onBackPressed();
                    break;
                case "rotate": rotate(); break;
                case "allow": case "deny": answer(words[0].equals("allow")); break;
                case "wait":
                    // A frame at a time, so that each frame of an animation is drawn, and in real
                    // time too, for the app's own threads.
                    for (long ms = 0; ms < Double.parseDouble(words[1]) * 1000; ms += FRAME.toMillis()) {
                        // For "wait 0.5" the loop runs 32 steps: ms goes 0, 16, … 496, all below
                        // 500, so 512 ms pass in all. The wait rounds up to whole frames.
                        Thread.sleep(FRAME.toMillis());
                        shadowOf(Looper.getMainLooper()).idleFor(FRAME);
                    }
                    break;
                case "quit": return;
                default: System.out.println("unknown command: " + words[0]);
            }
            // Runs after every command, unknown ones too, so the screen is printed anew each time.
            settle();
        }
    }

    private Activity top() {
        // The stack must not be empty; run's loop and settle check that before reaching here.
        return stack.get(stack.size() - 1).get();
    }

    /** As a turned phone does: the top activity saves its state, ends, and a new one starts from it. */
    private void rotate() {
        // Removed first so the rebuilt activity takes the same top place; setup(state) runs create
        // through resume with the saved bundle, and the old intent keeps its extras.
        ActivityController<? extends Activity> old = stack.remove(stack.size() - 1);
        Bundle state = new Bundle();
        old.pause().saveInstanceState(state).stop().destroy();
        stack.add(Robolectric.buildActivity(old.get().getClass(), old.getIntent()).setup(state));
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the intent's component name, so only explicit intents can be
        // opened; settle passes only those of this package.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The activity below is paused, not stopped, and settle resumes it once the one above
        // finishes.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Runs what is due, opens started activities, closes finished ones, then prints the screen. */
    private void settle() throws ClassNotFoundException {
        // Rounds 0 to 2 always run; after that, a round with no change ends the loop, and 20
        // rounds is the limit, so endless starts cannot hang the host.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            boolean changed = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                // Intents of other packages, such as a link, are only printed. The permission
                // request intent is left silent here, because the request is printed further down.
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(intent);
                    changed = true;
                } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    System.out.println("opened: " + (intent.getData() != null ? intent.getData() : intent));
                }
            }
            // Walks from the top down so that removing an index leaves the lower indexes
            // unchanged.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> controller = stack.remove(i);
                    controller.pause().stop().destroy();
                    changed = true;
                    // i equals the new size only when the removed entry was the top, so only then
                    // is the activity beneath resumed.
                    if (i == stack.size() && !stack.isEmpty()) stack.get(i - 1).resume();
                }
            }
            for (SurfaceView surface : findAll(SurfaceView.class)) {
                if (surfaces.add(surface)) {
                    // For CameraFragment this call starts the preview; the size passed is whatever
                    // layout has given the view.
                    shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(
                            PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
                    changed = true;
                }
            }
            if (!changed && round >= 2) break;
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            // A toast's text is read by reflection from the text field of its shadow.
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        }
        if (stack.isEmpty()) {
            System.out.println("(the app is closed)");
            return;
        }
        System.out.println("== " + top().getClass().getSimpleName());
        // android.R.id.content holds the activity's own layout, leaving out the window decor.
        print(top().findViewById(android.R.id.content));
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("== dialog");
            print(dialog.findViewById(android.R.id.content));
        }
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        // The request stays printed after every command until allow or deny sets answered to this
        // same object.
        if (request != null && request != answered) {
            System.out.println("== permission request (allow or deny): " + String.join(", ", request.requestedPermissions));
        }
    }

    private Dialog shownDialog() {
        // Only the latest created dialog is checked, and only while it is showing; an older dialog
        // still open under it is not seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void answer(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request == null || request == answered) {
            System.out.println("no permission request");
            return;
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Every permission in the request gets the same answer.
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Granting on the application also makes later permission checks pass, not just this
        // callback.
        if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** A finger's tap: touch down and up at the view's centre, dispatched from its window's root. */
    private void tap(View view) {
        // Dispatched from the root so that parents see the touch first, as on a phone. A 200 by
        // 100 view at (40, 300) in its window is touched at (140, 350).
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private View find(String name) {
        // Views come in tree order, parents before children, so the first view in that order wins
        // when two share an id name or text.
        for (View view : findAll(View.class)) {
            // Both matches are exact and case-sensitive; an id name is tried before a text view's
            // text.
            if (name.equals(idName(view)) || view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** Shown views of the dialog, if one is shown, else of the top activity. */
    private <T extends View> List<T> findAll(Class<T> type) {
        List<T> found = new ArrayList<>();
        Dialog dialog = shownDialog();
        if (stack.isEmpty()) return found;
        // While a dialog shows, its decor view replaces the activity's, so views behind the dialog
        // cannot be found or tapped.
        collect(dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView(), type, found);
        return found;
    }

    private <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // A view that is not shown hides its whole subtree, since its children are never visited.
        if (!view.isShown()) return;
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    private void print(View view) {
        if (!view.isShown()) return;
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // Views with neither an app id nor text are not printed, but their children still are.
        if (id != null || !text.isEmpty()) {
            // An ImageView adds its drawable's name, and a ProgressBar at 3 of 10 adds " 3/10".
            String shows = view instanceof ImageView ? " " + drawableName(((ImageView) view).getDrawable())
                    : view instanceof ProgressBar ? " " + ((ProgressBar) view).getProgress() + "/" + ((ProgressBar) view).getMax() : "";
            System.out.println("  " + (id != null ? id : "-") + " " + view.getClass().getSimpleName()
                    + (text.isEmpty() ? "" : " \"" + text + "\"") + shows);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private String idName(View view) {
        // Ids whose top byte is not 0x7f, such as the framework's, give null, as does a view
        // without an id.
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) return null;
        return app.getResources().getResourceEntryName(view.getId());
    }

    private String drawableName(Drawable drawable) {
        if (drawable == null) return "(no image)";
        // Zero or less when the drawable was not loaded from a resource, as with one made in code.
        int id = shadowOf(drawable).getCreatedFromResId();
        if (id > 0) return "@drawable/" + app.getResources().getResourceEntryName(id);
        // Drawables that were not made from a resource are named by their class, with bitmaps
        // shown plainly as "(bitmap)".
        return drawable instanceof BitmapDrawable ? "(bitmap)" : "(" + drawable.getClass().getSimpleName() + ")";
    }
}
