package com.sm.pl.loader.image;

/**
 * Kinds of result a load can produce; FILE treats it as a file.
 */
public enum ImageType {
    BITMAP,//正常位图
    DRAWABLE,//Drawable类型
    GIF,//gif图片
    FILE//当成文件
}
