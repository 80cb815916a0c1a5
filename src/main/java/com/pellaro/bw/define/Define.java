/*
 * Holds the numeric ids of the book series and builds file paths under a bw folder at the root of
 * external storage. Book folders are the bookId plus a fixed "_1" suffix. Word sound and test
 * paper paths hang off a download record's own book path. Only getWordSoundSavePath creates a
 * folder.
 */
package com.pellaro.bw.define;

import android.os.Environment;
import android.util.Log;

import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;

import java.io.File;

public class Define
{

    // 每个体系的标识
    public static final String BW_BOOK_TYPE_CH = "5262";// 初中
    public static final String BW_BOOK_TYPE_JC = "5271";// 剑桥
    public static final String BW_BOOK_TYPE_SW = "5272";// 思维

    public static final String BW_BOOK_TYPE_YP = "5263";// 幼儿

    // 音视频存储路径
    public static final String SAVEPATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath().toString()
            + "/bw/";

    /**
     * 获取教材存储的文件夹路径：形如：/bw/5263_1 并没有创建文件夹
     */
    public static String getSavePath(String bookId)
    {

        return SAVEPATH + bookId + "_1";

    }

    /**
     * 获取教材存储的文件夹路径：形如：/bw/5263_1_ 并没有创建文件夹
     */
    public static String getSaveBookPath(String bookId)
    {

        return SAVEPATH + bookId + "_1_";

    }

    /**
     * <p>
     * Description: 视频存放的文件夹路径
     */
    public static final String SAVEVIDEOPATH = "/video/word/";

    // 测试卷存放的文件夹路径
    public static final String SAVEPAPERPATH = "/video/paper/";

    /**
     * <p>
     * Description: 获取单词发音文件的存放路径
     */
    public static final String getVideoSavePath(DownLoadFileInfo downLoadFile, String bookId,
            String amrMaterial)
    {
        Log.e("fayin ",
                downLoadFile.getSaveBookPath() + SAVEVIDEOPATH + amrMaterial);
        // Joins the record's book path, /video/word/ and the file name, so a.amr gives the book
        // path followed by /video/word/a.amr.
        return downLoadFile.getSaveBookPath() + SAVEVIDEOPATH + amrMaterial;
    }

    // 测试卷保存路径
    public static final String getPaperSavePath(DownLoadFileInfo downLoadFile, String bookId,
            String amrMaterial)
    {
        Log.e("......",
                downLoadFile.getSaveBookPath() + SAVEVIDEOPATH + amrMaterial);
        return downLoadFile.getSaveBookPath() + SAVEPAPERPATH + amrMaterial;
    }

    public static final String getWordSoundSavePath(String fileName)
    {
        // The temp folder is made on demand, along with the bw folder itself; mkdirs' result is
        // not checked, so the path is returned even if the folder could not be made.
        File dir = new File(SAVEPATH + "temp/");
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator + fileName;
    }

}
