package com.dordetra.newteacherproject.takephoto.compress;

/**
 * 压缩参数
 * <p>
 * for 压缩配置
 */

public class CompressConfig {

    /**
     * Longest side in pixels. These static fields apply to every compression.
     */
    public static int maxPixel = 1200; // 最长边的长度

    /**
     * 100 * 1024 = 102400 bytes.
     */
    public static int maxSize = 100 * 1024; //最大文件大小

    //是否启用像素压缩
    public static boolean enablePixelCompress = true;
    //是否启用质量压缩
    public static boolean enableQualityCompress = true;
    //是否保留压缩后的原图
    public static boolean enableReserveRaw = true;
}
