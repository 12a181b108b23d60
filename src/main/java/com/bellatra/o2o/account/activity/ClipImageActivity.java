/*
 * Loads the image whose path arrives in the "path" extra, lets the user crop it, and returns the
 * path of the saved crop. initData reads the EXIF rotation and decodes the file downsampled to the
 * screen size. It then measures the JPEG-encoded size, shrinks the bitmap if that exceeds 500 KB,
 * rotates it upright and hands it to the clip layout. onRightClick clips, writes a PNG to a fixed
 * file on external storage, and finishes with the path as the result. Both bitmaps are held in
 * fields so onDestroy can recycle them. initData uses clipImageLayout, so initNoticeHelper must
 * have run first.
 */
package com.bellatra.o2o.account.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.WindowManager;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.common.view.clipView.ClipImageLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Handles user clipping(剪切) an image.
 * Use startActivityForResult() to get result in hosting activity.
 */
public class ClipImageActivity extends DWBaseActivity {

    // extra key
    public static final String USER_HEAD_PIC_NAME = "user_head_pic";
    /**
     * Intent extra holding the source image file path; a missing or undecodable path makes
     * initData finish immediately.
     */
    public static final String PATH_EXTRA_KEY = "path";
    /**
     * Result extra key; its value is the file path of the saved crop, not the bitmap itself.
     */
    public static final String CROP_IMAGE_KEY = "crop_image";

    /**
     * Null until initNoticeHelper looks it up.
     */
    private ClipImageLayout clipImageLayout = null;

    /**
     * May already be recycled by onDestroy time, because scaleBitmap and rotateBitmap recycle
     * their input when they return a new bitmap; hence the isRecycled checks.
     */
    private Bitmap sourceBitmap = null;
    /**
     * Kept only so onDestroy can recycle the crop after it has been written to disk.
     */
    private Bitmap clippedBitmap = null;

    @Override
    public void initNoticeHelper() {
        setContentView(R.layout.crop_image_layout);
        setTitleAndRightText("", "使用");
        clipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
    }

    @Override
    public void onRightClick() {
        // The crop comes from whatever area the user framed in the layout at the moment of the
        // tap.
        clippedBitmap = clipImageLayout.clip();
        // The file name is fixed, so every save replaces the previous head picture; saveBitmap
        // deletes any existing file first.
        String userHeadPicPath = Environment.getExternalStorageDirectory() + "/"
                + USER_HEAD_PIC_NAME;
        boolean saved = saveBitmap(clippedBitmap, userHeadPicPath);
        Intent result = new Intent();
        // The path is attached even when saving failed; the result code is what tells the caller
        // whether the file is usable.
        result.putExtra(CROP_IMAGE_KEY, userHeadPicPath);
        // A clip that could not be written hands the caller RESULT_CANCELED.
        setResult(saved ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }

    @Override
    public void initData() {
        String path = getIntent().getStringExtra(PATH_EXTRA_KEY);
        // Rotation is read from the original file before decoding, because the decoded bitmap
        // carries no EXIF data.
        int rotation = readExifRotation(path);
        sourceBitmap = decodeBitmap(path);
        if (sourceBitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // The JPEG is encoded at quality 100 only to measure its size; the bytes are
                // thrown away.
                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int sizeKb = baos.toByteArray().length;
                // Example: 1,300,000 bytes becomes 1269 KB, then 1269 / 500 is an int division
                // giving 2, so each side is divided by sqrt(2) ≈ 1.414 and 1080x1920 turns into
                // about 764x1358. Sizes from 501 to 999 KB give ratio 1 and keep the dimensions.
                sizeKb = sizeKb / 1024;
                if (sizeKb > 500) {
                    double ratio = sizeKb / 500;
                    double w = sourceBitmap.getWidth() / Math.sqrt(ratio);
                    double h = sourceBitmap.getHeight() / Math.sqrt(ratio);
                    // The same divisor applies to both sides, so the aspect ratio is kept; the old
                    // bitmap is recycled if a new one is returned.
                    sourceBitmap = scaleBitmap(sourceBitmap, w, h);
                }

                // A zero rotation shows the bitmap as decoded. Otherwise the rotated copy is
                // shown, and sourceBitmap is left pointing at the recycled original.
                if (rotation == 0) {
                    if (!sourceBitmap.isRecycled()) {
                        clipImageLayout.setImageBitmap(sourceBitmap);
                    }
                } else {
                    if (!sourceBitmap.isRecycled()) {
                        clipImageLayout.setImageBitmap(rotateBitmap(rotation, sourceBitmap));
                    }
                }
            } catch (Exception e) {

            } finally {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            // Finishing without setResult hands the caller RESULT_CANCELED.
            finish();
        }
    }

    /**
     * 保存到本地
     */
    private boolean saveBitmap(Bitmap bm, String filePath) {
        // Any existing file is deleted and recreated, so a failure after the delete leaves no head
        // picture on disk.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            // True means the stream was opened, written and flushed without an IOException; the
            // close in finally still runs before returning.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 根据路径获取图片
     */
    private Bitmap decodeBitmap(String path) {

        // A null path yields null, which makes initData finish the screen.
        if (path == null) {
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inDither = false;
        // 临时分配
        opts.inPurgeable = true;
        opts.inTempStorage = new byte[32 * 1024];

        FileInputStream is = null;
        Bitmap bmp = null;
        // Decoding errors are printed and swallowed, so the caller only ever sees a bitmap or
        // null.
        try {
            // 处理缩放并加载到内存
            bmp = decodeScaledBitmap(path);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }

    /**
     * 根据屏幕大小动态缩放图片
     */
    public Bitmap decodeScaledBitmap(String path) {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The screen size in pixels is the target the decoded image is downsampled toward.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // 设置缩放比例
        opts.inSampleSize = calculateInSampleSize(opts, width, height);
        opts.inJustDecodeBounds = false;
        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * 计算缩放比例 - 根据显示的图片大小和原图大小
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                     int reqHeight) {
        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Example: a 4000x3000 photo on a 1080x1920 screen gives widthRatio round(3.70) = 4 and
        // heightRatio round(1.56) = 2. The larger value, 4, is used. An image within the screen on
        // both sides keeps 1, so it is never enlarged.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // 取宽和高中较大的比率作为inSampleSize的值
            inSampleSize = heightRatio <= widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    /**
     * 解决拍照旋转的问题
     *
     * @return the rotation of the image
     */
    private int readExifRotation(String filePath) {
        // 读取图片旋转后的角度
        int rotation = 0;
        // A missing orientation tag reads as ORIENTATION_NORMAL. Mirrored or transposed values
        // fall to the default case and give 0, so only the four pure rotations are corrected.
        try {
            ExifInterface ex = new ExifInterface(filePath);
            int tag = ex.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (tag) {
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }
        } catch (Exception e) {
            // A null path makes ExifInterface throw NullPointerException, so it is caught too.
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * 将图片按照某个角度进行旋转
     *
     * @param bm 需要旋转的图片
     * @param degree 旋转角度
     * @return 旋转后的图片
     */
    private Bitmap rotateBitmap(int degree, Bitmap bm) {
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        // A positive angle turns clockwise on screen; at 90 or 270 the output's width and height
        // are swapped.
        matrix.postRotate(degree);
        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
        Bitmap returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
        // createBitmap can return the input itself when no transform is needed, so the source is
        // recycled only when a new bitmap was made. Callers must not touch bm afterwards.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    /**
     * 按照制定大小缩放bitmap
     *
     * @param bm 原始的bitmap
     * @param newWidth 新图的宽
     * @param newHeight 新图的高
     * @return 缩放后的的图片
     */
    public static Bitmap scaleBitmap(Bitmap bm, double newWidth, double newHeight) {
        // 获得位图的宽与高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Each axis gets its own factor, so unequal factors would stretch the image. Example:
        // 1080x1920 scaled to 764x1358 gives about 0.707 on both axes.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Filtering is turned on in the createBitmap call below, which smooths the downscaled
        // pixels.
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        // As in rotateBitmap, the input is recycled only when a different bitmap comes back.
        if (bm != newbm) {
            bm.recycle();
        }
        return newbm;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null and isRecycled checks cover a screen that finished before decoding, or a bitmap
        // already recycled by rotation.
        if (null != sourceBitmap && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (null != clippedBitmap && !clippedBitmap.isRecycled()) {
            clippedBitmap.recycle();
            clippedBitmap = null;
        }
    }
}
