package com.pellaro.bw.readskyland.activity;

import com.pellaro.bw.recitewoedl.activity.ReciteChapterSelectActivity;

/**
 * 阅读空间练习的章节选择（同 ReciteChapterSelectActivity）
 */
public class ReadChapterSelectActivity extends ReciteChapterSelectActivity {
}
