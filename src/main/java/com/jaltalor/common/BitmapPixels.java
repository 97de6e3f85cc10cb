/*
 * Loads an image from the app's assets under a fixed path prefix, decodes it with BitmapFactory
 * and copies every pixel into a flat ARGB int array, or returns a one-element zero array when
 * opening or decoding fails.
 */
package com.jaltalor.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.StringDecoder;

import java.io.IOException;
import java.io.InputStream;

/**
 * 提供从 assets 中加载图像并提取其像素数据的工具类。
 */
public class BitmapPixels {

    /**
     * 从 assets 中加载图像并以整型数组形式返回其像素数据。
     *
     * @param context  应用程序上下文，用于访问 assets。
     * @param filename 图像文件名（会加上固定的路径前缀），包含扩展名。
     * @return 包含图像像素数据的一维整型数组，每个像素按 ARGB 格式存储；读取失败时返回只含一个 0 的数组。
     */
    public static int[] loadPixels(Context context, String filename) {
        AssetManager assetManager = context.getAssets();
        try (InputStream is = assetManager.open(StringDecoder.decode(new byte[]{}, "") + filename)) {
            Bitmap bm = BitmapFactory.decodeStream(is);
            // decodeStream gives null for data it cannot decode; throwing here sends that case to
            // the same fallback as a missing asset.
            if (bm == null) {
                throw new IOException(filename);
            }
            int width = bm.getWidth();
            int height = bm.getHeight();
            LogUtils.log(StringDecoder.decode(new byte[]{}, "") + width + StringDecoder.decode(new byte[]{}, "") + height);
            // Rows are laid out one after another with a stride of width: a 3x2 image gives 6
            // ints, and pixel (x=2, y=1) is at index 1*3+2 = 5.
            int[] pixels = new int[width * height];
            bm.getPixels(pixels, 0, width, 0, 0, width, height);
            return pixels;
        } catch (IOException e) {
            e.printStackTrace();
            int[] data = new int[1];
            data[0] = 0x0;
            return data;
        }
    }
}
