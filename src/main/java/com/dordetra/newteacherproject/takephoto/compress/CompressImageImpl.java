package com.dordetra.newteacherproject.takephoto.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dordetra.newteacherproject.takephoto.modle.TImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Compresses a list of images by the CompressConfig rule, on a worker thread, and reports on the
 * main thread. The rule: an image whose file is at most maxSize bytes and whose longest side is
 * at most maxPixel is used as it is. Otherwise (with pixel compression on) it is scaled down so
 * its longest side is at most maxPixel, then (with quality compression on) saved as JPEG at the
 * highest quality, in steps of 5 from 100, whose size is at most maxSize (or at the lowest step).
 * With enableReserveRaw the copy goes to the app's cache folder and the original stays; without
 * it the original file is overwritten. Each image gets its compressPath; if any image fails, the
 * failure is reported with the whole list.
 */
public class CompressImageImpl implements CompressImageLister {

    private static final int QUALITY_STEP = 5;

    private final Context context;
    private final ArrayList<TImage> images;
    private final CompressResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CompressImageImpl(Context context, ArrayList<TImage> images, CompressResultListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.images = images;
        this.listener = listener;
    }

    public static CompressImageImpl of(Context context, ArrayList<TImage> images, CompressResultListener listener) {
        return new CompressImageImpl(context, images, listener);
    }

    @Override
    public void compress() {
        if (images == null || images.isEmpty()) {
            report(false, "没有图片");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                for (TImage image : images) {
                    try {
                        String path = compressImage(image.getOriginalPath());
                        image.setCompressPath(path);
                        image.setCompressed(true);
                    } catch (IOException e) {
                        image.setCompressed(false);
                        error = e.getMessage();
                    }
                }
                report(error == null, error);
            }
        }).start();
    }

    private void report(final boolean success, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onCompressSuccess(images);
                } else {
                    listener.onCompressFailed(images, msg);
                }
            }
        });
    }

    /**
     * Compresses the file at path by the rule and returns the path to upload.
     */
    String compressImage(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            throw new IOException("图片路径为空");
        }
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            throw new IOException("图片不存在:" + path);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("不是图片:" + path);
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        boolean pixelsOk = !CompressConfig.enablePixelCompress || longest <= CompressConfig.maxPixel;
        boolean sizeOk = !CompressConfig.enableQualityCompress || file.length() <= CompressConfig.maxSize;
        if (pixelsOk && sizeOk) {
            return path;
        }

        Bitmap bitmap = decode(path, bounds, longest);
        if (bitmap == null) {
            throw new IOException("图片读取失败:" + path);
        }
        byte[] bytes = encode(bitmap);
        bitmap.recycle();

        File out = CompressConfig.enableReserveRaw ? newCacheFile(file) : file;
        FileOutputStream fos = new FileOutputStream(out);
        try {
            fos.write(bytes);
        } finally {
            fos.close();
        }
        return out.getAbsolutePath();
    }

    /**
     * Decodes the image, scaled so its longest side is at most maxPixel when pixel compression is
     * on.
     */
    private Bitmap decode(String path, BitmapFactory.Options bounds, int longest) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        boolean scale = CompressConfig.enablePixelCompress && longest > CompressConfig.maxPixel;
        if (scale) {
            // power-of-two sampling while the result stays at least maxPixel long
            while (longest / (options.inSampleSize * 2) >= CompressConfig.maxPixel) {
                options.inSampleSize *= 2;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || !scale) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int max = Math.max(w, h);
        if (max <= CompressConfig.maxPixel) {
            return bitmap;
        }
        float ratio = (float) CompressConfig.maxPixel / max;
        int newW = Math.max(1, Math.round(w * ratio));
        int newH = Math.max(1, Math.round(h * ratio));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newW, newH, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * JPEG bytes at quality 100, lowered in steps of 5 (with quality compression on) until they
     * fit maxSize or the quality reaches 5.
     */
    private byte[] encode(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (CompressConfig.enableQualityCompress && baos.size() > CompressConfig.maxSize
                && quality > QUALITY_STEP) {
            quality -= QUALITY_STEP;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    private File newCacheFile(File original) {
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = original.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        return new File(dir, base + "_" + System.currentTimeMillis() + ".jpg");
    }
}
