/*
 * Builds, reshapes and stores Android bitmaps. It can render a drawable resource into an ARGB_8888
 * bitmap, clip an image to a circle or rounded rectangle, scale it, decode Base64 images, and
 * write either PNG data or raw pixel bytes to files. The clipping methods first draw an opaque
 * mask shape on a fresh canvas, then draw the source with SRC_IN, so only the source pixels inside
 * the mask survive. The raw-byte savers copy the bitmap's pixel memory into a heap array, can
 * reorder bytes within each pixel in place, and pass the array to BaseFileUtil.copyFile.
 */
package cn.galritra.common.unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import cn.galritra.common.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapUtil {


    /**
     * The bitmap takes the drawable's intrinsic width and height, so a drawable that reports -1
     * (no intrinsic size) makes createBitmap throw. setBounds then stretches the drawable over the
     * whole canvas before it is drawn.
     */
    private static Bitmap getBitmap(Context context, int vectorDrawableId) {
        Drawable drawable = context.getDrawable(vectorDrawableId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 将正方形的Bitmap转换为圆形Bitmap
     */
    public static Bitmap circleBitmap(Bitmap bitmap) {

        // Only the width is read and the output is always width by width, so the source should be
        // square; any rows below that square are dropped.
        int width = bitmap.getWidth();
        Bitmap newBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Integer division gives the center and the radius, e.g. width 101 gives center (50,50)
        // and radius 50.
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);
        // SRC_IN masks against what is already on the canvas, so the bitmap has to be drawn after
        // the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return newBitmap;
    }

    /**
     * 缩放图片
     */
    public static Bitmap zoom(Bitmap bm, float newWidth, float newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = newWidth / width;
        // Each axis is scaled on its own, so the aspect ratio is not kept: scaling 200×100 to
        // 100×100 gives factors 0.5 and 1.0.
        float scaleHeight = newHeight / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newBm;
    }

    /**
     * 保存bitmap
     */
    public static Boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(path);
            // For a path with no parent directory this is null; the NullPointerException on the
            // next line is caught below and becomes false.
            File parentFile = file.getParentFile();
            if (parentFile.exists() || parentFile.mkdirs()){
                fileOutputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }else {
                return false;
            }
        } catch (Exception e){
            Logger.e("BitmapUtil","saveBitmap: ",e);
            return false;
        }finally {
            // The stream is closed on every exit path; a failure to close is only logged and does
            // not change the returned value.
            try {
                if (fileOutputStream != null){
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                Logger.e("BitmapUtil","saveBitmap: ",e);
            }
        }
        return true;
    }


    public static Boolean saveBytes(Bitmap bitmap,String path){
        // The buffer is exactly getByteCount bytes, the size copyPixelsToBuffer fills. The file
        // gets the pixels in the bitmap's own config with no header, so whoever reads it must
        // already know the width, height and format.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        //把像素数给buffer
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] result = byteBuffer.array();
        return saveBytes(result,path);
    }


    public static Boolean saveBytes(byte[] bytes,String path) {
        return BaseFileUtil.copyFile(new ByteArrayInputStream(bytes),path);
    }

    public static Boolean saveBytesTo3553(Bitmap bitmap,String path){
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        //把像素数给buffer
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] result = byteBuffer.array();
        return saveBytesTo3553(result,path);
    }
    /**
     * Rewrites the caller's array in place before saving by swapping each byte pair, e.g.
     * {0x12,0x34} is saved as {0x34,0x12}. The length must be even, or the last step reads past
     * the end and throws.
     */
    public static Boolean saveBytesTo3553(byte[] bytes,String path) {
        // swap the two bytes of each 16-bit pixel
        for (int i = 0; i < bytes.length; i+=2) {
            byte temp = bytes[i+1];
            bytes[i+1]=bytes[i];
            bytes[i] = temp;
        }
        return BaseFileUtil.copyFile(new ByteArrayInputStream(bytes),path);
    }
    public static Boolean saveBytesTo8888(Bitmap bitmap,String path){
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        //把像素数给buffer
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] result = byteBuffer.array();
        return saveBytesTo8888(result,path);
    }
    /**
     * Also swaps in place: bytes 0 and 2 of each 4-byte group trade places, so R,G,B,A from an
     * ARGB_8888 copy is saved as B,G,R,A.
     */
    public static Boolean saveBytesTo8888(byte[] bytes,String path) {
        // Fewer than 4 bytes do not hold one whole pixel, so false is returned and no file is
        // written.
        if(bytes.length<4){
            return false;
        }
        Logger.i("saveBytesTo8888 length = "+bytes.length);
        // swap the first and third byte of each 4-byte pixel
        for (int i = 0; i < bytes.length; i+=4) {
            byte temp = bytes[i];
            bytes[i]=bytes[i+2];
            bytes[i+2] = temp;
        }
        return BaseFileUtil.copyFile(new ByteArrayInputStream(bytes),path);
    }

    /**
     * 获取圆角位图的方法
     *
     * @param bitmap 需要转化成圆角的位图
     * @param pixels 圆角的度数，数值越大，圆角越大
     * @return 处理后的圆角位图
     */
    public static Bitmap roundedBitmap(Bitmap bitmap, int pixels) {
        // The output keeps the source size. pixels is the corner radius used on both the x and y
        // axes of each corner.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Fills with transparent black, so everything outside the rounded rectangle drawn next
        // stays transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Using the same rect as source and destination copies the bitmap at 1:1, with no scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * 将Drawable转化为Bitmap
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int vectorDrawableId) {
        // Renders the same way as getBitmap but resolves the resource through ContextCompat; a
        // drawable with no intrinsic size (-1) makes createBitmap throw.
        Drawable drawable = ContextCompat.getDrawable(context, vectorDrawableId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 将bitmap转成byte数组
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compression has to finish before recycle, because a recycled bitmap can no longer be
        // read. When needRecycle is true, the caller must not use the bitmap afterwards.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 解析base64图片
     * @param scale 比例
     */
    public static Bitmap base64ToBitmap(String base64String, float scale) {
        if (base64String == null){
            return null;
        }
        // Only the JPEG data-URL prefix is removed; any other prefix, such as a PNG one, stays in
        // the string given to the decoder.
        if (base64String.startsWith("data:image/jpeg;base64,")) {
            base64String = base64String.replace("data:image/jpeg;base64,", "");
        }
        // 将 Base64 字符串转换为字节数组
        byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
        // 将字节数组解码为 Bitmap 对象
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

        // decodeByteArray returns null for bytes it cannot decode, and that null is passed back.
        // Sizes are truncated toward zero, e.g. 401×300 at scale 0.5 gives 200×150. A scale that
        // truncates a side to 0 makes createScaledBitmap throw.
        if (bitmap != null) {
            int width = (int) (bitmap.getWidth() * scale);
            int height = (int) (bitmap.getHeight() * scale);
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

}
