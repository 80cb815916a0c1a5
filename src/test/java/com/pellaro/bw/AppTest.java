/*
 * Common base of the app's Robolectric tests. Before each test it wipes process state, starts the
 * in-process StandIn server on the port taken from the choiceIp string and points choice_adress at
 * it; after each test it stops the server and wipes again. Its static helpers drive screens as a
 * user does: they launch the app, log in, tap, type, pick list rows and choose a school. Other
 * helpers read back what screens show, what the server stored and what the app recorded. Replies
 * arrive on other threads, so most helpers go through waitFor or settle, which keep running the
 * main looper until that work has landed.
 */
package com.pellaro.bw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;
import cn.com.pellaro.cbb.download.services.DownloadUtil;

import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.db.BookInfoDbHelper;
import com.pellaro.bw.login.LoginActivity;
import com.pellaro.bw.login.SplishActivity;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.teacher.activity.TeacherSelectActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import net.tsz.afinal.FinalDb;

import standin.StandIn;
import standin.Store;

/**
 * Base of the app's tests: the server stand-in runs in-process on the address of the app's server strings
 * (choiceIp, http_default), and the app's preference choice_adress points at it.
 */
public abstract class AppTest {

    /**
     * A new server is started by startServer for every test, and subclasses read it to inspect or
     * change the server's data.
     */
    protected StandIn server;

    @Before
    public void startServer() throws Exception {
        // The wipe also runs before each test, so the first test of a run starts from an empty
        // card and cleared singletons too.
        freshProcess();
        // The card has room: ZipUtil asks StatFs, which Robolectric answers with 0 free blocks until told.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        String choiceIp = RuntimeEnvironment.getApplication().getString(R.string.choiceIp);
        // The port is everything after the first colon of choiceIp; for host:port that is just the
        // port.
        serverOn(Integer.parseInt(choiceIp.substring(choiceIp.indexOf(':') + 1)));
        pointAtServer();
    }

    /** Starts the stand-in with its data file on port, once a stopped server or a closed slow line has let it go. */
    protected void serverOn(int port) throws Exception {
        // Binding is retried every 50 ms for up to ten seconds; any exception other than
        // BindException is thrown at once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                // Each start loads the store anew from StandIn.DEFAULT_DATA.
                server = new StandIn(Store.load(new File(StandIn.DEFAULT_DATA))).start(port);
                return;
            } catch (BindException e) {
                assertTrue("port " + port + " stays in use", System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
        }
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        freshProcess();
    }

    /**
     * Each test is a new process on an empty card: the app keeps its download and book databases, and the
     * exercise module its bound host, in static singletons, MyApp the unit screen's tab in a static, and the
     * download code reuses files that it finds on the card.
     */
    private static void freshProcess() throws Exception {
        // Deletes the whole external storage tree; each directory is emptied before it is deleted.
        delete(Environment.getExternalStorageDirectory().listFiles());
        ((MyApp) RuntimeEnvironment.getApplication()).setPageType(0);
        ((MyApp) RuntimeEnvironment.getApplication()).setResourceType(0);
        for (Class<?> c : new Class<?>[]{DownLoadDbHelp.class, DownloadUtil.class, BookInfoDbHelper.class,
                ExerciseApplication.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static, non-final reference fields are reset, because final fields cannot
                // be set and primitives cannot take null. A FinalDb held in one is closed first,
                // so its database is released before the reference is dropped.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    if (f.get(null) instanceof FinalDb) ((FinalDb) f.get(null)).close();
                    f.set(null, null);
                }
            }
        }
    }

    private static void delete(File[] files) {
        // listFiles gives null for a plain file, and treating null as empty is what ends the
        // recursion.
        for (File f : files == null ? new File[0] : files) {
            delete(f.listFiles());
            f.delete();
        }
    }

    /** Starts the app as its launcher does: the manifest's MAIN/LAUNCHER activity, with MyApp as Application. */
    protected static SplishActivity launch() {
        // Uses the package manager's launch intent, so the test fails if the manifest's launcher
        // activity is not SplishActivity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pellaro.bw");
        assertEquals(SplishActivity.class.getName(), intent.getComponent().getClassName());
        SplishActivity splash = Robolectric.buildActivity(SplishActivity.class, intent).setup().get();
        assertTrue(splash.getApplication() instanceof MyApp);
        return splash;
    }

    /** Sets choice_adress to the stand-in, as a chosen school's ipAddr does. */
    protected void pointAtServer() {
        pref("choice_adress", server.address());
    }

    protected static void pref(String key, String value) {
        PreferencesUtil.setPreferenceData(RuntimeEnvironment.getApplication(), key, value);
    }

    protected static String pref(String key) {
        // Returns null when the key was never set.
        return PreferencesUtil.getPreferenceData(RuntimeEnvironment.getApplication(), key, null);
    }

    /** Runs the main looper until the condition holds: the stand-in answers on another thread. */
    protected static void waitFor(BooleanSupplier condition) {
        // Fails after ten seconds. Each round runs the main looper, so work that other threads
        // posted there gets handled, then sleeps 20 ms before checking again.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Prints what a screen shows: its visible texts, in layout order. */
    protected static void show(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        // Starts at the decor view so every view of the window is included; the result is only
        // printed and never asserted.
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped along with all of its children, so text
        // inside a hidden container never appears.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with no text add nothing; each non-empty text is written as " [text]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits for the next activity that the given one starts. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the intent out, and each poll takes the next
        // intent off the activity's queue.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The home screen as the splash opens it, after the stored login (if any) has given this userId. */
    protected static HomeNewUiActivity startedHome(String userId) {
        SplishActivity splash = launch();
        // A null userId means no stored login is waited for. The two seconds of looper time let
        // posted work with a delay of up to two seconds run before the started home screen is
        // read.
        waitFor(() -> userId == null || userId.equals(pref("userId")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return opened(splash, HomeNewUiActivity.class);
    }

    /**
     * The teacher home, opened directly behind the splash's authorisation check: teacher1's stored login is
     * taken (userId 2001), and the check that would open this screen refuses, as the stand-in never grants it.
     */
    protected static TeacherSelectActivity teacherHome() {
        pref("username", "teacher1");
        pref("password", "123456");
        launch();
        waitFor(() -> "2001".equals(pref("userId")));
        // Built with no intent, because the splash does not start it here.
        TeacherSelectActivity home = Robolectric.buildActivity(TeacherSelectActivity.class).setup().get();
        settle();
        show(home);
        return home;
    }

    /** The login screen as a guest opens it from the home screen. */
    protected LoginActivity loginScreen() {
        HomeNewUiActivity home = startedHome(null);
        // Set again after the app's start, so the login request goes to the StandIn server
        // whatever the start left in choice_adress.
        pointAtServer();
        click(home, R.id.rl_login);
        LoginActivity login = opened(home, LoginActivity.class);
        show(login);
        return login;
    }

    /** Types a name and password into a login screen and taps its login button. */
    protected static void logIn(Activity login, String name, String password) {
        type(login, R.id.et_username, name);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        // Waits out the login request and any requests that its reply sends in turn.
        settle();
    }

    /** The home screen after the splash's stored login of student1 (student1/123456, userId 1001). */
    protected static HomeNewUiActivity studentHome() {
        pref("username", "student1");
        pref("password", "123456");
        return startedHome("1001");
    }

    /** Runs the main looper until no request of the app is in flight and its reply has been handled. */
    protected static void settle() {
        // Each round waits for every request thread to end and then runs the main looper. It
        // repeats while handling a reply has started another request or left more work queued on
        // the main looper.
        do {
            waitFor(() -> !requesting());
            shadowOf(Looper.getMainLooper()).idle();
            // a reply may have sent the next request, which may even have ended already
        } while (requesting() || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static boolean requesting() {
        // A request counts as in flight while any live thread is named FinalHttp; work on threads
        // with other names is not waited for.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("FinalHttp"));
    }

    protected static void type(Activity activity, int id, String text) {
        // Focus goes both to the view and to the shadow's current focus before the text is set, as
        // a tap into the field would give it.
        activity.findViewById(id).requestFocus();
        shadowOf(activity).setCurrentFocus(activity.findViewById(id));
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view as a user can: only when it shows and is enabled. */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown also checks every ancestor, so tapping a view inside a hidden container fails
        // here.
        assertTrue("not shown", view.isShown());
        assertTrue("not enabled", view.isEnabled());
        view.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        // The text of the most recent toast shown in this test.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen that activity started next, created from its intent. */
    protected static <T extends Activity> T opened(Activity activity, Class<T> screen) {
        // Takes the next started intent off the activity's queue, and fails if that intent names a
        // different screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        // As on a device, the window's first focusable view has the focus.
        shadowOf(opened).setCurrentFocus(opened.getWindow().getCurrentFocus());
        return opened;
    }

    /** The list under id in root: a ListView, or the list of a PullToRefreshListView. */
    private static ListView list(View root, int id) {
        View view = root.findViewById(id);
        // Any view that is not a PullToRefreshListView is cast to ListView, so an id that belongs
        // to some other kind of view fails with a ClassCastException.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView()
                : (ListView) view;
    }

    protected static List<String> rows(Activity activity, int id) {
        return rows(activity.getWindow().getDecorView(), id);
    }

    /** The visible texts of each row of a list, as its adapter makes the rows ("[a] [b]"), header rows left out. */
    protected static List<String> rows(View root, int id) {
        ListView list = list(root, id);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Positions run from just after the header rows to just before the footer rows. With one
        // header, one footer and a count of 5, that means positions 1 to 3. A list with no adapter
        // gives an empty result.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            StringBuilder text = new StringBuilder();
            // With no view to recycle, getView builds each row fresh from the adapter's data, so
            // rows that are scrolled off screen are read as well.
            texts(adapter.getView(i, null, list), text);
            // trim removes the leading space that texts puts before the first bracket.
            rows.add(text.toString().trim());
        }
        return rows;
    }

    /** The position in the list of the row that shows this text. */
    private static int position(ListView list, List<String> rows, String row) {
        for (int i = 0; i < rows.size(); i++) {
            // Matches a whole bracketed text, so "a" finds "[a]" but not "[ab]", and the first
            // match wins. The header count is added back because rows skipped the headers.
            if (rows.get(i).contains("[" + row + "]")) return i + list.getHeaderViewsCount();
        }
        fail("no row " + row + " in " + rows);
        return -1;
    }

    /** The row view of a list that shows this text, as its adapter makes it (its own views can be tapped). */
    protected static View row(View root, int id, String row) {
        ListView list = list(root, id);
        // This is a new view from the adapter rather than the one on screen, but its own listeners
        // still run when it is tapped.
        return list.getAdapter().getView(position(list, rows(root, id), row), null, list);
    }

    protected static void pick(Activity activity, int id, String row) {
        pick(activity.getWindow().getDecorView(), id, row);
    }

    /** Taps the row of a list that shows this text. */
    protected static void pick(View root, int id, String row) {
        ListView list = list(root, id);
        int position = position(list, rows(root, id), row);
        // Runs the list's item click listener with this position and the adapter's id, as a tap on
        // the row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
    }

    /** Taps entry, picks the rows in the school chooser that it starts, and hands its result back to caller. */
    @SuppressWarnings("unchecked")
    protected static void chooseSchool(Activity caller, int entry, String... rows) throws Exception {
        click(caller, entry);
        Intent started = shadowOf(caller).getNextStartedActivity();
        // The chooser's class is read from the started intent, so whatever screen the entry starts
        // is driven the same way.
        Activity chooser = Robolectric.buildActivity((Class<Activity>) Class.forName(
                started.getComponent().getClassName()), started).setup().get();
        for (String row : rows) {
            // A pick can load the next level of the list from the server, so requests are settled
            // before each row is looked up.
            settle();
            pick(chooser, R.id.lv_school, row);
        }
        // The last pick must finish the chooser; its result code and intent are then delivered to
        // caller as an activity result.
        assertTrue(chooser.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
    }

    /** A field of the stand-in's record of a user, as the calls have left it. */
    protected String stored(String userId, String field) {
        // Reads the first user record whose userId matches, from the server's in-memory store.
        return Store.str(server.store().first("users", u -> userId.equals(Store.str(u, "userId"))), field);
    }

    /** The app's download records of a book (the download database). */
    protected static List<DownLoadFileInfo> records(String bookId) {
        // Goes through the download database singleton that freshProcess closes and clears between
        // tests.
        return DownLoadDbHelp.getSingleDb(RuntimeEnvironment.getApplication())
                .findAllByWhere(DownLoadFileInfo.class, "bookId='" + bookId + "'");
    }

    /** The one download record of a book. */
    protected static DownLoadFileInfo record(String bookId) {
        List<DownLoadFileInfo> list = records(bookId);
        assertEquals(1, list.size());
        return list.get(0);
    }

    /** The code of the last SMS that the stand-in sent to this phone number. */
    protected String sms(String phone) {
        String code = null;
        // Every SMS record is scanned, so a later code sent to the same number replaces an earlier
        // one.
        for (JsonElement sms : server.store().list("sms")) {
            if (phone.equals(Store.str(sms.getAsJsonObject(), "phoneNum"))) {
                code = Store.str(sms.getAsJsonObject(), "code");
            }
        }
        assertTrue("no SMS to " + phone, code != null);
        return code;
    }

    /**
     * A slow line in the stand-in's place (stop it first): every request on port gets the headers of data and its
     * first half, then nothing more until line is let go; a download stays running meanwhile.
     */
    protected static ServerSocket halfway(int port, byte[] data, CountDownLatch line) throws Exception {
        // SO_REUSEADDR is set before the bind, so the port can be taken while the stopped server's
        // socket lingers; only the loopback address is bound.
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        // Each connection gets a thread of its own, so several requests can be held open at the
        // same time. The accept loop ends when closing the socket makes accept throw.
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    new Thread(() -> {
                        try (Socket c = s) {
                            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                            // Reads up to the blank line that ends the headers; any request body
                            // is left unread.
                            for (String l = in.readLine(); l != null && !l.isEmpty(); l = in.readLine()) {
                                // the request's lines are read and left
                            }
                            OutputStream out = c.getOutputStream();
                            // Content-Length announces the full length while only data.length / 2
                            // bytes follow, so for 1000 bytes the header says 1000 and 500 are
                            // sent, and the client keeps waiting for the rest.
                            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/zip\r\nContent-Length: "
                                    + data.length + "\r\n\r\n").getBytes("US-ASCII"));
                            out.write(data, 0, data.length / 2);
                            out.flush();
                            // Holds the connection open until the latch reaches zero; the try then
                            // closes the socket, and the response ends short.
                            line.await();
                        } catch (Exception e) {
                            // the client went away
                        }
                    }).start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        accept.start();
        return socket;
    }
}
