/*
 * Sets up each app test against the local Backend and clears what one Robolectric application
 * would otherwise leave for the next test. Backend.start runs once per class and Backend.reset
 * before every test. keepExternalFolder hands each test the same emptied external folder, and
 * dropSingletons clears static state afterwards. loggedIn writes a session into the same three
 * places the login screens write to: AccountStore, the application's local user and
 * SessionCookies. assertLoggedIn reads those places back. host, open and waitUntil build screens
 * and pump the main looper for the subclasses.
 */
package com.quasazo.leasing.bclstarry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.app.model.AccountInfo;
import com.quasazo.leasing.bclstarry.app.model.LocalUserModel;
import com.quasazo.leasing.bclstarry.ui.activity.BaseActivity;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import app.activity.ActivityStack;
import app.common.util.SessionCookies;
import app.download.FileDownloader;
import app.util.AccountStore;
import app.util.AppUpdateChecker;
import app.util.CryptoUtils;
import app.util.DeviceIdUtils;
import app.util.RealNameCache;
import app.util.SpUtils;
import app.util.WebFileHelper;
import backend.Backend;

/**
 * Base of the job tests: the backend stand-in runs on this machine, and the process-wide singletons
 * that one Robolectric application leaves behind are dropped after each test, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startBackend() {
        // Runs once per test class; the per-test reset below keeps the same running backend.
        Backend.start();
    }

    @Before
    public void resetBackend() {
        // Runs before each test, so members, codes and versions a previous test set up do not
        // carry over.
        Backend.reset();
    }

    /** The external files folder of this test process (see keepExternalFolder). */
    private static Path externalFiles;

    /**
     * AppConstants resolves its download and image folders once per process (static final), while
     * Robolectric gives each test a new external folder: every test keeps the first one, emptied.
     */
    @Before
    public void keepExternalFolder() throws IOException {
        // Created only for the first test; later tests keep this path, so folders AppConstants
        // already resolved from it stay valid.
        if (externalFiles == null) {
            externalFiles = Files.createTempDirectory("robolectric-external-files");
        }
        try (Stream<Path> paths = Files.walk(externalFiles)) {
            // Reverse order visits deeper paths first, so root/a/b.txt is deleted before root/a,
            // which is then empty. The root itself is skipped so its path survives.
            paths.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(externalFiles)).forEach(p -> p.toFile().delete());
        }
        // Must run before the test builds any screen, so that code reading the external public
        // folder sees the kept one.
        ShadowEnvironment.setExternalStoragePublicDirectory(externalFiles);
    }

    @After
    public void dropSingletons() throws Exception {
        // Picasso and AppDatabase keep their instance in a non-public static field, so it is
        // cleared through setStatic's reflection.
        setStatic(Picasso.class, "singleton", null);
        // With the instance cleared, the next test's StarryApplication opens a new database
        // instead of reusing this one.
        setStatic(com.quasazo.leasing.bclstarry.data.AppDatabase.class, "instance", null);
        // Its receivers are the screens of this test, which are never destroyed.
        setStatic(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
        // The public statics are cleared directly, so the next test starts with no account, key,
        // device id, cookies, downloader or current screen.
        SpUtils.instances.clear();
        ActivityStack.instance = null;
        SessionCookies.instance = null;
        FileDownloader.instance = null;
        AppUpdateChecker.instance = null;
        WebFileHelper.instance = null;
        DeviceIdUtils.deviceId = null;
        CryptoUtils.key = null;
        AccountStore.accountInfo = null;
        RealNameCache.realNameInfo = null;
        StarryApplication.uniCallBack = null;
        BaseActivity.mainActivity = null;
    }

    /** Logs mobile in on the backend and keeps the session where the login screens put it. */
    protected static Backend.Tokens loggedIn(String mobile) {
        // The backend issues the tokens; the code below only stores them.
        Backend.Tokens tokens = Backend.login(mobile);
        AccountInfo account = new AccountInfo();
        account.setName("");
        account.setPhone("");
        account.setTicket(tokens.accessToken);
        account.setRefreshToken(tokens.refreshToken);
        // The saved account carries the access token as its ticket, which assertLoggedIn and other
        // tests read back through AccountStore.getAccountInfo.
        AccountStore.saveAccount(account);
        LocalUserModel user = StarryApplication.getApplication().getLocalUser();
        user.setTicket(tokens.accessToken);
        user.setRefreshToken(tokens.refreshToken);
        user.setLogin(true);
        // The member id is taken from the backend for this mobile, so it matches what screens
        // later load for the session.
        user.setMemberId(Backend.memberIdOf(mobile));
        user.setPhone(mobile);
        StarryApplication.getApplication().setLocalUser(user);
        // initDomain comes before restoreCookies, which builds cookies from the access token;
        // saveCookiesToJar then writes them for the HTTP calls.
        SessionCookies.getInstance().initDomain();
        SessionCookies.getInstance().restoreCookies(StarryApplication.getApplication(), tokens.accessToken);
        SessionCookies.getInstance().saveCookiesToJar();
        return tokens;
    }

    /** Checks the session a login leaves: a valid ticket stored, the local user logged in as mobile; returns the ticket. */
    protected static String assertLoggedIn(String mobile) {
        // The ticket is read from AccountStore, then checked against the backend and against the
        // application's local user.
        String ticket = AccountStore.getAccountInfo().getTicket();
        assertTrue(Backend.tokenValid(ticket));
        LocalUserModel user = StarryApplication.getApplication().getLocalUser();
        assertTrue(user.isLogin());
        assertEquals(ticket, user.getTicket());
        assertEquals(Backend.memberIdOf(mobile), user.getMemberId());
        assertEquals(mobile, user.getPhone());
        return ticket;
    }

    /** The screen the router is called from. */
    protected static Activity host() {
        // setup takes the plain Activity through create, start and resume; tests read what router
        // calls start through its shadow.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Creates the screen an intent starts, after checking that it is that screen. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent fails with a message here instead of a NullPointerException on
        // getComponent.
        assertNotNull("no screen started", intent);
        // The class name is compared before building, so a wrong screen fails as an assertion and
        // not as a cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (background work such as HTTP calls included). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 15 s of wall-clock time, because background threads run in real time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each round runs callbacks that background work posted to the main looper, then
            // sleeps 20 ms so those threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and polling continues until the condition or the
                // deadline.
                Thread.currentThread().interrupt();
            }
        }
        // Runs whatever was posted in the same step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null because the field is static.
        field.set(null, value);
    }
}
