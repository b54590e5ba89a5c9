package com.ralreno.palmbusinesshall4imbtvn.util;

/**
 * Glide 图片缓存。Glide 的磁盘缓存在应用缓存目录下，随 DataCleanManager 一起清除
 */
public class GlideCacheUtil {
}
