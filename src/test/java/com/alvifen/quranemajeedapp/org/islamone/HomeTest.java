/*
 * Robolectric tests with native graphics that drive MainActivity's home screen: the cards of the
 * moment, the link grid, the menu, the Urdu editor dialog and the Qibla permission flow. Each test
 * taps widgets, then checks started intents, toasts, dialogs, the clipboard and the "properties"
 * preferences. The static helpers link, choose, chosen, latestDialog, text and answerPermission do
 * the tapping and reading back, and some are package-visible for other tests. Grid links past the
 * first eight are reached by first tapping position 7, which expands the grid. The splash test
 * opens the copied content database directly to tell a kept copy from a fresh one.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.AboutActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.fragments.HomeFragment;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithShowOption;
import com.alvifen.quranemajeedapp.org.islamone.settings.Layout;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hassanjamil.hqibla.CompassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Home screen: the cards of the moment, the link grid, the home menu, sharing, links, Urdu editor, Qibla, About. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /**
     * The application context supplies preferences, the package name, the database path and system
     * services for all the tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void splashCopiesTheContentDatabaseAgainOnlyWhenTheStoredVersionDiffers() throws Exception {
        // The first splash copies the database, and a marker table is then added so a later run
        // can be told apart: if the copy is kept, the marker survives.
        AppStartTest.followSplash();
        addMarkerTable();
        AppStartTest.followSplash();
        assertTrue("same version: the database is kept", hasMarkerTable());

        // Storing a version that differs from the current one forces the next splash to copy
        // again, which drops the marker, and afterwards the stored version reads 110.
        prefs().edit().putInt("version", 109).commit();
        AppStartTest.followSplash();
        assertFalse("new version: the database is copied again", hasMarkerTable());
        assertEquals(110, prefs().getInt("version", 0));
    }

    @Test
    public void ayahCardOpensItsAyahInTheListOrSliderLayout() {
        MainActivity main = AppFlow.home();
        main.findViewById(R.id.ayah_of_the_moment_card).performClick();
        choose("Open Ayah");
        // Peeking leaves the intent queued, so AppFlow.follow can still start the list activity
        // from it.
        Intent open = shadowOf(main).peekNextStartedActivity();
        // the card shows "<surah name>  <ayah number>" for the ayah that is opened
        assertTrue(text(main, R.id.ayah_of_the_moment_number).endsWith(" " + open.getStringExtra("ayahNumber")));
        assertNotNull(open.getStringExtra("surahNumber"));
        AppFlow.follow(main, AyahListActivity.class);

        // With the slider layout stored, the same card opens AyahViewActivity instead of the list.
        prefs().edit().putString("layout", Layout.SLIDER.toString()).commit();
        main.findViewById(R.id.ayah_of_the_moment_card).performClick();
        choose("Open Ayah");
        assertEquals(AyahViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void duaCardOpensTheDuaOrSharesTheCardAsAnImage() {
        MainActivity main = AppFlow.home();
        main.findViewById(R.id.zikr_of_the_moment_card).performClick();
        choose("Open Dua");
        // The chapter id is read from the queued intent and must fall within 208 to 259 before the
        // dua screen is followed.
        int chapterId = Integer.parseInt(shadowOf(main).peekNextStartedActivity().getStringExtra("chapterId"));
        assertTrue(chapterId >= 208 && chapterId <= 259);
        AppFlow.follow(main, DuaViewActivity.class);

        main.findViewById(R.id.zikr_of_the_moment_card).performClick();
        AppFlow.forgetFileProviderRoots();
        choose("Share as Image");
        Intent send = chosen(main);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        // The shared image is named starting with the chapter id and a dash, is served under the
        // app's provider authority, and must exist with content in the external cache dir.
        assertTrue(uri.getLastPathSegment().startsWith(chapterId + "-"));
        File png = new File(app.getExternalCacheDir(), uri.getLastPathSegment());
        assertTrue(png.length() > 0);
    }

    @Test
    public void hadithCardOpensTheMishkaatHadithWithAllTextShown() {
        MainActivity main = AppFlow.home();
        main.findViewById(R.id.hadith_of_the_moment_card).performClick();
        choose("Open Hadith");
        Intent open = shadowOf(main).peekNextStartedActivity();
        assertEquals("7", open.getStringExtra("bookId"));
        // the card's sub-info reads "<book> <number>: <chapter>"
        assertTrue(text(main, R.id.hadith_of_the_moment_number).contains(" " + open.getStringExtra("hadithNumber") + ":"));
        // Opening the hadith card also stores the ALL show option, so the reader shows every text.
        assertEquals(HadithShowOption.ALL.toString(), prefs().getString("hadithShowOption", null));
        AppFlow.follow(main, HadithViewActivity.class);
    }

    @Test
    public void returningHomeDrawsANewHomeScreenWithNewPicks() {
        MainActivity main = AppFlow.home();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        Set<String> ayat = new HashSet<>();
        // Six round trips to the Quran tab and back: each back press must put a new HomeFragment
        // in the frame, and the ayah numbers collected on the way should not all be equal.
        for (int i = 0; i < 6; i++) {
            Object before = homeFragment(main);
            navigation.setSelectedItemId(R.id.navigation_quran);
            AppFlow.idle();
            assertEquals("Quran", ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.tool_bar)).getTitle());
            main.onBackPressed();
            AppFlow.idle();
            assertNotSame(before, homeFragment(main));
            ayat.add(text(main, R.id.ayah_of_the_moment_number));
        }
        assertEquals(R.id.navigation_home, navigation.getSelectedItemId());
        // The picks are drawn anew on each return, so one repeat is possible, but six identical
        // draws fail the test.
        assertTrue("the same ayah was drawn six times", ayat.size() > 1);
    }

    @Test
    public void moreShowsAllSixteenLinksAndLessShowsEight() {
        MainActivity main = AppFlow.home();
        GridView grid = main.findViewById(R.id.links_gridview);
        // Collapsed, the grid shows 8 links with More at position 7; tapping it shows all 16 and
        // turns that cell into Less.
        assertEquals(8, grid.getAdapter().getCount());
        link(main, 7);
        // The grid is looked up again after the tap before its adapter is read.
        grid = main.findViewById(R.id.links_gridview);
        assertEquals(16, grid.getAdapter().getCount());
        assertEquals("Less", linkLabel(grid, 7));
        assertEquals("Instagram", linkLabel(grid, 15));
        link(main, 7);
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("More", linkLabel(grid, 7));
    }

    @Test
    public void shareAppFromTheGridAndTheMenuSendsTheStoreLink() {
        MainActivity main = AppFlow.home();
        // Position 6 shares the app, and the text intent arrives wrapped in a chooser.
        link(main, 6);
        Intent send = chosen(main);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://play.google.com/store/apps/details?id=" + app.getPackageName()));

        shadowOf(main).clickMenuItem(R.id.action_share_app);
        // The menu's share item must send exactly the same text as the grid link.
        assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), chosen(main).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateAppOpensTheMarketOrFallsBackToTheStoreWebPage() {
        MainActivity main = AppFlow.home();
        shadowOf(main).clickMenuItem(R.id.action_rate_app);
        // Robolectric does not check by default that a started intent resolves, so the market link
        // is simply recorded as started.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        // no market app: only the web page can be opened
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checking on, only the registered web intent resolves, so starting the
        // market intent fails and the code falls back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.action_rate_app);
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void linksOpenTheIosAppWebsiteFacebookAndInstagramPages() {
        MainActivity main = AppFlow.home();
        // Positions pair with urls by index; the first call, at 10, expands the grid through
        // position 7, and the later ones find it already expanded.
        int[] positions = {10, 11, 14, 15};
        String[] urls = {"https://apps.apple.com/app/sample-app/idAPP_STORE_ID", "http://www.sample-library.example",
                "https://facebook.com/sampleapppage", "https://www.instagram.com/sampleapppage/"};
        for (int i = 0; i < positions.length; i++) {
            link(main, positions[i]);
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
    }

    @Test
    public void urduEditorCopiesClearsAndKeepsTheDraft() {
        MainActivity main = AppFlow.home();
        // Position 12 opens the Urdu editor dialog, where the positive button copies the text to
        // the clipboard and shows a toast.
        link(main, 12);
        AlertDialog editor = latestDialog();
        editText(editor).setText("مسودہ");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("مسودہ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied", ShadowToast.getTextOfLatestToast());

        // Reopening shows the draft kept from before; the neutral button clears the stored draft
        // and brings up a new dialog, so latestDialog is fetched again.
        link(main, 12);
        editor = latestDialog();
        assertEquals("مسودہ", editText(editor).getText().toString());
        editor.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppFlow.idle();
        assertEquals("", prefs().getString("urduEditorContent", null));
        editor = latestDialog();
        assertEquals("", editText(editor).getText().toString());

        editText(editor).setText("دوسرا");
        // The negative button closes the dialog but keeps the typed draft in urduEditorContent.
        editor.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppFlow.idle();
        assertEquals("دوسرا", prefs().getString("urduEditorContent", null));
    }

    @Test
    public void qiblaAsksForLocationThenOpensTheCompassWithTheThemeColours() {
        MainActivity main = AppFlow.home();
        // Without the location permission, the Qibla link (position 9) requests it with code 4322
        // instead of opening the compass.
        link(main, 9);
        assertEquals(4322, shadowOf(main).getLastRequestedPermission().requestCode);

        answerPermission(main, 4322, false);
        assertEquals("Permission denied. You can not view Qibla direction.", ShadowToast.getTextOfLatestToast());

        // The shadow app is granted the permission before the granted answer is delivered, so the
        // code's own permission check also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answerPermission(main, 4322, true);
        assertTrue(prefs().getBoolean("locationPermissionGranted", false));
        Intent compass = shadowOf(main).peekNextStartedActivity();
        assertEquals(main.getString(R.string.app_name), compass.getStringExtra("toolbar_title"));
        assertEquals(Theme.getSelectedThemeHexColor(app), compass.getStringExtra("toolbar_bg_color"));
        assertEquals(Theme.getSelectedThemeHexColor(app), compass.getStringExtra("compass_bg_color"));
        assertEquals("#FFFFFF", compass.getStringExtra("toolbar_title_color"));
        assertEquals(R.drawable.dial, compass.getIntExtra("drawable_dial", 0));
        assertEquals(R.drawable.qibla, compass.getIntExtra("drawable_qibla", 0));
        // Visibility extras of 0, which is View.VISIBLE, are expected; the default of -1 makes a
        // missing extra fail the check.
        assertEquals(0, compass.getIntExtra("bottom_image_visible", -1));
        assertEquals(0, compass.getIntExtra("location_text_visible", -1));
        AppFlow.follow(main, CompassActivity.class);

        // with the permission the grid opens the compass at once
        link(main, 9);
        assertEquals(CompassActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOpensFromTheHomeMenuWithTheVersion() {
        MainActivity main = AppFlow.home();
        shadowOf(main).clickMenuItem(R.id.action_about);
        AboutActivity about = AppFlow.follow(main, AboutActivity.class);
        // The About screen shows the build's version name after "Version ".
        assertEquals("Version " + BuildConfig.VERSION_NAME, text(about, R.id.version_text));
    }

    /**
     * Calls the activity's permission callback directly with one fine-location result, then idles
     * so any intent or toast it posts is done before the caller checks.
     */
    static void answerPermission(MainActivity main, int requestCode, boolean granted) {
        main.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        AppFlow.idle();
    }

    /** Taps a home link, tapping "More" first when the link is not shown yet. */
    static void link(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.links_gridview);
        // Positions 8 and up need the expanded grid, so More at 7 is tapped first; because 7 is
        // below 8, the nested call never recurses again.
        if (position >= grid.getAdapter().getCount()) link(main, 7);
        grid.performItemClick(null, position, 0);
        AppFlow.idle();
    }

    /** Taps the item with this label in the latest list dialog. */
    static void choose(String label) {
        // Matches the label against each item's toString in the latest dialog's list, clicks the
        // first match and idles; if nothing matches, the test fails.
        ListView list = latestDialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                AppFlow.idle();
                return;
            }
        }
        fail("no dialog item " + label);
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The intent inside the chooser the activity started last. */
    static Intent chosen(MainActivity main) {
        // The next started activity must be a chooser, and the real send or share intent is its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String linkLabel(GridView grid, int position) {
        // The adapter builds a fresh cell for the position, so a label can be read even when that
        // cell is not laid out on screen.
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.gridview_link_text)).getText().toString();
    }

    private static EditText editText(AlertDialog dialog) {
        // Returns the first EditText found in the dialog's view tree.
        return find(dialog.getWindow().getDecorView(), EditText.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search in child order that returns the first view of the type, or null when
        // the tree has none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Object homeFragment(MainActivity main) {
        // Fails the test unless the main frame holds a HomeFragment, and returns it for identity
        // checks.
        Object fragment = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(fragment instanceof HomeFragment);
        return fragment;
    }

    /** The view's text without the no-break spaces the formatted numbers get. */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().replace("\u00a0", "");
    }

    private void addMarkerTable() {
        // Opens the copied content database "islamone" read-write to add a marker table;
        // try-with-resources closes it again.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("islamone").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("CREATE TABLE marker (x INTEGER)");
        }
    }

    private boolean hasMarkerTable() {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("islamone").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE name = 'marker'", null)) {
            return cursor.getCount() == 1;
        }
    }

    private android.content.SharedPreferences prefs() {
        // The app keeps its settings in the private "properties" file, which these tests read and
        // write directly.
        return app.getSharedPreferences("properties", Context.MODE_PRIVATE);
    }
}
