/*
 * Drives the image picker and the post composer end to end under Robolectric. A caller starts the
 * picker, and the intent it launches is captured and used to build the album screen. Camera and
 * caption results are then fed back by hand through receiveResult or the activity result registry.
 * The composer tests sign in against servers started for the test, seed the device gallery through
 * MediaRows, pick channels, pictures and camera shots, and post. They then read the stored post
 * back through HubApiClient. picked and cancelled collect the picker's callbacks, and JUnit makes
 * a new instance per test, so both start empty.
 */
package com.cybenex.hemediapicker.album.app.album;

import static com.cybenex.testing.Idle.untilWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.cybenex.content.views.MediaUploadItemView;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.hemediapicker.album.mvp.MediaPermissions;
import com.cybenex.socialfeed.activities.PostFeedActivityNew;
import com.cybenex.socialfeed.activities.SocialChannelPickActivity;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.testing.Idle;
import com.cybenex.testing.UserPath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import album.caption.CaptionPage;
import app.api.HubApiClient;
import app.content4.UploadProgressAdapter;
import app.resources4.AppHelper;
import app.resources4.ViewIds;
import app.socialfeed.SocialFeedFragment;
import app.socialfeed.SocialFeedFragmentTest;
import app.socialfeed.SortBottomSheet;
import imagepicker.PickerFactory;
import okhttp3.HttpUrl;
import stubs.server.BackendServer;
import stubs.server.Servers;

import static app.socialfeed.SocialFeedFragmentTest.startDashboard;
import static app.socialfeed.SocialFeedFragmentTest.tap;
import stubs.host.ShadowRetrofitPlatform;
import stubs.host.ShadowSupportFactory;

/** J33: taking a picture through the picker (as a survey's photo question does) returns the picture file. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /** Each test is a fresh app process, as on a device: FileProvider keeps its roots per process. */
    @Before
    @After
    public void freshFileProviderRoots() throws Exception {
        // FileProvider keeps its parsed roots in a static map shared by the whole JVM. Clearing it
        // before and after every test makes the next lookup read the roots again rather than reuse
        // those built for an earlier test's application.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((HashMap<?, ?>) cache.get(null)).clear();
    }

    /**
     * Paths handed to the picker's result callback, in the order they arrive.
     */
    private final List<String> picked = new ArrayList<>();
    /**
     * Messages handed to the picker's error callback; backing out of the camera adds one.
     */
    private final List<String> cancelled = new ArrayList<>();

    /**
     * Starts the image picker from a bare activity and asserts it launched AlbumActivity. It then
     * builds that activity from the same intent, so setup runs and the camera intent is already
     * started when this returns.
     */
    private AlbumActivity openCamera() {
        Activity survey = Robolectric.buildActivity(Activity.class).setup().get();
        PickerFactory.createActivityLoader(survey).createImage()
                .resultCallback(picked::add).errorCallback(cancelled::add).start();
        // Robolectric records started activities instead of launching them; the next recorded one
        // is the picker's own screen.
        Intent open = shadowOf(survey).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
    }

    @Test
    public void pictureTakenWithCameraIsReturnedAndBackingOutCancels() throws Exception {
        AlbumActivity album = openCamera();
        Intent camera = shadowOf(album).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // The camera is told to write into the activity's cameraFile: the output URI's path ends
        // with that file's name.
        assertTrue(output.getPath().endsWith(album.cameraFile.getName()));

        // The test plays the camera's part, so the file has content before the OK result is
        // delivered.
        Files.write(album.cameraFile.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x00});   // the camera app writes it
        // No data intent comes with RESULT_OK, so the file's path reaches the result callback from
        // cameraFile, not from the result.
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);

        assertEquals(List.of(album.cameraFile.getPath()), picked);
        assertTrue(cancelled.isEmpty());
        // Handing a result back makes the album screen finish itself.
        assertTrue(album.isFinishing());

        // Backing out of the camera cancels the pick (one test: FileProvider keeps its roots per process).
        picked.clear();
        // A second picker on the same test instance; picked was emptied just above, so only this
        // run's callbacks count.
        album = openCamera();
        camera = shadowOf(album).getNextStartedActivity();
        // RESULT_CANCELED sends a fixed message to the error callback and nothing to the result
        // callback.
        shadowOf(album).receiveResult(camera, Activity.RESULT_CANCELED, null);

        assertTrue(picked.isEmpty());
        assertEquals(List.of("User canceled."), cancelled);
        assertTrue(album.isFinishing());
    }

    /** J33: the phone is turned while the camera app is open: the picture taken is still the one returned, and the camera is not opened twice. */
    @Test
    public void pictureTakenWhileTheScreenTurnsIsReturned() throws Exception {
        Activity survey = Robolectric.buildActivity(Activity.class).setup().get();
        PickerFactory.createActivityLoader(survey).createImage()
                .resultCallback(picked::add).errorCallback(cancelled::add).start();
        // Kept as a controller rather than just the activity, so the screen can be recreated
        // below.
        ActivityController<AlbumActivity> screen = Robolectric.buildActivity(AlbumActivity.class, shadowOf(survey).getNextStartedActivity()).setup();
        // The camera intent is started during setup.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen.get()).getNextStartedActivity().getAction());
        // Its request code is kept, because the result is dispatched to the recreated instance
        // under that code.
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        // Taken from the first instance: the recreated one must still return this very file.
        File shot = screen.get().cameraFile;

        screen.recreate();   // turned while the camera app has the screen
        AlbumActivity turned = screen.get();
        // The recreated instance started nothing, so the camera was not launched a second time.
        assertNull(shadowOf(turned).getNextStartedActivity());
        Files.write(shot.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x00});   // the camera app writes it
        // Dispatching through the registry by request code reaches whatever launcher the new
        // instance registered under that code. The callback firing shows the launcher was
        // registered again and still knows the file.
        turned.getActivityResultRegistry().dispatchResult(camera.requestCode, Activity.RESULT_OK, null);   // and returns to the turned screen

        assertEquals(List.of(shot.getPath()), picked);
        assertTrue(cancelled.isEmpty());
        assertTrue(turned.isFinishing());
    }

    /** J33: in the composer (Social tab, add), two pictures picked one after the other and a camera photo are posted together. */
    @Test
    @Config(shadows = {ShadowRetrofitPlatform.class, ShadowSupportFactory.class}, instrumentedPackages = {"retrofit2", "net.sqlcipher"})
    public void composerPostsTwoPickedPicturesAndACameraPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stopped in the finally block, so a failed assertion does not leave the servers running
        // into the next test.
        Servers servers = Servers.start();
        try {
            // seedSample returns the id of the user who signs in next.
            int me = servers.seedSample();
            UserPath.signIn(servers, me);
            // Two pictures in the gallery, so the album lists two rows.
            gallery(app, "beach.jpg", "hills.jpg");

            DashboardActivity dashboard = startDashboard();
            PostFeedActivityNew composer = openComposer(dashboard);
            // The channel chip is tapped only once the channels are loaded and the chip is on
            // screen.
            untilWithClock(() -> composer.viewModel.getChannels().getValue() != null && composer.socialChannelView.isShown(), 10000);
            tap(composer.socialChannelView);   // two channels to post in: the user picks one
            // The channel picker is built from the intent the composer started, and its result is
            // handed back by hand; the second of its two rows is chosen.
            Intent pick = shadowOf(composer).getNextStartedActivity();
            SocialChannelPickActivity channels = Robolectric.buildActivity(SocialChannelPickActivity.class, pick).setup().get();
            untilWithClock(() -> channels.channelList.getChildCount() == 2, 10000);
            tap(channels.channelList.getChildAt(1));
            shadowOf(composer).receiveResult(pick, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
            Idle.pass(200);
            assertEquals("Engineering", composer.socialChannel.getName());

            // Child 1 of the GIF icon's parent is the label whose size tells below whether the GIF
            // option is still shown.
            View gifWord = ((ViewGroup) composer.addGifIcon.getParent()).getChildAt(1);
            assertTrue(gifWord.getWidth() > 0 && gifWord.getHeight() > 0);   // the word on the GIF icon
            // Each pick opens the album afresh, and the position doubles as the caption page
            // expected: the second pick is second in the selection, so its caption screen opens on
            // page 1.
            pickInAlbum(composer, 0);
            pickInAlbum(composer, 1);   // its screen opens on it, the second of the two
            untilWithClock(() -> composer.albumFiles.size() == 2, 10000);
            untilWithClock(() -> gifWord.getWidth() == 0 && gifWord.getHeight() == 0, 10000);   // gone with its icon, as media and GIF don't mix
            // The album still lists the two gallery pictures; the camera shot becomes the third
            // item.
            AlbumActivity album = openAlbum(composer, 2);
            tap(album.toolbar.findViewById(ViewIds.album_menu_camera_image));
            Intent camera = shadowOf(album).getNextStartedActivity();
            // The output extra is a content URI here, so the 40 by 30 JPEG is written through the
            // content resolver.
            try (OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);   // the camera app writes it
            }
            shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
            // The shot is third in the selection, so its caption page is at index 2.
            confirmCaptions(album, 2);
            untilWithClock(() -> composer.albumFiles.size() == 3, 10000);

            composer.postEditText.setText("Team day");
            tap(composer.postButton);
            // Posting finishes the composer; its result intent holds the new post's id under
            // extra_social_feed_id, or 0 when absent.
            untilWithClock(composer::isFinishing, 10000);
            int post = shadowOf(composer).getResultIntent().getIntExtra("extra_social_feed_id", 0);
            // Read back through the API client, the stored post must carry all three media.
            SocialFeedDataModel stored = HubApiClient.getInstance().getSocialPost(String.valueOf(post), null).blockingFirst().getData();
            assertEquals(3, stored.getMedia().size());
            assertEquals("Engineering", stored.getChannel().getName());   // the picked channel stayed set
        } finally {
            servers.stop();
        }
    }

    /** J8/J33: one's post with a picture, edited from its menu in the Social tab: a picture added from the album is posted beside it. */
    @Test
    @Config(shadows = {ShadowRetrofitPlatform.class, ShadowSupportFactory.class}, instrumentedPackages = {"retrofit2", "net.sqlcipher"})
    public void editedPostKeepsItsPictureBesideOneAddedFromTheAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Servers servers = Servers.start();
        try {
            int me = servers.seedSample();
            // A channel the user joins, then a post in it that already holds one PNG picture.
            int photos = servers.backend().addChannel("Photos", "Pictures of the team", true, true);
            servers.backend().joinChannel(photos, me);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            int post = servers.backend().addSocialPost(me, photos, "Our team", null, servers.backend().addMedia("team.png", "image/png", png.toByteArray()));
            UserPath.signIn(servers, me);
            gallery(app, "beach.jpg");

            DashboardActivity dashboard = startDashboard();
            // The post row's menu opens a bottom sheet whose Edit row starts the composer for that
            // post.
            tapShown(SocialFeedFragmentTest.openRow(dashboard, "Our team").menuIcon);
            untilWithClock(() -> UserPath.fragment(dashboard, SortBottomSheet.class) != null, 10000);
            tapShown(UserPath.row(UserPath.fragment(dashboard, SortBottomSheet.class).sortRecycler, "Edit"));
            PostFeedActivityNew composer = Robolectric.buildActivity(PostFeedActivityNew.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
            // The post's own picture shows as the one album file before another is added.
            untilWithClock(() -> composer.albumFiles.size() == 1 && composer.addMediaIcon.isShown(), 10000);
            // Only one gallery picture here, so the album lists one row.
            AlbumActivity album = openAlbum(composer, 1);
            tap(album.recyclerView.getChildAt(0));
            confirmCaptions(album, 1);   // after the post's picture
            untilWithClock(() -> composer.albumFiles.size() == 2, 10000);

            tap(composer.postButton);
            untilWithClock(composer::isFinishing, 10000);
            // Editing keeps the post's id, so both the old picture and the new one must be on the
            // same post.
            assertEquals(2, HubApiClient.getInstance().getSocialPost(String.valueOf(post), null).blockingFirst().getData().getMedia().size());
        } finally {
            servers.stop();
        }
    }

    /** J33: a picture whose upload failed, retried and then closed in the upload list while the slow reply is on its way:
     *  nothing is posted and the composer stays open; Post again then posts it once, with its picture. */
    @Test
    @Config(shadows = {ShadowRetrofitPlatform.class, ShadowSupportFactory.class}, instrumentedPackages = {"retrofit2", "net.sqlcipher"})
    public void closingTheUploadListAfterARetryPostsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Servers servers = Servers.start();
        try {
            int me = servers.seedSample();
            UserPath.signIn(servers, me);
            gallery(app, "beach.jpg");

            DashboardActivity dashboard = startDashboard();
            PostFeedActivityNew composer = openComposer(dashboard);
            untilWithClock(() -> composer.viewModel.getChannels().getValue() != null && composer.socialChannelView.isShown(), 10000);
            tap(composer.socialChannelView);
            Intent pick = shadowOf(composer).getNextStartedActivity();
            SocialChannelPickActivity channels = Robolectric.buildActivity(SocialChannelPickActivity.class, pick).setup().get();
            untilWithClock(() -> channels.channelList.getChildCount() == 2, 10000);
            tap(channels.channelList.getChildAt(1));
            shadowOf(composer).receiveResult(pick, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
            // One gallery picture, one row; picking it puts the caption screen on page 0.
            AlbumActivity album = openAlbum(composer, 1);
            tap(album.recyclerView.getChildAt(0));
            confirmCaptions(album, 0);
            untilWithClock(() -> composer.albumFiles.size() == 1, 10000);
            composer.postEditText.setText("Beach day");

            // The gallery file the upload reads from. Renaming it away makes it unreadable without
            // deleting it, and renaming it back restores it.
            File beach = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "beach.jpg");
            File away = new File(beach.getPath() + ".away");
            assertTrue(beach.renameTo(away));   // the picture can't be read while it is sent: its upload fails
            tap(composer.postButton);
            // Waits until the upload dialog is showing with its close button on screen.
            untilWithClock(() -> composer.postDialog != null && composer.postDialog.isShowing() && composer.postDialog.closeButton.isShown(), 10000);
            // Row 0 of the dialog's list is the picture's upload; its retry view must show after
            // the failure.
            MediaUploadItemView row = ((UploadProgressAdapter.UploadHolder) composer.postDialog.recyclerView.findViewHolderForAdapterPosition(0)).uploadItemView;
            assertTrue(row.retryView.isShown());
            assertTrue(away.renameTo(beach));   // readable again; the network is slow now
            // The upload's URL is the first tag of the first upload media type. The server delays
            // its answer on that path by 4000 ms, so the retry is still pending when the dialog is
            // closed.
            servers.backend().answerLate(HttpUrl.get(composer.uploadMediaTypes.get(0).getTags().get(0)).encodedPath(), 4000);
            tapShown(row.retryView);
            tapShown(composer.postDialog.closeButton);   // while the retried upload is on its way
            // Seven seconds is past the 4000 ms delay, so by then the late reply has come back and
            // been handled.
            long later = System.currentTimeMillis() + 7000;
            untilWithClock(() -> System.currentTimeMillis() > later, 15000);   // past the slow reply
            // Closing during the retry drops the post: the dialog is gone, the composer stays
            // open, and no stored social item holds the text.
            assertFalse(composer.postDialog.isShowing());
            assertFalse(composer.isFinishing());
            assertTrue(servers.backend().storedItems(BackendServer.SOCIAL).stream().noneMatch(p -> p.toString().contains("Beach day")));

            // A second Post must store exactly one post with the one picture; the count of stored
            // items with the text rules out a second post from the late reply.
            tap(composer.postButton);
            untilWithClock(composer::isFinishing, 15000);
            int post = shadowOf(composer).getResultIntent().getIntExtra("extra_social_feed_id", 0);
            assertEquals(1, HubApiClient.getInstance().getSocialPost(String.valueOf(post), null).blockingFirst().getData().getMedia().size());
            assertEquals(1, servers.backend().storedItems(BackendServer.SOCIAL).stream().filter(p -> p.toString().contains("Beach day")).count());
        } finally {
            servers.stop();
        }
    }

    /**
     * Fails the test when the view is hidden or unmeasured, rather than letting it take a tap no
     * person could make.
     */
    private static void tapShown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        tap(view);
    }

    /** Pictures in the device's gallery, as the media store lists them. */
    public static void gallery(Application app, String... names) throws Exception {
        // Grants the media permissions for API 33 so the album may read the store.
        shadowOf(app).grantPermissions(MediaPermissions.PERMISSIONS_API_33);
        // Registers MediaRows under the media store's authority, so resolver calls on MediaStore
        // URIs reach it.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);   // the device's media store
        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (String name : names) {
            File file = new File(gallery, name);
            // Creates the Pictures folder when it is missing; calling it again on each pass
            // changes nothing.
            gallery.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            row.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            row.put(MediaStore.MediaColumns.SIZE, file.length());
            // DATE_ADDED is set to the name's length: nine for both beach.jpg and hills.jpg.
            row.put(MediaStore.MediaColumns.DATE_ADDED, name.length());
            row.put(MediaStore.MediaColumns.WIDTH, 40);
            row.put(MediaStore.MediaColumns.HEIGHT, 30);
            // Inserted under the images URI, which MediaRows keeps in its uri column so image
            // queries find the row.
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    /** The composer, opened from the Social tab's post button. */
    private static PostFeedActivityNew openComposer(DashboardActivity dashboard) {
        // Taps the bottom tab at the index AppHelper.indexOfTab finds for 1 among the bar's items,
        // then waits for the Social feed fragment and its post button.
        tap(dashboard.bottomNavigation.getViewAtPosition(AppHelper.indexOfTab(dashboard.bottomNavigation.getItems(), 1)));
        untilWithClock(() -> dashboard.getCurrentFragment() instanceof SocialFeedFragment && ((SocialFeedFragment) dashboard.getCurrentFragment()).postButton != null, 10000);
        tap(((SocialFeedFragment) dashboard.getCurrentFragment()).postButton);
        return Robolectric.buildActivity(PostFeedActivityNew.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    /**
     * Opens the album from the add media icon and waits until exactly the given number of rows is
     * laid out; any other count times out.
     */
    private static AlbumActivity openAlbum(PostFeedActivityNew composer, int pictures) {
        tap(composer.addMediaIcon);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(composer).getNextStartedActivity()).setup().get();
        untilWithClock(() -> album.recyclerView.getChildCount() == pictures, 10000);
        return album;
    }

    /** Opens the picker from the composer, taps a picture of the listing and confirms the caption screen. */
    private static void pickInAlbum(PostFeedActivityNew composer, int position) {
        AlbumActivity album = openAlbum(composer, 2);
        tap(album.recyclerView.getChildAt(position));
        confirmCaptions(album, position);
    }

    /** The caption screen opens on the item just picked (the given place in the selection); Done on its toolbar confirms it. */
    private static void confirmCaptions(AlbumActivity album, int picked) {
        // The caption screen is built from the intent the album started next.
        SelcetedListActivity captions = Robolectric.buildActivity(SelcetedListActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        // The presenter is cast to CaptionPage to reach its toolbar and pager.
        CaptionPage<?> page = (CaptionPage<?>) captions.presenter;
        // The Done item exists only once the toolbar menu is inflated.
        untilWithClock(() -> page.toolbar.getMenu().findItem(ViewIds.album_menu_done) != null, 10000);
        assertEquals(picked, page.viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // past the menu's tap throttle
        View done = page.toolbar.findViewById(ViewIds.album_menu_done);   // Done shows on the bar
        assertTrue(done.isShown() && done.getWidth() > 0 && done.getHeight() > 0);
        // After the click, the caption screen must finish within the wait.
        done.performClick();
        untilWithClock(captions::isFinishing, 10000);
    }

    /** The media store's rows as the device's media provider keeps them (one table; the content URI tells images from videos). */
    public static class MediaRows extends ContentProvider {
        /**
         * In-memory database holding every row, images and videos together, told apart by the uri
         * column.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE media (uri TEXT, _data TEXT, _display_name TEXT, mime_type TEXT, _size INTEGER,"
                    + " date_added INTEGER, date_modified INTEGER, width INTEGER, height INTEGER, duration INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The content URI comes first so it fills the leading uri=? placeholder; the caller's
            // arguments follow in their own order.
            List<String> all = new ArrayList<>(List.of(uri.toString()));
            if (args != null) all.addAll(List.of(args));
            // The caller's selection is bracketed after uri=?. For example, mime_type=? with args
            // [image/jpeg] on the images URI runs uri=? AND (mime_type=?) with [that URI,
            // image/jpeg]. No grouping or having is applied.
            return db.query("media", columns, "uri=?" + (selection == null ? "" : " AND (" + selection + ")"), all.toArray(new String[0]), null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The URI is added to the caller's values so that later queries can match rows by it.
            values.put("uri", uri.toString());
            // The returned URI ends with the new row id; the first insert gives the images URI
            // with /1 appended.
            return ContentUris.withAppendedId(uri, db.insert("media", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
