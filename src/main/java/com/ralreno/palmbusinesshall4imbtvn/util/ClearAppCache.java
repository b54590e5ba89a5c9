package com.ralreno.palmbusinesshall4imbtvn.util;

/**
 * 清除应用缓存。清除工作由 DataCleanManager 完成，设置界面只持有该类型的字段
 */
public class ClearAppCache {
}
