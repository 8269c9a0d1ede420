// Stand-in for EasyPhotos 2.x (com.huantansheng.easyphotos.Builder), not served by any registry:
// a headless fragment on the given Activity starts the camera or picker intent and turns its
// result into Photos (picked content is copied to a file in the cache dir).
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds one launch of the platform camera or picker. start adds a retained headless
 * ResultFragment and runs the pending transactions so the fragment is attached before launch fires
 * the intent. On the matching result the fragment removes itself and passes the kept photos to the
 * callback, with isOriginal always false. The EasyPhotos library instead runs its own album
 * activity, where the user can choose whether to send originals, and that choice is what
 * isOriginal reports.
 */
public class AlbumBuilder {
    private final Activity mActivity;
    private final boolean mCamera;
    private String mAuthority;
    private int mCount = 1;

    public AlbumBuilder(Activity activity, boolean camera) {
        mActivity = activity;
        mCamera = camera;
    }

    /** The FileProvider authority the camera app writes the photo through. */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        mAuthority = authority;
        return this;
    }

    /** At most this many images are returned. */
    public AlbumBuilder setCount(int count) {
        mCount = count;
        return this;
    }

    public void start(SelectCallback callback) {
        ResultFragment fragment = new ResultFragment();
        fragment.mBuilder = this;
        fragment.mCallback = callback;
        mActivity.getFragmentManager().beginTransaction().add(fragment, ResultFragment.TAG).commitAllowingStateLoss();
        mActivity.getFragmentManager().executePendingTransactions();
        fragment.launch();
    }

    public static class ResultFragment extends Fragment {
        static final String TAG = "EasyPhotosResult";
        private static final int REQUEST_CODE = 0x3e11;
        AlbumBuilder mBuilder;
        SelectCallback mCallback;
        private File mCameraFile;

        public ResultFragment() {
            setRetainInstance(true);
        }

        void launch() {
            Intent intent;
            if (mBuilder.mCamera) {
                File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    dir = getActivity().getFilesDir();
                }
                dir.mkdirs();
                mCameraFile = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), mBuilder.mAuthority, mCameraFile));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mBuilder.mCount > 1);
            }
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            ArrayList<Photo> photos = new ArrayList<Photo>();
            if (mCameraFile != null) {
                photos.add(new Photo(mCameraFile.getName(), mCameraFile.getAbsolutePath()));
            } else if (data != null) {
                List<Uri> uris = new ArrayList<Uri>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                for (Uri uri : uris) {
                    Photo photo = toPhoto(uri);
                    // The system picker cannot cap a selection, so setCount only trims after the
                    // pick. With setCount(2) and four images picked, only the first two that
                    // toPhoto could read are kept. The library stops further selection inside its
                    // own album screen instead.
                    if (photo != null && photos.size() < mBuilder.mCount) {
                        photos.add(photo);
                    }
                }
            }
            if (photos.isEmpty()) {
                return;
            }
            ArrayList<String> paths = new ArrayList<String>();
            for (Photo photo : photos) {
                paths.add(photo.path);
            }
            mCallback.onResult(photos, paths, false);
        }

        /** A file: Uri is used as it is; a content: Uri is copied to a file under its display name. */
        private Photo toPhoto(Uri uri) {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                return new Photo(file.getName(), file.getAbsolutePath());
            }
            ContentResolver resolver = getActivity().getContentResolver();
            String name = null;
            Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
            if (name == null) {
                name = uri.getLastPathSegment();
            }
            File dir = new File(getActivity().getCacheDir(), "easyphotos");
            dir.mkdirs();
            File file = new File(dir, name);
            try {
                InputStream in = resolver.openInputStream(uri);
                if (in == null) {
                    return null;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } catch (IOException e) {
                return null;
            }
            return new Photo(name, file.getAbsolutePath());
        }
    }
}
