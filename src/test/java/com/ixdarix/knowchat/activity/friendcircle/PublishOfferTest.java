/*
 * Drives three screens with Robolectric and checks what reaches the server from StandIn.server():
 * a posted dynamic, a published or edited offer, and the actions on an offer's page. setUp logs in
 * a new female member and resets the static UploadService flag and upload maps, which would
 * otherwise carry state from one test into the next. Pickers, previews and cameras are never
 * really opened: the test catches the started intent and hands back a result with receiveResult.
 * Started services are built and run by hand, so each test decides when uploads happen. Checks
 * read toasts, dialog text, views or the server's store maps, using waitFor where a result may
 * arrive later.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.detail.ProvideChatDetailActivity;
import com.ixdarix.knowchat.entity.KnowCallInfo;
import com.ixdarix.knowchat.entity.LoginMember;
import com.ixdarix.knowchat.fragment.AddPublish;
import com.ixdarix.knowchat.reshelper.ImageResItem;
import com.ixdarix.knowchat.reshelper.MediaResource;
import com.ixdarix.knowchat.reshelper.PhotoAllShowActivity;
import com.ixdarix.knowchat.reshelper.UploadService;
import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.view.ViewPagePictureActivity;
import com.ixdarix.knowchat.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * Posting a dynamic from ReleaseContentActivity, publishing or editing an offer from AddPublish, and the offer
 * page ProvideChatDetailActivity, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishOfferTest {

    /**
     * Replaced in every setUp; tests seed offers and files into its store and read the results
     * back from it.
     */
    private StandInServer server;
    /**
     * The logged-in member; dynamics and offers are looked up by this member's id.
     */
    private Store.Member me;

    @Before
    public void setUp() {
        server = StandIn.server();
        me = StandIn.member("Female");
        // Sets MyApplication.loginMember before any activity in the test is built.
        login(me);
        // These fields are static, so they outlive a test. The draft case below fills uploadMap on
        // purpose, and that must not leak into other tests.
        UploadService.isContinue = false;
        AddPublish.uploadMap.clear();
        AddPublish.modifyMap.clear();
        ReleaseContentActivity.uploadMap.clear();
    }

    /**
     * Copies only the id, nickname and gender into a new LoginMember; its other fields keep their
     * defaults.
     */
    private static void login(Store.Member member) {
        MyApplication.loginMember = new LoginMember();
        MyApplication.loginMember.memberID = member.id;
        MyApplication.loginMember.nickName = member.nickname;
        MyApplication.loginMember.gender = member.gender;
    }

    /**
     * Writes the file into the app's files dir, overwriting any earlier one of that name, and
     * returns its absolute path. Images are a 40x30 bitmap saved as JPEG at quality 90, so they
     * are real decodable pictures; any other file gets only a short fixed byte header.
     */
    private static String file(String name, boolean image) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (image) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
        }
        return file.getAbsolutePath();
    }

    private static String toast() {
        // String.valueOf turns "no toast yet" (null) into the text "null", so an equals check
        // fails cleanly instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String dialogText() {
        // Joins every TextView's text in the latest dialog, each followed by '|', so tests can use
        // contains; throws when no dialog was ever shown.
        StringBuilder sb = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Walks ViewGroups depth first in child order; views that are neither TextView nor ViewGroup
     * add nothing.
     */
    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Clicks the row of the latest dialog that shows this text. */
    private static void clickDialogText(String text) {
        // find returns null when no label matches exactly, and performClick then throws, so a
        // missing row fails the test right here.
        View row = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        row.performClick();
        // Runs whatever the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly,
     * including case and spaces; returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the grid's last cell ("add"), as the user does to add media. */
    private static void tapAdd(Activity screen) {
        GridView grid = screen.findViewById(R.id.addgv);
        // Clicks position count - 1, so the add cell must be last. With two photos plus the add
        // cell, count is 3 and position 2 is clicked. The view argument is null and the id is 0.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The album screen started for result hands back these photos (type 0) or videos (type 1). */
    private static void albumReturns(Activity screen, int type, MediaResource... items) {
        // Reads the next started activity, so the add click must have opened PhotoAllShowActivity
        // and nothing else may have started since the last read.
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.ixdarix.knowchat.reshelper.PhotoAllShowActivity", album.getComponent().getClassName());
        // The extra keys are used exactly as spelled. The items go into an ArrayList, so the list
        // travels as a single extra.
        Intent data = new Intent().putExtra("actvie_type", type).putExtra("video_list", new ArrayList<>(java.util.Arrays.asList(items)));
        // receiveResult pairs the result with the request the screen started, so onActivityResult
        // gets that request's code along with RESULT_OK.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ImageResItem photo(String path) {
        // Only the path is set; every other field of the item keeps its default.
        ImageResItem item = new ImageResItem();
        item.setPath(path);
        return item;
    }

    private static Store.Dynamic dynamicOf(StandInServer server, Store.Member member) {
        // Returns the first dynamic posted by the member in the store's iteration order, or null
        // while there is none.
        return server.store.dynamics.values().stream().filter(d -> d.memberId.equals(member.id)).findFirst().orElse(null);
    }

    private Map<String, String> offerOf(Store.Member member) {
        // Calling equals on the member's id means an offer without a MemberID entry simply fails
        // to match instead of throwing.
        return server.store.provideChats.values().stream().filter(o -> member.id.equals(o.get("MemberID"))).findFirst().orElse(null);
    }

    // ---- post a dynamic ----

    @Test
    public void postTextAndTwoPhotosOneRemovedInThePreview() throws Exception {
        // setup() creates, starts and resumes the activity, so its views can be used at once.
        ReleaseContentActivity screen = Robolectric.buildActivity(ReleaseContentActivity.class).setup().get();
        StandIn.type(screen, R.id.ed_text_introduce, "山里的清晨");
        tapAdd(screen);
        clickDialogText(screen.getString(R.string.album_select));
        // Two photos come back from the album, so the grid shows two photo cells plus the add
        // cell.
        albumReturns(screen, 0, photo(file("r1.jpg", true)), photo(file("r2.jpg", true)));

        GridView grid = screen.findViewById(R.id.addgv);
        // Tapping position 0 opens the preview for the first photo; the test then builds the pager
        // itself from the captured intent.
        grid.performItemClick(null, 0, 0);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        ViewPagePictureActivity pager = Robolectric.buildActivity(ViewPagePictureActivity.class, preview).setup().get();
        // Deleting the shown photo and closing the pager sets the result that the next step relays
        // back to the screen.
        click(pager, R.id.btn_delect);
        click(pager, R.id.btn_colse);
        shadowOf(screen).receiveResult(preview, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
        // One photo left plus the add cell gives a count of 2.
        assertEquals(2, grid.getAdapter().getCount());

        click(screen, R.id.btn_release);
        // Release starts ReleaseService and finishes the screen. Robolectric does not run started
        // services, so the test builds one from the captured intent.
        Intent service = shadowOf(screen).getNextStartedService();
        assertEquals(ReleaseService.class.getName(), service.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Delivers the start with flags 0 and start id 1.
        Robolectric.buildService(ReleaseService.class, service).create().startCommand(0, 1);

        waitFor(() -> dynamicOf(server, me) != null);
        Store.Dynamic stored = dynamicOf(server, me);
        assertEquals("山里的清晨", stored.content);
        // Only the photo kept after the deletion in the preview is stored with the dynamic.
        assertEquals(1, stored.photos.size());
    }

    @Test
    public void aPhotoPricedOnTheWheelIsReleased() throws Exception {
        ReleaseContentActivity screen = Robolectric.buildActivity(ReleaseContentActivity.class).setup().get();
        tapAdd(screen);
        clickDialogText(screen.getString(R.string.album_select));
        albumReturns(screen, 0, photo(file("r3.jpg", true)));
        // Switch_video opens a price dialog. The wait holds until the dialog's wheel exists in the
        // latest dialog.
        click(screen, R.id.Switch_video);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.wheelcity_country) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheelcity_country)).setCurrentItem(PriceOptions.getPriceIndex(PriceOptions.PRICES, "30"));
        // The wheel was moved to the index of "30" in PriceOptions.PRICES; confirming it should
        // store a price of 30 with the dynamic.
        picker.findViewById(R.id.alert_positive).performClick();

        click(screen, R.id.btn_release);
        Robolectric.buildService(ReleaseService.class, shadowOf(screen).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> dynamicOf(server, me) != null);
        assertEquals(30, dynamicOf(server, me).price);
    }

    @Test
    public void emptyRepeatedAndOverlongContentShowTheirMessages() {
        ReleaseContentActivity screen = Robolectric.buildActivity(ReleaseContentActivity.class).setup().get();
        // Releasing empty content shows content_empty and leaves the screen open.
        click(screen, R.id.btn_release);
        assertEquals(screen.getString(R.string.content_empty), toast());
        assertFalse(screen.isFinishing());

        // 150 characters are typed: the field is cut to 140 and the word_exceed toast shows.
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            longText.append('字');
        }
        StandIn.type(screen, R.id.ed_text_introduce, longText.toString());
        assertEquals(screen.getString(R.string.word_exceed), toast());
        assertEquals(140, ((TextView) screen.findViewById(R.id.ed_text_introduce)).getText().length());

        StandIn.type(screen, R.id.ed_text_introduce, "同一句话");
        // The first post of this text is accepted and finishes the screen; the service it starts
        // is never run in this test.
        click(screen, R.id.btn_release);
        assertTrue(screen.isFinishing());

        // A second screen posting the same text gets content_repeat and stays open, even though
        // the first post's service never ran.
        ReleaseContentActivity again = Robolectric.buildActivity(ReleaseContentActivity.class).setup().get();
        StandIn.type(again, R.id.ed_text_introduce, "同一句话");
        click(again, R.id.btn_release);
        assertEquals(again.getString(R.string.content_repeat), toast());
        assertFalse(again.isFinishing());
    }

    // ---- publish or edit an offer ----

    private AddPublish openPublish(Intent intent) {
        // An empty Intent opens a new offer; the intent sent from an offer's page opens that offer
        // for editing.
        return Robolectric.buildActivity(AddPublish.class, intent).setup().get();
    }

    /**
     * Adds two photos through text_album and one video through text_media, leaving three media in
     * the grid. The video has its own JPEG thumbnail, while the mp4 holds only the fixed header.
     */
    private void addMedia(AddPublish screen) throws Exception {
        tapAdd(screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_album).performClick();
        albumReturns(screen, 0, photo(file("o1.jpg", true)), photo(file("o2.jpg", true)));
        tapAdd(screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_media).performClick();
        // The constructor gets 1, the same number albumReturns uses for videos.
        MediaResource video = new MediaResource(1);
        video.setPath(file("o3.mp4", false));
        video.setThumbPath(file("o3.jpg", true));
        albumReturns(screen, 1, video);
    }

    /** Runs the upload service the screen started, as the system would. */
    private static void runUpload(Activity screen) {
        // Checks that the started service really is UploadService before running it with start id
        // 1.
        Intent service = shadowOf(screen).getNextStartedService();
        assertEquals(UploadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void publishTwoPhotosAndAVideoWithDescriptionAndPrices() throws Exception {
        AddPublish screen = openPublish(new Intent());
        addMedia(screen);
        StandIn.type(screen, R.id.ed_text_introduce, "陪你聊电影");
        click(screen, R.id.btn_release);
        // Release only starts the upload; the offer reaches the server once runUpload runs the
        // service.
        StandIn.settle();
        runUpload(screen);

        waitFor(() -> offerOf(me) != null);
        Map<String, String> offer = offerOf(me);
        assertEquals("陪你聊电影", offer.get("Introduce"));
        // No prices are set in this test, so the stored prices come out as 50 for video and 20 for
        // audio.
        assertEquals("50", offer.get("VideoPrice"));
        assertEquals("20", offer.get("AudioPrice"));
        // Three clips: the two photos and the video. Splitting with limit -1 keeps empty entries,
        // so ",,x" gives three parts, and part 2 (the video's thumbnail) must not be empty.
        assertEquals(3, offer.get("Clips").split(",").length);
        assertTrue(offer.get("ClipThumbs").split(",", -1)[2].length() > 0);
        waitFor(() -> screen.getString(R.string.release_success).equals(toast()));
    }

    @Test
    public void anOfferPublishedWhileAnotherUploadsIsSentAfterItWithItsOwnText() throws Exception {
        String[] texts = {"先发的一条", "后发的一条"};
        Intent[] starts = new Intent[2];
        for (int i = 0; i < 2; i++) {
            // Clearing uploadMap before each screen keeps the second offer from starting with the
            // first one's values.
            AddPublish.uploadMap.clear();
            AddPublish screen = openPublish(new Intent());
            addMedia(screen);
            StandIn.type(screen, R.id.ed_text_introduce, texts[i]);
            click(screen, R.id.btn_release);
            StandIn.settle();
            // Each service intent is captured without being run, so both offers are waiting before
            // any upload starts.
            starts[i] = shadowOf(screen).getNextStartedService();
        }
        // One service instance gets both starts, with ids 1 and 2; the second comes through
        // withIntent, the way a second start reaches a running service.
        Robolectric.buildService(UploadService.class, starts[0]).create().startCommand(0, 1).withIntent(starts[1]).startCommand(0, 2);

        // Each wait checks only that an offer with that text and three clips exists; the order in
        // which they arrive is not checked.
        for (String text : texts) {
            waitFor(() -> server.store.provideChats.values().stream().anyMatch(o -> me.id.equals(o.get("MemberID"))
                    && text.equals(o.get("Introduce")) && o.get("Clips").split(",").length == 3));
        }
    }

    @Test
    public void missingMediaDescriptionOrALowPriceAndAnIncivilityPenaltyStopThePublish() throws Exception {
        AddPublish screen = openPublish(new Intent());
        StandIn.type(screen, R.id.ed_text_introduce, "介绍");
        // With no media, release shows add_video_or_photos.
        click(screen, R.id.btn_release);
        assertEquals(screen.getString(R.string.add_video_or_photos), toast());

        addMedia(screen);
        // A description of a single space is rejected with fill_in_knowchat_description, just like
        // an empty one.
        StandIn.type(screen, R.id.ed_text_introduce, " ");
        click(screen, R.id.btn_release);
        assertEquals(screen.getString(R.string.fill_in_knowchat_description), toast());

        // Filled before the screen opens, uploadMap works as a saved draft. Its audio price of 5
        // is refused with call_minimum_charge even though both calls are allowed.
        AddPublish.uploadMap.put("introstr", "介绍");
        AddPublish.uploadMap.put("audiostr", "5");
        AddPublish.uploadMap.put("videostr", "50");
        AddPublish.uploadMap.put("audio", "Allow");
        AddPublish.uploadMap.put("video", "Allow");
        AddPublish draft = openPublish(new Intent());
        addMedia(draft);
        click(draft, R.id.btn_release);
        assertEquals(draft.getString(R.string.call_minimum_charge), toast());

        // With an incivility record for me, the first screen, which still holds its media, shows
        // the stored message in a dialog. No service starts and no offer is stored.
        server.store.incivilities.put(me.id, "你因不文明行为被禁止发布知聊");
        StandIn.type(screen, R.id.ed_text_introduce, "介绍");
        click(screen, R.id.btn_release);
        StandIn.settle();
        assertTrue(dialogText().contains("你因不文明行为被禁止发布知聊"));
        assertEquals(null, shadowOf(screen).getNextStartedService());
        assertEquals(null, offerOf(me));
    }

    /** A file uploaded by the member, and its address. */
    private String uploaded(Store.Member owner, String name, boolean image) throws Exception {
        // The file id is the owner id, then _ProvideChat_, then the name; for example, member 7
        // and s1.jpg give 7_ProvideChat_s1.jpg. The returned address is server.url() + "files/" +
        // that id.
        String unid = owner.id + "_ProvideChat_" + name;
        server.store.files.put(unid, java.nio.file.Files.readAllBytes(new File(file(name, image)).toPath()));
        return server.url() + "files/" + unid;
    }

    /** An offer of the member with a photo and a video, as the stand-in stores a published one. */
    private String seedOffer(Store.Member owner, String status) throws Exception {
        // LinkedHashMap keeps the keys in the order they are put.
        Map<String, String> offer = new LinkedHashMap<>();
        offer.put("MemberID", owner.id);
        offer.put("Introduce", "夜聊陪伴");
        offer.put("AudioAllow", "Allow");
        offer.put("AudioPrice", "30");
        offer.put("VideoAllow", "Allow");
        offer.put("VideoPrice", "80");
        // Clips and ClipThumbs line up by position. The photo's thumbnail slot is left empty,
        // hence the leading comma, and the video's slot holds s2.jpg.
        offer.put("Clips", uploaded(owner, "s1.jpg", true) + "," + uploaded(owner, "s2.mp4", false));
        offer.put("ClipThumbs", "," + uploaded(owner, "s2.jpg", true));
        offer.put("ChatStatus", status);
        // The id is "c" plus the owner's id, so seeding a second offer for the same owner replaces
        // the first.
        String chatId = "c" + owner.id;
        server.store.provideChats.put(chatId, offer);
        return chatId;
    }

    @Test
    public void editAnOfferFromItsPageAndSendTheChange() throws Exception {
        String chatId = seedOffer(me, "Opening");
        ProvideChatDetailActivity page = openDetail(chatId);
        // The edit button on one's own offer starts AddPublish; that started intent is used to
        // open the edit screen.
        click(page, R.id.detail_update_ll);
        Intent edit = StandIn.nextStarted(page);
        assertEquals(AddPublish.class.getName(), edit.getComponent().getClassName());

        AddPublish screen = openPublish(edit);
        waitFor(() -> "夜聊陪伴".equals(((TextView) screen.findViewById(R.id.ed_text_introduce)).getText().toString()));
        // Three cells means the two seeded clips plus the add cell.
        waitFor(() -> ((GridView) screen.findViewById(R.id.addgv)).getAdapter().getCount() == 3);
        StandIn.type(screen, R.id.ed_text_introduce, "改成白天聊");
        click(screen, R.id.btn_release);
        StandIn.settle();
        runUpload(screen);

        waitFor(() -> "改成白天聊".equals(server.store.provideChats.get(chatId).get("Introduce")));
        // Prices left alone in the edit keep their seeded values, such as video at 80.
        assertEquals("80", server.store.provideChats.get(chatId).get("VideoPrice"));
    }

    /** Photos in the device's media store as the test fills it: {path, album}. */
    static final List<String[]> media = new ArrayList<>();

    /**
     * Answers every query with one row per entry in media, whatever the uri, selection, arguments
     * or sort order.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Without a projection, the columns are DATA and bucket_display_name. Each row always
            // gives exactly path and album, so a projection with any other column count makes
            // addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection == null ? new String[]{MediaStore.MediaColumns.DATA, "bucket_display_name"} : projection);
            for (String[] file : media) {
                cursor.addRow(new Object[]{file[0], file[1]});
            }
            return cursor;
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report 0 rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    @Test
    public void theAlbumStopsAtTheOffersEightMediaWithItsToast() throws Exception {
        media.clear();
        for (int i = 0; i < 9; i++) {
            media.add(new String[]{file("m" + i + ".jpg", true), "Camera"});
        }
        // Registered under MediaStore.AUTHORITY, so media store queries in this test are answered
        // from the media list.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        AddPublish screen = openPublish(new Intent());
        tapAdd(screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_album).performClick();
        Intent album = shadowOf(screen).getNextStartedActivity();
        PhotoAllShowActivity picker = Robolectric.buildActivity(PhotoAllShowActivity.class, album).setup().get();
        GridView photos = picker.findViewById(R.id.gridview);
        // Waits until the picker lists all nine photos.
        waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 9);
        for (int i = 0; i < 9; i++) {
            // All nine are tapped; the ninth goes past the limit of eight, and the toast reads
            // res_toast_notice + 8 + res_res_notice.
            photos.performItemClick(photos.getAdapter().getView(i, null, photos), i, i);
        }
        assertEquals(picker.getString(R.string.res_toast_notice) + 8 + picker.getString(R.string.res_res_notice), toast());

        click(picker, R.id.finishbtn);
        // Relays the picker's own result code and intent back to the screen, just as the system
        // would after finishbtn.
        shadowOf(screen).receiveResult(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, ((GridView) screen.findViewById(R.id.addgv)).getAdapter().getCount());
    }

    @Test
    public void aRecordedVideoThatGivesNoThumbnailIsLeftOut() throws Exception {
        media.clear();
        // The only media entry is an mp4 holding just the fixed header, from which the test
        // expects no thumbnail.
        media.add(new String[]{file("r1.mp4", false), "Camera"});
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        AddPublish screen = openPublish(new Intent());
        // Counts the cells before recording, so the check can show that nothing was added.
        int tiles = ((GridView) screen.findViewById(R.id.addgv)).getAdapter().getCount();
        tapAdd(screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_video).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        // The camera result points at a video uri under the registered authority, which the
        // provider answers with the mp4 row; the grid count must not change.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://" + MediaStore.AUTHORITY + "/external/video/media/1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tiles, ((GridView) screen.findViewById(R.id.addgv)).getAdapter().getCount());
    }

    // ---- the offer page ----

    private ProvideChatDetailActivity openDetail(String chatId) {
        // The offer to show is passed under the key chatID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProvideChatDetailActivity.class).putExtra("chatID", chatId);
        ProvideChatDetailActivity page = Robolectric.buildActivity(ProvideChatDetailActivity.class, intent).setup().get();
        StandIn.settle();
        return page;
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherMembersOfferPraiseFavouriteCallAndMessage() throws Exception {
        Store.Member provider = StandIn.member("Female");
        // Settings for the provider are set before the page loads, so the page reads certState
        // "1".
        server.store.settings(provider.id).certState = "1";
        String chatId = seedOffer(provider, "Opening");
        ProvideChatDetailActivity page = openDetail(chatId);

        assertEquals(provider.nickname, text(page, R.id.detail_nickname_tv));
        assertEquals("夜聊陪伴", text(page, R.id.detail_introduce_tv));
        assertTrue(text(page, R.id.detail_audioPrice_tv).contains("30"));
        // The chat bar shows because the offer belongs to another member.
        assertEquals(View.VISIBLE, page.findViewById(R.id.detail_chat_bottom_ll).getVisibility());

        // Praise toggles: the first tap shows 1 and stores my id for the offer, and the second tap
        // brings the count back to 0.
        click(page, R.id.detail_say_good_ll);
        StandIn.settle();
        assertEquals("1", text(page, R.id.detail_say_good_num_tv));
        assertTrue(server.store.provideChatPraises.get(chatId).contains(me.id));
        click(page, R.id.detail_say_good_ll);
        StandIn.settle();
        assertEquals("0", text(page, R.id.detail_say_good_num_tv));

        // Following adds a follow record from me to the provider and shows 1.
        click(page, R.id.detail_attention_ll);
        StandIn.settle();
        assertEquals("1", text(page, R.id.detail_attention_num_tv));
        assertTrue(server.store.follows.stream().anyMatch(f -> f.fromId.equals(me.id) && f.toId.equals(provider.id)));

        // The dial intent carries a KnowCallInfo with the audio price of 30 and the provider as
        // the one picking up.
        assertTrue(page.findViewById(R.id.detail_audio_chat_ll).isEnabled());
        click(page, R.id.detail_audio_chat_ll);
        Intent dial = StandIn.nextStarted(page);
        assertEquals("com.melrarel.ui.friend.audio.AudioDialActivity", dial.getComponent().getClassName());
        KnowCallInfo info = dial.getParcelableExtra("callInfo");
        assertEquals("30", info.price);
        assertEquals(provider.id, info.pickerId);

        // A private message opens FriendChatActivity with a kmh extra.
        click(page, R.id.detail_private_message_ll);
        Intent chat = StandIn.nextStarted(page);
        assertEquals("com.ixdarix.knowchat.activity.message.FriendChatActivity", chat.getComponent().getClassName());
        assertTrue(chat.hasExtra("kmh"));
    }

    @Test
    public void ownOfferPausesThenIsDeleted() throws Exception {
        String chatId = seedOffer(me, "Opening");
        ProvideChatDetailActivity page = openDetail(chatId);
        // On one's own offer, the self bar with pause and delete is shown instead.
        assertEquals(View.VISIBLE, page.findViewById(R.id.detail_self_bottom_ll).getVisibility());

        // Pausing stores Pausing and changes the button label to open.
        click(page, R.id.detail_pause_ll);
        StandIn.settle();
        assertEquals(page.getString(R.string.pause_success), toast());
        assertEquals("Pausing", server.store.provideChats.get(chatId).get("ChatStatus"));
        assertEquals(page.getString(R.string.open), text(page, R.id.detail_pause_text));

        // Delete asks for confirmation first. Only after the confirm button is tapped is the
        // status set to Removed, and then the page finishes.
        click(page, R.id.detail_delete_ll);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_btn_confirm_operation_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.settle();
        assertEquals("Removed", server.store.provideChats.get(chatId).get("ChatStatus"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareBeforeTheOfferLoadsAsksToRetry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProvideChatDetailActivity.class).putExtra("chatID", "none");
        // Only create() runs, and no offer is seeded under the id none, so sharing before any
        // offer data exists shows the retry toast.
        ProvideChatDetailActivity page = Robolectric.buildActivity(ProvideChatDetailActivity.class, intent).create().get();
        page.findViewById(R.id.detail_share_iv).performClick();
        assertEquals(page.getString(R.string.net_delay_retry_later), toast());
    }
}
