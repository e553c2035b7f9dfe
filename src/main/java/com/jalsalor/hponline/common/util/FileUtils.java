/*
 * Small static helpers for files and images: closing a stream quietly, creating an app folder
 * under external storage, taking the last path segment, and turning image data into Base64 text.
 * compressImage and getImageBinary1 are meant to be used together: the first returns a JPEG stream
 * whose quality has been lowered in steps, and the second Base64-encodes whatever that stream
 * holds. The methods share no state between calls.
 */
package com.jalsalor.hponline.common.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileUtils {
    /**
     * Measured in KB: 20 * 1024 = 20480 KB, which is 20 MB.
     */
    private static int FREE_SD_SPACE_NEEDED_TO_CACHE = 20 * 1024;//SD卡最小容量 20M ，单位KB
    /**
     * Also measured in KB: 10 * 1024 = 10240 KB, which is 10 MB.
     */
    private static int CACHE_SIZE = 10 * 1024;//缓存文件夹不超过10M CACHE_SIZE

    /**
     * 关闭流
     *
     * @param closeable
     */
    public static void close(Closeable closeable) {
        // A null argument does nothing, and any IOException from close is swallowed, so the caller
        // never learns that closing failed.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {

        }
    }

    public static String getEnvironmentPath() {
        File file = new File(Environment.getExternalStorageDirectory(), "hpOnline");
        // mkdir creates only this one level and its result is ignored, so the path is returned
        // even if the folder could not be made.
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getPath();
    }

    /**
     * 获取路径中的文件名
     *
     * @param pathandname
     * @return
     */
    public static String getFileName(String pathandname) {
        // Only '/' counts as a separator. For example, "a/b/c.png" gives "c.png", a trailing "/"
        // gives "", and a string with no '/' comes back unchanged.
        int start = pathandname.lastIndexOf("/");
        if (start != -1) {
            String fileName = pathandname.substring(start + 1, pathandname.length());
            pathandname = fileName;
            return pathandname;
        } else {
            return pathandname;
        }

    }

    /**
     * 将图片转换成base64
     *
     * @return
     */
    public static String getImageBinary(Bitmap bitmap) {


        String imageBinary = "";
        if (bitmap == null) {
            return imageBinary;
        }
        Log.e("compressImage", "开始二进制");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapBytes = baos.toByteArray();
        // The DEFAULT flag wraps the Base64 output with line breaks, so the result can contain
        // newline characters.
        imageBinary = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        return imageBinary;
    }

    /**
     * @Description 按JPEG质量压缩图片，直到不大于100kb
     */
    public static ByteArrayOutputStream compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 60, baos);// 质量压缩方法，以60的质量压缩，把压缩后的数据存放到baos中
        int options = 60;
        // Integer division truncates the size, so 100.9 KB counts as 100 and ends the loop.
        // Quality drops 60, 50, 40 and so on down to 0, and the loop stops at 0 even if the data
        // is still too large. Example: 250 KB at quality 60, 140 KB at 50, 95 KB at 40, so the
        // quality-40 bytes are returned.
        while (baos.toByteArray().length / 1024 > 100 && options > 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            // Without the reset, the next compress call would append to the old bytes instead of
            // replacing them.
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }

        return baos;

    }

    /**
     * @param baos
     * @Description 把图片的二进制文件转换成字符串
     */
    public static String getImageBinary1(ByteArrayOutputStream baos) {


        String imageBinary = "";
        if (baos == null) {
            return imageBinary;
        }
        Log.e("compressImage", "开始二进制");
        // This encodes the stream's current contents, so an empty stream gives an empty string.
        byte[] bitmapBytes = baos.toByteArray();
        imageBinary = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        return imageBinary;
    }
}
