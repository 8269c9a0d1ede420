/*
 * Tests the personal-info and avatar screens. The info page fills from the cached user and loads
 * the photo into the shared UserPhotoUtil caches. A camera shot goes through uCrop to a square
 * image that is uploaded and shown again. A gallery pick that is not an image ends in uCrop's
 * error toast, and save copies the served photo into a gallery folder. Before each test the user
 * is signed in and reloaded from the server. The camera and crop steps are driven by hand: the
 * test writes the camera output, builds UCropActivity from the intent the screen started, and
 * returns each result with receiveResult.
 */
package koa.android.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.constant.FilePathConst;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.login.init.LoginIni;
import koa.android.demo.me.activity.MeInfoActivity;
import koa.android.demo.me.activity.MeTxActivity;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.me.util.UserPhotoUtil;
import koa.android.demo.ui.custom.CustomToolBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyMatrix;
import org.robolectric.shadows.ShadowToast;

/**
 * The Config installs the Matrix shadow below for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MeInfoAvatarTest.SelfSetMatrix.class)
public class MeInfoAvatarTest extends AppTestBase {

    /**
     * The host's legacy graphics clear a Matrix set from itself, where Android leaves it as it is;
     * uCrop's image view does that on every move, so it is kept as Android keeps it.
     */
    @Implements(Matrix.class)
    public static class SelfSetMatrix extends ShadowLegacyMatrix {
        @RealObject
        private Matrix self;

        @Override
        @Implementation
        protected void set(Matrix src) {
            // Only setting a matrix from itself is skipped; any other source goes to the legacy
            // implementation.
            if (src != self) {
                super.set(src);
            }
        }
    }

    @Before
    public void signedInWithTheUserLoaded() {
        signIn("ZHANGSAN");
        // Clears cached data and the user, reloads the user and waits, so each test starts from
        // the server's current record.
        LoginIni.restCacheData(app());
        UserCache.remove(app());
        LoginIni.loadUser(app());
        waitFor(() -> UserCache.getUserModel(app()) != null);
    }

    /**
     * Reads all bytes at a URL, here the server's photo endpoints, and closes the stream even if
     * reading fails.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void personalInfoShowsTheUserAndPhotoAndThePhotoRowOpensTheAvatar() {
        MeInfoActivity info = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        assertEquals("张三", text(info, R.id.me_info_userName));
        assertEquals("软件工程师", text(info, R.id.me_info_gangwei));
        assertEquals("信息技术部", text(info, R.id.me_info_dep));
        assertEquals("zhangsan@koa.example", text(info, R.id.me_info_email));
        assertEquals("13800000001", text(info, R.id.me_info_shouji));
        assertEquals("010-62220001", text(info, R.id.me_info_zuoji));
        assertEquals("A座3层301", text(info, R.id.me_info_bgdd));
        RoundedImageView photo = info.findViewById(R.id.me_info_photo);
        // The photo is loaded once the view's rounded drawable wraps the very bitmap held in
        // bitmapCache.
        waitFor(() -> photo.getDrawable() instanceof RoundedDrawable
                && ((RoundedDrawable) photo.getDrawable()).getSourceBitmap() == UserPhotoUtil.bitmapCache);
        // The path cache holds the download URL built from the kcp token and the user's photo file
        // name.
        assertEquals(HttpUrlNoa.getPhotoDownUrl(LoginCacheUtil.getKcpToken(info), "zhangsan.jpg"), UserPhotoUtil.pathCache);
        info.findViewById(R.id.me_info_photo_rl).performClick();
        assertEquals(MeTxActivity.class.getName(), nextStarted(info).getComponent().getClassName());
    }

    private static Dialog menu(MeTxActivity tx) {
        ((CustomToolBar) tx.findViewById(R.id.toolbar)).getRightLayout1().performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPhotoTakenIsCroppedUploadedAndShownAgain() throws Exception {
        MeTxActivity tx = Robolectric.buildActivity(MeTxActivity.class).setup().get();
        ImageView photo = tx.findViewById(R.id.me_tx_photo);
        waitFor(() -> UserPhotoUtil.bitmapCache != null);
        // Keeps the bitmap shown beforehand, so the wait below can spot a new one by identity.
        Bitmap before = UserPhotoUtil.bitmapCache;

        menu(tx).findViewById(R.id.me_tx_menu_pzPhImg).performClick();
        Intent camera = shadowOf(tx).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture intent names a content Uri from the app's file provider, and the test writes
        // the picture through it.
        assertEquals(AppGlobalConst.getAppFileProvider(), output.getAuthority());
        // the camera app writes its 300x200 picture where it was asked to
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 60, 40));
        try (OutputStream out = tx.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No data intent is returned, since the picture already sits at the output Uri.
        shadowOf(tx).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadowOf(tx).getNextStartedActivityForResult().intent;
        // An OK camera result makes the screen start uCrop.
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        ImageView cropView = cropper.findViewById(com.yalantis.ucrop.R.id.image_view_crop);
        waitFor(() -> cropView.getDrawable() != null);
        // Runs pending main-thread work after the crop image appears, so it is done before the
        // crop item is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        cropper.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        waitFor(cropper::isFinishing);
        // The crop finishes with RESULT_OK and an intent naming the output file, and that intent
        // is passed back to the avatar screen.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(tx).receiveResult(crop, Activity.RESULT_OK, cropped);

        // the square crop went up as the user's photo, and the screen shows what the server now serves
        String square = UCrop.getOutput(cropped).getPath();
        int side = BitmapFactory.decodeFile(square).getWidth();
        // Equal width and height show the crop was square; side then identifies the new cached
        // bitmap.
        assertEquals(side, BitmapFactory.decodeFile(square).getHeight());
        waitFor(() -> {
            Bitmap now = UserPhotoUtil.bitmapCache;
            // Waits for a cached bitmap that is non-null, a different object from before, and of
            // the cropped width.
            return now != null && now != before && now.getWidth() == side;
        });
        byte[] sent = Files.readAllBytes(new File(square).toPath());
        // Exactly one upload call was made, and both photo URLs now serve the cropped file's bytes
        // unchanged.
        assertEquals(1, server.callsTo("/noa/api/doc/uploadFile").size());
        assertArrayEquals(sent, get(HttpUrlNoa.getPhotoDownUrl(LoginCacheUtil.getKcpToken(tx), "zhangsan.jpg")));
        assertArrayEquals(sent, get(AppGlobalConst.getUrlPhoto() + "zhangsan.jpg"));
        // The avatar view shows the cached bitmap object itself.
        assertSame(UserPhotoUtil.bitmapCache, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPhotoGoesToTheCropAndSaveCopiesThePhotoToTheGallery() throws Exception {
        MeTxActivity tx = Robolectric.buildActivity(MeTxActivity.class).setup().get();
        menu(tx).findViewById(R.id.me_tx_menu_selectImg).performClick();
        Intent gallery = shadowOf(tx).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(tx).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(tx).getNextStartedActivityForResult().intent;
        // The picked Uri is passed to uCrop as its input, with a maximum width of 512.
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(512, crop.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        // the picked file is no picture (native graphics refuse it as Android does; legacy ones decode any bytes):
        // uCrop answers with its error, which the screen shows
        shadowOf(tx.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("text".getBytes()));
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        waitFor(cropper::isFinishing);
        Intent error = shadowOf(cropper).getResultIntent();
        // The cropper's own result code and error intent are passed on unchanged; the toast must
        // be exactly the error's message.
        shadowOf(tx).receiveResult(crop, shadowOf(cropper).getResultCode(), error);
        assertEquals(UCrop.getError(error).getMessage(), ShadowToast.getTextOfLatestToast());

        menu(tx).findViewById(R.id.me_tx_menu_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Save writes one file whose name starts with the user id and an underscore, holding the
        // bytes the photo URL serves.
        File[] saved = new File(FilePathConst.saveTxImagePath).listFiles((dir, name) -> name.startsWith("ZHANGSAN_"));
        assertEquals(1, saved.length);
        assertArrayEquals(get(AppGlobalConst.getUrlPhoto() + "zhangsan.jpg"), Files.readAllBytes(saved[0].toPath()));
        // The last broadcast asks the media scanner to index the saved file, so the gallery can
        // list it.
        Intent scan = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }
}
