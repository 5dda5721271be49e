package com.veltedor.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;

/**
 * Gallery picks use request code 2 and camera photos use code 1. When a fragment is set it takes
 * precedence over the activity for queries, toasts and results.
 */
public class ImagePicker
{
    private Activity activity;

    private File photoFile;

    private Fragment fragment;

    int screenHeight;
    int screenWidth;

    private int spare1 = 0;

    private int spare2 = 0;

    public ImagePicker(Activity activity)
    {
        this.activity = activity;

        // Screen size in pixels, captured once at construction, is the target for
        // decodeScaledBitmap.
        WindowManager wm = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        screenWidth = wm.getDefaultDisplay().getWidth();

    }

    private boolean isSdCardMounted()
    {
        boolean isMounted = false;

        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED))
        {

        } else
        {
            isMounted = true;
        }

        return isMounted;
    }

    /**
     * Samples by the larger image-to-screen ratio when it is at least 1. Example on a 1080x1920
     * screen: 2160x5760 gives ratios 2 and 3, so the sample size is 3; 2160x3840 gives 2, and
     * 4320x1000 gives 4.
     */
    public Bitmap decodeScaledBitmap(String imagePath)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        int inSampleSize = 1;

        // Integer division makes any image smaller than the screen give a ratio of 0.
        int widthRatio = imageWidth / screenWidth;
        int heightRatio = imageHeight / screenHeight;
        if (heightRatio > widthRatio)
        {
            inSampleSize = heightRatio;
        } else if (widthRatio >= 1)
        {
            inSampleSize = widthRatio;
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(imagePath, options);

    }

    /**
     * Returns an image file path, or null when nothing usable came back.
     */
    public String handlePickResult(int requestCode, int resultCode, Intent data)
    {
        String imagePath = null;

        if (requestCode == 2)
        {
            if (data != null)
            {
                Uri imageUri = data.getData();
                Cursor cursor = null;
                String[] proj =
                    {
                    MediaStore.Images.Media.DATA
                    };
                if (fragment != null)
                {

                    cursor = fragment.getActivity().getContentResolver()
                            .query(imageUri, proj, null, null, null);
                } else
                {
                    cursor = activity.getContentResolver()
                            .query(imageUri, proj, null, null, null);
                }
                // Only the first row is read, from the MediaStore DATA column; no cursor or no
                // row leaves the path null.
                if (cursor != null)
                {
                    if (cursor.moveToFirst())
                    {
                        int columnIndex = cursor.getColumnIndex(proj[0]);

                        imagePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
            }
        } else if (requestCode == 1)
        {
            if (isSdCardMounted())
            {
                // This is only the path of the file the camera was asked to write; it is not
                // checked for existence. Without that file there is no path.
                if (photoFile != null)
                {
                    imagePath = photoFile.getAbsolutePath();
                }
            } else if (fragment != null)
            {
                Toast.makeText(fragment.getActivity(), "未找到存储卡，无法存储照片！",
                        Toast.LENGTH_SHORT).show();
            } else
            {
                Toast.makeText(activity, "未找到存储卡，无法存储照片！",
                        Toast.LENGTH_SHORT).show();
            }
        }

        return imagePath;
    }

    public void pickImage()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        if (fragment != null)
        {
            fragment.startActivityForResult(intent, 2);
        } else
        {
            activity.startActivityForResult(intent, 2);
        }
    }
}
