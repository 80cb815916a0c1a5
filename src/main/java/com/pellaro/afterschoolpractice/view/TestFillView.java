/*
 * A fill-in-the-blank question view that combines an HTML question in a WebView, a list for
 * matching items and an embedded audio player. The constructor inflates the layout, gives the
 * WebView a grey background with zoom off, and sends any link navigation to the ImageShow
 * activity. The WebView is filled by setWebView, the list by setAdapter and
 * setOnItemClickListener, and the player by setmVidio. pause and initMediaPlayer reach the player
 * only while it is visible, so setmVidio decides whether those calls do anything.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.Activity.ImageShow;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.afterschoolpractice.utils.TestUtils;

/**
 * 填空题
 */
@SuppressWarnings("deprecation")
public class TestFillView extends FrameLayout {
    private Context context;
    public mySoundPlayerView mVidio;
    private Button btnTouch;
    private WebView webView;
    private NoScrollListView lv_matching;


    public TestFillView(final Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.khlx_activity_question_type_fill, null);
        webView = (WebView) view.findViewById(R.id.web);
        lv_matching = (NoScrollListView)view.findViewById(R.id.lv_matching);
        webView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        webView.getSettings().setSupportZoom(false);
        // Returning true stops the WebView from loading the URL itself. Every link, not only
        // images, opens ImageShow with the URL as the "url" extra.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(context, ImageShow.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                return true;
            }

        });

        mVidio = (mySoundPlayerView) view.findViewById(R.id.m_vidio);
        addView(view);
    }

    /**
     * 填充试题内容
     * @param str
     */
    public void setWebView(String str) {
        // Content goes through TestUtils.replace before loading. A null base URL means relative
        // links have no base to resolve against.
        str = TestUtils.replace(context, str);
        webView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
    }

    /**
     * 音频
     *
     * @param url
     */
    public void setmVidio(String url) {
        // A non-empty url only reveals the player; the url itself is not passed to it. A null or
        // empty url leaves the visibility as it was.
        if (!StringUtils.isNullOrEmpty(url)) {
            mVidio.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 拿到音频，进行初始化，播放等操作
     *
     * @return
     */
    public mySoundPlayerView getScrollView() {
        return mVidio;
    }
    
    public void pause() {
        // A hidden player is skipped, so questions without audio ignore pause requests.
        if (mVidio.getVisibility() == View.VISIBLE) {
            mVidio.pause();
        }
    }
    
    public void initMediaPlayer(boolean isReplay) {
        // Same visibility gate as pause, so only a player revealed by setmVidio gets initialised.
        if (mVidio.getVisibility() == View.VISIBLE) {
            mVidio.initMediaPlayer(isReplay);
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener ontouch) {
        // btnTouch is never assigned in this class, so the listener goes to this view when it is
        // unset.
        if (btnTouch != null) {
            btnTouch.setOnTouchListener(ontouch);
        } else {
            super.setOnTouchListener(ontouch);
        }
    }

    /**
     * 绑定ListView的监听器
     * @param listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        lv_matching.setOnItemClickListener(listener);
    }

    /**
     * 填充ListView的数据
     * @param adapter
     */
    public void setAdapter(BaseAdapter adapter){
        lv_matching.setAdapter(adapter);
    }

}
