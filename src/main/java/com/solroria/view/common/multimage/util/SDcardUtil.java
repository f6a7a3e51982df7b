/*
 * Reports whether external storage is currently mounted by comparing the platform storage state
 * with the mounted constant.
 */
package com.solroria.view.common.multimage.util;

import android.os.Environment;

/**
 * SD卡相关的辅助类
 *
 */
public class SDcardUtil {

    /**
     * 判断手机是否有SD卡。
     * 
     * @return 有SD卡返回true，没有返回false。
     */
    public static boolean hasExternalStorage()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }
}
