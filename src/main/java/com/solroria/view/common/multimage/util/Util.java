/*
 * Keeps the user's selected image paths as one comma-separated string under a single ConfigUtil
 * key, and turns that string back into a list, rewrites it or removes it.
 */
package com.solroria.view.common.multimage.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Some function help methods.
 * 
 * 
 */
public class Util
{

    /**
     * 获取以选择的图片列表。
     * 
     * @param context
     * @return 图片列表
     */
    public static ArrayList<String> getSeletedImages(Context context)
    {
        ArrayList<String> list = new ArrayList<String>();
        String seletedImages = ConfigUtil.getInstance(context).get(ConfigUtil.C_SELECTED_IMAGES);
        // A missing or empty stored value yields an empty list, never null.
        if (!TextUtils.isEmpty(seletedImages))
        {
            String[] tmps = seletedImages.split(",");
            for (String path : tmps)
            {
                // Empty pieces, such as the one between two adjacent commas, are skipped so they
                // never appear as paths.
                if (!TextUtils.isEmpty(path))
                {
                    list.add(path);
                }
            }
        }
        return list;
    }

    /**
     * 保存用户已选择的图片
     * 
     * @param context
     * @param selectedImages 已选择图片
     */
    public static void saveSelectedImags(Context context, ArrayList<String> selectedImages)
    {
        // A null list leaves the stored value unchanged; an empty list stores an empty string,
        // which reads back as an empty list.
        if (selectedImages != null)
        {
            StringBuffer sb = new StringBuffer("");
            for (String path : selectedImages)
            {
                // Every path is followed by a comma, so ["a.jpg", "b.jpg"] is stored as
                // "a.jpg,b.jpg,"; the trailing comma adds no entry when read back.
                sb.append(path).append(",");
            }
            ConfigUtil.getInstance(context).save(ConfigUtil.C_SELECTED_IMAGES, sb.toString());
        }
    }

    public static void clearSelectedImages(Context context)
    {
        ConfigUtil.getInstance(context).remove(ConfigUtil.C_SELECTED_IMAGES);
    }
}
