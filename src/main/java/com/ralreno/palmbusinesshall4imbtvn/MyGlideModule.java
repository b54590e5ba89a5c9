/*
 * Glide configuration hook: applyOptions sets the bitmap decode format to Glide's default, and
 * registerComponents adds nothing, leaving Glide's built-in loaders in place.
 */
package com.ralreno.palmbusinesshall4imbtvn;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide配置
 */
public class MyGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.DEFAULT); //设置图片解码格式
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
