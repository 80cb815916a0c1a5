/*
 * Shows the details of one vocabulary word and lets the user step through a list of words with
 * buttons or horizontal swipes. The launching intent picks one of three sources. From the
 * word-list and meaning screens, the word list arrives as JSON, and each word's meanings,
 * pronunciation, affixes, irregular forms and phrases are read from a local SQLite database under
 * the downloaded chapter's path. From the home screen, each word is fetched through CallService,
 * the reply is cached in preferences under wordKey, and later lookups parse that cached JSON. init
 * fills the header and meaning list for the word at index, and the radio tabs swap the adapter
 * shown in the single ListView, showing an empty-data panel when a tab has nothing; root, prefix
 * and suffix data are gathered on a worker thread and handed back to the UI through a Handler
 * message.
 */
package com.pellaro.bw.student.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.base.widgets.DialogLoadingView;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.db.DBUtils;
import com.pellaro.bw.define.Define;
import com.pellaro.bw.model.BookWordInfo;
import com.pellaro.bw.model.BookWordMean;
import com.pellaro.bw.model.NonRegular;
import com.pellaro.bw.model.PhraseWordVO;
import com.pellaro.bw.model.Pronounce;
import com.pellaro.bw.model.RootPreSufWord;
import com.pellaro.bw.model.TodayWords;
import com.pellaro.bw.model.WordFixMean;
import com.pellaro.bw.model.WordMeanExample;
import com.pellaro.bw.student.Adapter.WordDetailsAdapter;
import com.pellaro.bw.student.Adapter.WordEnAdapter;
import com.pellaro.bw.student.Adapter.WordMorpAdapter;
import com.pellaro.bw.student.Adapter.WordNominalAdapter;
import com.pellaro.bw.student.Adapter.WordPhraseAdapter;
import com.pellaro.bw.utils.DownLoadWordSoundUtil;
import com.pellaro.bw.utils.Tools;
import com.pellaro.bw.utils.custom.WordPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单词详细页
 */
public class WordDetailsActivity extends BaseActivity  implements View.OnClickListener , RadioGroup.OnCheckedChangeListener,GestureDetector.OnGestureListener
{
	 //单词列表跳转标识
	 public static String fromWordList = "单词列表";
	 //单词释义跳转标识
	 public static String fromWordShiYi = "单词释义";
	 //首页黑白灰跳转标识
	 public static String fromWordIndex = "首页黑白灰";
	
	 //当前单词下标
	 private int index = 0;
	
	 //单词数据缓存键
	 private static String wordKey = "WordDetailsWordInfo"; 
	 
	 /**
	  * Book and chapter ids used to find the downloaded chapter (database folder, sound files) and
	  * passed to the meaning adapter; initData sets them only in the two database modes.
	  */
	 private String bookId;
	 private String makeupId;
	
	// 滑动翻页的距离
	 private static float FLIP_DTSTANCE = 150;
	
	 private MyApp app; 
	 /**
	  * Pronounce id of the current word's first meaning; it stays -1 until a database word with at
	  * least one meaning is shown.
	  */
	 private int pronounceId = -1;
	
	 private TextView tv_words;
	 private TextView tv_root;
	 private ListView lv_contents;
	 private RadioButton rb_rb1;
	
	 private TextView tv_title_unit;
	 private LinearLayout ll_previous;
	 private LinearLayout ll_next;
	 private LinearLayout btn_cancel;
	 private ImageView iv_playingWords;
	
	 private HorizontalScrollView hs_unit_parent;
	 private RadioGroup rg_rb;
	
	 private WordDetailsAdapter wordDetailsAdapter;
	
	 /**
	  * Meanings of the word at index; init replaces this list for each word, and the meaning,
	  * irregular-form and English tabs read it.
	  */
	 private List<BookWordMean> bookWordMeans;
	 /**
	  * Word list for the word-list and meaning-screen modes; index points into it.
	  */
	 private List<BookWordInfo> bookWords;
	 /**
	  * Root, prefix and suffix entries, filled by the worker thread and read by mHander once
	  * message 0 arrives.
	  */
	 private List<RootPreSufWord> words;
	 /**
	  * Home-screen word list; only the word ids are taken from it, and the details come from the
	  * cached server reply.
	  */
	 private List<TodayWords> wordsData;
	 private List<Pronounce> pronouncesData;
	 private List<PhraseWordVO> phraseWordVOsData;
	 /**
	  * Opened in initData for the two database modes and closed by the back button; in home-screen
	  * mode it is never opened, which is why each database read sits behind a mode check.
	  */
	 private DBUtils dbUtils;
	
	 private Context context;
	
	 private RelativeLayout lay_home_null;
	 private TextView tv_error;
	 private RatingBar rb_img;
	 /**
	  * Fed every touch from dispatchTouchEvent, with this activity as its listener, so onFling can
	  * turn pages.
	  */
	 private GestureDetector word;
	
	 /**
	  * Marks which screen launched the activity; it is compared against the three public markers
	  * to choose where data comes from.
	  */
	 String fromType;
	 /**
	  * Loading dialog created and shown when the affix tab is picked, and dismissed in mHander
	  * when the worker is done.
	  */
	 DialogLoadingView progressDialog;
	
	 @Override
	 public void onCreate(Bundle savedInstanceState)
	 {
	     // The content view is set before the base onCreate runs, so any view lookup made during
	     // that call already finds this layout's views.
	     setContentView(R.layout.activity_word_detail);
	    
	     super.onCreate(savedInstanceState);
	 }
	
	 @Override
	 public void initControl()
	 {
	     // Created here because getCurRootPreSufWord clears and refills it on each affix request.
	     words = new ArrayList<RootPreSufWord>();
	     ll_previous = (LinearLayout) findViewById(R.id.ll_previous);
	     ll_previous.setOnClickListener(this);
	
	     ll_next = (LinearLayout) findViewById(R.id.ll_next);
	     ll_next.setOnClickListener(this);
	
	     lay_home_null = (RelativeLayout) findViewById(R.id.lay_home_null);
	     lay_home_null.setVisibility(View.GONE);
	     tv_error = (TextView) lay_home_null.findViewById(R.id.tv_error);
	     tv_error.setText("暂无数据");
	
	     hs_unit_parent = (HorizontalScrollView) findViewById(R.id.hs_unit_parent);
	     rb_img = (RatingBar) findViewById(R.id.rb_img);
	     iv_playingWords = (ImageView) findViewById(R.id.iv_playingWords);
	     iv_playingWords.setOnClickListener(this);
	     lv_contents = (ListView) findViewById(R.id.lv_contents);
	
	     rg_rb = (RadioGroup) findViewById(R.id.rg_document_manager);
	     rg_rb.setOnCheckedChangeListener(this);
	
	     btn_cancel = (LinearLayout) findViewById(R.id.btn_cancel);
	     btn_cancel.setOnClickListener(this);
	
	     rb_rb1 = (RadioButton) findViewById(R.id.rb_rb1);
	     tv_words = (TextView) findViewById(R.id.tv_words);
	     tv_root = (TextView) findViewById(R.id.tv_root);
	     tv_title_unit = (TextView) findViewById(R.id.tv_title);
	     lv_contents.setVisibility(View.VISIBLE);
	     // The activity itself is the gesture listener, so onFling drives paging.
	     word = new GestureDetector(this, this);
	     hs_unit_parent.setVisibility(View.VISIBLE);
	     // initData runs after the views are found, because it may set the title text and hide the
	     // unit scroller.
	     initData();
	     // The database modes have their data locally and render at once; home-screen mode renders
	     // only after successCallBack receives the word from the server.
	     if(fromType.equals(fromWordList)||fromType.equals(fromWordShiYi))
	     {
	    	 init();
	     }
	 }
	
	 @Override
	 public void successCallBack(String method, int status, final String data)
	 {
	     // Only status 100 counts as a good reply. The raw JSON is stored under wordKey and init
	     // then reparses it, so init and every tab read this word from the cache. If saving
	     // throws, the trace is printed and init still runs on whatever was cached before.
	     if (100 == status)
	     {
	         try
	         {
	         	PreferencesUtil.setPreferenceData(this, wordKey, data);
	         }
	         catch (Exception e)
	         {
	             e.printStackTrace();
	         }
	         init();
	     }
	 }
	
	 @Override
	 public void failCallBack(String method, String error)
	 {
		 // The server's error text is shown as a toast; no retry is made and the screen keeps its
		 // last content.
		 Tools.showToast(this, error);
	 }
	
    //初始化数据
	 public void initData()
	 {
	     Intent intent = getIntent();
	     context = this;
	     app = (MyApp) getApplication();
	     bookWordMeans = new ArrayList<BookWordMean>();
	     // wordId is used only in meaning-screen mode, to find the starting position.
	     String tempWordId = intent.getStringExtra("wordId");
	     fromType = intent.getStringExtra("fromType");
	     index = intent.getIntExtra("index", 0);
	     //从单词列表跳转
	     if(fromWordList.equals(fromType))
	     {
	    	 // In word-list mode the index extra is the start position, and the book and chapter
	    	 // ids come from the item at that position.
	    	 bookWords = JSON.parseArray(intent.getStringExtra("wordInfoList"), BookWordInfo.class);
	    	 bookId = bookWords.get(index).getBwBookId();
	    	 makeupId= bookWords.get(index).getMakeupId();
	     }
	     //从单词释义跳转
	     else if(fromWordShiYi.equals(fromType))
	     {
	    	 bookWords = JSON.parseArray(intent.getStringExtra("wordInfoList"), BookWordInfo.class);
	    	 bookId = intent.getStringExtra("bookId");
	    	 // makeupId arrives as an int extra and is kept as text; a missing extra gives "0".
	    	 makeupId = String.valueOf(intent.getIntExtra("makeupId", 0));
             // Moves index to the item whose word id equals the passed wordId. For example, wordId
             // "57" in a list with ids "12", "57", "80" gives index 1; with no match, the index
             // extra stays.
             for (int i = 0; i < bookWords.size(); i++)
             {
                 if (bookWords.get(i).getWordId().equals(tempWordId + ""))
                 {
                     index = i;
                     break;
                 }
             }
             if (getIntent().getExtras().containsKey("titleText"))
             {
            	 tv_title_unit.setText(getIntent().getExtras().getString("titleText"));
             }
	     }
	     //从首页黑白灰跳转
	     else if(fromWordIndex.equals(fromType))  
	     {
	    	// Only the list is parsed here; the first word's details are requested at once and
	    	// arrive in successCallBack.
	    	wordsData = JSON.parseArray(intent.getStringExtra("wordsData"), TodayWords.class);
	    	 Log.i("cd","index:"+index);
	    	CallService.getWordInfo(this,baseHanlder, wordsData.get(index).getWordInfoId()+"" ,true);
	     }
	     if (!fromWordIndex.equals(fromType))
	     {
	         // The database file beiwen.db3 lives in the basedate folder under the chapter's saved
	         // book path, which is looked up from the bookId and makeupId set above.
	         String savePath = getSavePath();
	         dbUtils = new DBUtils("beiwen.db3", this, savePath + "/basedate/");
	         String chapter = dbUtils.getChapter(makeupId);
	         chapter.substring(chapter.lastIndexOf(">") + 1);
	         chapter.substring(0 ,chapter.indexOf(">") + 1);
	         if( getIntent().getExtras().containsKey("titleText"))
	         {
	        	 tv_title_unit.setText(getIntent().getExtras().getString("titleText"));
	         }
	     }
	     else
	     {
	    	 // Home-screen mode has no chapter, so the unit scroller is hidden.
	    	 hs_unit_parent.setVisibility(View.GONE);
	     }
	 }
	
	 
	 private void init()
	 {
		 // Meanings are loaded first because the empty check and the database pronunciation lookup
		 // both depend on them.
		 bookWordMeans = getCurWordMean();
		    // The activity closes with a toast when the current mode's data is missing. In
		    // database mode wordsData is null, so the first group decides (no meanings list or no
		    // words). In home-screen mode bookWords is null, so the second group decides (no
		    // home-screen words).
		    if ((bookWordMeans == null || bookWords == null || bookWords.size() == 0 || bookWords
	                .size() == 0) 
	                && (wordsData == null || wordsData.size() == 0)) 
	        {
	            AlertUtil.showToast(this, "暂无数据");
	            finish();
	            return;
	        }
	     if(fromType.equals(fromWordIndex))
	     {
	    	 // Home-screen mode takes the rating and spelling from the cached reply rather than
	    	 // from wordsData.
	    	 String tempData = PreferencesUtil.getPreferenceData(this, wordKey, "");
	    	 BookWordInfo tempWord = JSON.parseObject(tempData, BookWordInfo.class);
	    	rb_img.setRating(tempWord.getWordSumLevel());
	    	 tv_words.setText(tempWord.getWord());
	    	//获取音标
	    	 pronouncesData = getPronounce();
				//下载语音
				if(pronouncesData!=null&&pronouncesData.size()>0)
				{
					// Only the first pronunciation's file is fetched: its name is appended to the
					// base URL from resources and saved to the same path the play button later
					// checks.
					String baseUrl = getResources().getString(R.string.downloadWordSound);
					String fileName = pronouncesData.get(0).getBrMaterial();
					if(fileName!=null&&(!"".equals(fileName))) {
						String savePath = Define.getWordSoundSavePath(fileName);
						String downLoadSoundPath = baseUrl+fileName;
						DownLoadWordSoundUtil.getSingleInstance().downLoadWordSound(this,downLoadSoundPath,savePath);
					}else{
						Log.e("gych","语音文件名为null 或为空");
					}
						
				}
	     }
		else
		{
			// Database mode reads the rating and spelling from the list item at index.
			rb_img.setRating(bookWords.get(index).getWordSumLevel());
			 tv_words.setText(bookWords.get(index).getWord());
			 // Uses the first meaning's pronounce id; an empty meaning list gives no pronunciation
			 // and the list is shown as empty further down.
			 if (bookWordMeans.size() > 0)
			 {
				 pronounceId = bookWordMeans.get(0).getPronounceId();
				 pronouncesData = dbUtils.readPronounce(pronounceId);
			 }
			 else
			 {
				 pronouncesData = new ArrayList<Pronounce>();
			 }
		}
	     
	      
	    
	     // The phonetic text is drawn with a font from the assets folder.
	     Typeface mFace = Typeface.createFromAsset(getAssets(), "font/segoeui.ttf");
	     if (pronouncesData.size() > 0)
	     {
	         String str = pronouncesData.get(0).getAmrPronounce();
	         str = str.replaceAll("u02b9", "'");
	         str = str.replace("\\", "");
	         tv_root.setText("[" + str + "]");
	        
	     }
	     else
	     {
	     	// Without pronunciation data, the brackets are shown empty.
	     	tv_root.setText("[]");
	     }
	     tv_root.setTypeface(mFace);
	      if (bookWordMeans != null && bookWordMeans.size() != 0)
		  {
		      lay_home_null.setVisibility(View.GONE);
		      lv_contents.setVisibility(View.VISIBLE);
		      wordDetailsAdapter = new WordDetailsAdapter(context,bookWordMeans, bookId, makeupId, fromType);
		      lv_contents.setAdapter(wordDetailsAdapter);
		      wordDetailsAdapter.notifyDataSetChanged();
		  }
	      else
	      {
	          lay_home_null.setVisibility(View.VISIBLE);
	          lv_contents.setVisibility(View.GONE);
	      }
	      // Selects the meanings tab for the newly shown word.
	      rb_rb1.setChecked(true);
	 }
	 
	//RadioGroup选中状态改变监听
	 @Override
	 public void onCheckedChanged(RadioGroup group, int checkedId)
	 {
	     // Each tab swaps the adapter of the same ListView and toggles the empty-data panel.
	     int id = group.getCheckedRadioButtonId();
	     switch (id)
	     {
	     case R.id.rb_rb1:
	         // 释义
	         if (bookWordMeans != null && bookWordMeans.size() != 0)
	         {
	             lay_home_null.setVisibility(View.GONE);
	             lv_contents.setVisibility(View.VISIBLE);
	             // Reuses the adapter built in init, so this tab shows the meanings of the last
	             // word init rendered.
	             lv_contents.setAdapter(wordDetailsAdapter);
	             wordDetailsAdapter.notifyDataSetChanged();
	         }
	         else
	         {
	             lay_home_null.setVisibility(View.VISIBLE);
	             lv_contents.setVisibility(View.GONE);
	         }
	         break;
	     case R.id.rb_rb2:
	         // 词缀
	         progressDialog = new DialogLoadingView(this);
	         // The dialog closes when mHander gets the worker's message; touching outside it also
	         // closes it.
	         progressDialog.setCanceledOnTouchOutside(true);
	         progressDialog.show();
	         // Affix lookups run off the UI thread, and their result is drawn later in mHander.
	         getRootPreSufWordThread();
	         break;
	     case R.id.rb_rb3:
	         // 变形
	         List<List<NonRegular>> lists = getCurNonRegular();
	         // getCurNonRegular returns at most one inner list, so only its first entry is
	         // checked.
	         if (lists.isEmpty() || lists.get(0) == null || lists.get(0).size() == 0)
	         {
	             lay_home_null.setVisibility(View.VISIBLE);
	             lv_contents.setVisibility(View.GONE);
	         }
	         else
	         {
	             lay_home_null.setVisibility(View.GONE);
	             lv_contents.setVisibility(View.VISIBLE);
	             WordMorpAdapter adapter = new WordMorpAdapter(this, lists);
	             lv_contents.setAdapter(adapter);
	             adapter.notifyDataSetChanged();
	         }
	         break;
	     case R.id.rb_rb4:
	         // 词组
	         phraseWordVOsData = getCurWordPhrase();
	         if (phraseWordVOsData == null || phraseWordVOsData.size() == 0)
	         {
	             lay_home_null.setVisibility(View.VISIBLE);
	             lv_contents.setVisibility(View.GONE);
	         }
	         else
	         {
	             lay_home_null.setVisibility(View.GONE);
	             lv_contents.setVisibility(View.VISIBLE);
	             WordPhraseAdapter wPhrAdapter = new WordPhraseAdapter(this, phraseWordVOsData, fromType);
	             // The phrase adapter is given the database, which is null in home-screen mode.
	             wPhrAdapter.setDbUtils(dbUtils);
	             lv_contents.setAdapter(wPhrAdapter);
	             wPhrAdapter.notifyDataSetChanged();
	         }
	         break;
	     case R.id.rb_rb5:
	         // 英文释义
	         if (bookWordMeans != null && bookWordMeans.size() != 0)
	         {
	             lay_home_null.setVisibility(View.GONE);
	             lv_contents.setVisibility(View.VISIBLE);
	         }
	         else
	         {
	             lay_home_null.setVisibility(View.VISIBLE);
	             lv_contents.setVisibility(View.GONE);
	         }
	         // The English adapter is attached even when there are no meanings; in that case the
	         // list is hidden.
	         WordEnAdapter enAdapter = new WordEnAdapter(this, bookWordMeans);
	         lv_contents.setAdapter(enAdapter);
	         break;
	     default:
	         break;
	     }
	 }
	
	//点击事件监听
	 @Override
	 public void onClick(View v)
	 {
	     switch(v.getId())
	        {
	     case R.id.btn_cancel:
			// 点击返回键
			if (!fromWordIndex.equals(fromType))
			{
			    // Only the database modes opened dbUtils, so home-screen mode skips the close.
			    dbUtils.closeDB();
			}
			finish();
			break;
			
		case R.id.ll_next:
			// 下一个
			rightBtn();
			break;
			
		case R.id.ll_previous:
			// 上一个
			leftBtn();
			break;
     	case R.id.iv_playingWords:
     		// Home-screen mode plays the file that init downloaded. Any gap (no pronunciation, no
     		// file name, or the file not yet on disk) gives the same toast, whose duration value 1
     		// equals Toast.LENGTH_LONG.
     		if (fromType.equals(fromWordIndex))
     		{
     			if (pronouncesData != null && pronouncesData.size() > 0)
     			{
     				String soundFileName = pronouncesData.get(0).getBrMaterial();
     				if (soundFileName != null && !"".equals(soundFileName))
     				{
     					File f = new File(Define.getWordSoundSavePath(soundFileName));
     					if (f.exists() && f.isFile())
     					// 本地有该资源
     					{
     						try
     						{
     							WordPlayer.playWord(f.getAbsolutePath());
     						}
     						catch (Exception e)
     						{
     							e.printStackTrace();
     						}
     						
     					}
     					else
     					{
     						Toast.makeText(context, "没有语音可供播放", 1).show();
     					}
     				}
     				else
     				{
     					Toast.makeText(context, "没有语音可供播放", 1).show();
     				}
     			}
     			else
     			{
     				Toast.makeText(context, "没有语音可供播放", 1).show();
     			}
     		}
     		else
     		{
     			if (pronouncesData != null && pronouncesData.size() > 0)
     			{
     				// 查看本地是否存在本章节的音频资源
     				DownLoadFileInfo downLoadFile = Tools.getDownLoadFile(this,
     						bookId, makeupId);
     				String videoPath = Define.getVideoSavePath(downLoadFile,
     						downLoadFile.getBookId() + "_1", pronouncesData.get(0)
     								.getAmrMaterial());
     				Log.e("videoPath", videoPath);
     				try
     				{
     					// Playback errors are only printed.
     					WordPlayer.playWord(videoPath);
     				}
     				catch (Exception e)
     				{
     					e.printStackTrace();
     				}
     			}
     			else
     			{
     				Tools.showToast(context, "单词发音文件不存在!");
     			}
     		}
     		
     		break;
		default:
			break;
		}
	 }
	
    //点击上一个操作
	 public void leftBtn()
	 {
	    // At the first word only a toast shows. Otherwise index drops by one and the meanings are
	    // cleared, and the new word is loaded from the server in home-screen mode or at once from
	    // the database.
	    if (index == 0)
	    {
	        Toast.makeText(context, "已是第一个", Toast.LENGTH_SHORT).show();
	    }
	    else
	    {
	        index--;
	        bookWordMeans.clear();
	        if(fromType.equals(fromWordIndex))
		     {
	        	CallService.getWordInfo(this,baseHanlder, wordsData.get(index).getWordInfoId()+"" ,true);
		     }
	        else
	        	init();
	    }
	 }
	
	//点击下一个操作
	 public void rightBtn()
	 {
	    // The bound comes from whichever list the current mode uses. With 5 words, index 4 is the
	    // last and only shows a toast, while index 3 moves to 4 and loads that word.
	    int iSize = 0;
	    if (fromType.equals(fromWordIndex))
	    {
	        iSize = wordsData.size();
	    }
	    else
	    {   
	        iSize = bookWords.size();
	    }
	    if (index == iSize - 1)
	    {
	        Toast.makeText(context, "已是最后一个", Toast.LENGTH_SHORT).show();
	    }
	    else
	    {
	        index++;
	        bookWordMeans.clear();
	        if (fromType.equals(fromWordIndex))
		     {
	        	 CallService.getWordInfo(this,baseHanlder, wordsData.get(index).getWordInfoId()+"" ,true);
		     }
	        else
	        {
	        	init();
	        }
	    }
	 }
	
	
	 @Override
		public boolean dispatchTouchEvent(MotionEvent ev)
		{
			// Every touch goes first to the gesture detector and then to normal dispatch, so
			// swipes over the list are seen while the list still scrolls and takes taps.
			word.onTouchEvent(ev);
			ev.getAction();
			return super.dispatchTouchEvent(ev);
		}


	 @Override
	 public boolean onDown(MotionEvent e)
	 {
	     return false;
	 }
	
	
	 @Override
	 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	 {
	     // A horizontal move of more than 150 px counts as a page turn. Starting at x=400 and
	     // lifting at x=200 is a 200 px left swipe and goes to the next word; the reverse goes
	     // back. Vertical movement and speed are ignored.
	     if (e1.getX() - e2.getX() > FLIP_DTSTANCE)
	     {
	         /**
	          * 向左滑动
	          * */
	
	         rightBtn();
	     }
	     if (e2.getX() - e1.getX() > FLIP_DTSTANCE)
	     {
	         /**
	          * 向右滑动
	          * */
	         leftBtn();
	     }
	     // The fling is reported as consumed whether or not a page turned.
	     return true;
	 }
	
	
	 @Override
	 public void onLongPress(MotionEvent e)
	 {
	    
	 }
	
	
	 @Override
	 public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	 {
	     return false;
	 }
	
	
	 @Override
	 public void onShowPress(MotionEvent e)
	 {
	    
	 }
	
	
	 @Override
	 public boolean onSingleTapUp(MotionEvent e)
	 {
	     return false;
	 }
	
	//获取当前单词释义
	 private List<BookWordMean> getCurWordMean()
	 {
	    List<BookWordMean> tempWordMeans;
	    // Home-screen mode builds meanings from the cached reply; the database modes read them by
	    // the book-word id of the item at index.
	    if (fromWordIndex.equals(fromType))
	    {
	    	tempWordMeans = getWordMeanFromData();
	        
	    }
	    else
	    {
	        // 从本地数据库读取
	        tempWordMeans = dbUtils.readWordMean(bookWords.get(index).getBwBookWordInfoId());
	    }
	    return tempWordMeans;
	 }
	
    //获得发音信息
    private List<Pronounce> getPronounce()
    {
        // Parses the cached server reply afresh on every call, so it reflects the most recently
        // stored word.
        List<Pronounce> tempList = new ArrayList<Pronounce>();
        String strWordData = PreferencesUtil.getPreferenceData(this, wordKey, "");
        JSONObject objData = JSON.parseObject(strWordData);
        JSONArray strWordMeans = objData.getJSONArray("bookWordMeans");
        if (strWordMeans != null && strWordMeans.size() > 0)
        {
            // Only the first meaning's "pronounce" object is used, so the list holds at most one
            // entry; an empty "bookWordMeans" array adds nothing.
            JSONObject objWordMean = strWordMeans.getJSONObject(0);
            if(objWordMean!=null&&objWordMean.containsKey("pronounce")) {
                Pronounce tempPronounce = JSON.parseObject(objWordMean.getString("pronounce"), Pronounce.class);
                tempList.add(tempPronounce);
            }
        }
        return tempList;
    }
	
 //获得单词释义信息
    private List<BookWordMean> getWordMeanFromData()
    {
        // Builds one meaning for each element of the cached bookWordMeans array, tagged with the
        // id of the home-screen word at index. Each element must carry a pronounce object, since
        // its pronounceID is read without a check.
        List<BookWordMean> tempList = new ArrayList<BookWordMean>();
        String strWordData = PreferencesUtil.getPreferenceData(this, wordKey, "");
        JSONObject objData = JSON.parseObject(strWordData);
        JSONArray strWordMeans = objData.getJSONArray("bookWordMeans");
        if (strWordMeans != null)
        {
            for (int i = 0; i < strWordMeans.size(); i++)
            {
                JSONObject obj = strWordMeans.getJSONObject(i);

                BookWordMean tempWordMean = new BookWordMean();
                tempWordMean.setBwBookWordInfoId(wordsData.get(index).getWordInfoId()+"");
                tempWordMean.setPronounceId(obj.getJSONObject("pronounce").getInteger("pronounceID"));
                tempWordMean.setMeanChinese(obj.getString("meanChinese"));
                tempWordMean.setMeanEnglishi(obj.getString("meanEnglishi"));
                tempWordMean.setWordID(obj.getString("wordID"));
                tempWordMean.setWordMeanID(obj.getInteger("wordMeanID"));
                tempWordMean.setWordProperty(obj.getString("wordProperty"));
                if (obj.containsKey("exampleList"))
                {
                    List<WordMeanExample> tempExampleList = new ArrayList<WordMeanExample>();
                    // Example sentences are attached only when the element has an exampleList key.
                    tempExampleList = JSON.parseArray(obj.getString("exampleList"), WordMeanExample.class);
                    tempWordMean.setExampleList(tempExampleList);
                }
                // Every meaning gets its own list from getPronounce, each holding the first
                // meaning's pronunciation.
                tempWordMean.setPronounce(getPronounce());
                tempList.add(tempWordMean);
            }
        }
        return tempList;
    }
	
	 //获得根词信息
	 private void getCurRootPreSufWord()
	 {
	     // Runs on the worker thread: it clears the shared list, then adds root, prefix and suffix
	     // in that order, skipping any entry whose fix word is missing or empty.
	     words.clear();
	     RootPreSufWord rootWord = null;
	     RootPreSufWord preWord = null;
	     RootPreSufWord sufWord = null;
	     if (fromWordIndex.equals(fromType))
	     {
	    	 rootWord = GetRootWord();
	         preWord = GetPreWord();
	         sufWord = GetSufWord();
	     }
	     else if (bookWords.size() > 0)
	     {
	         // Book-word ids are kept as text and parsed to int for the affix queries.
	         int bwBookWordInfoId = Integer.parseInt(bookWords.get(index).getBwBookWordInfoId());
	         rootWord = dbUtils.GetRootWord(bwBookWordInfoId);
	         preWord = dbUtils.GetPreWord(bwBookWordInfoId);
	         sufWord = dbUtils.GetSufWord(bwBookWordInfoId);
	     }
	     if (rootWord != null && rootWord.getRootPreSuf() != null)
	     {
	         String str = rootWord.getRootPreSuf().getFixWord();
	         if (str != null && !str.equals(""))
	         {
	             words.add(rootWord);
	         }
	     }
	     if (preWord != null && preWord.getRootPreSuf() != null)
	     {
	         String str = preWord.getRootPreSuf().getFixWord();
	         if (str != null && !str.equals(""))
	         {
	             words.add(preWord);
	         }
	     }
	     if (sufWord != null && sufWord.getRootPreSuf() != null)
	     {
	         String str = sufWord.getRootPreSuf().getFixWord();
	         if (str != null && !str.equals(""))
	         {
	             words.add(sufWord);
	         }
	     }
	     // Message 0 is sent only after the list is complete, so mHander draws the finished list.
	     mHander.sendEmptyMessage(0);
	 }
	
	 /**
	  * Set while a worker fills words; a worker started during that time returns without doing
	  * anything.
	  */
	 boolean isRunning = false;
	 private void getRootPreSufWordThread()
	 {
	     Thread mThread = new Thread(new Runnable()
	     {
	         @Override
	         public void run()
	         {
	             if (!isRunning)
	             {
	                 isRunning = true;
	                 getCurRootPreSufWord();
	                 isRunning = false;
	             }
	         }
	     });
	     mThread.start();
	    
	 }
	
	 //获得单词变形信息
	 private List<List<NonRegular>> getCurNonRegular()
	 {
	     // Returns a list of at most one inner list of irregular forms for the current word.
	     List<List<NonRegular>> tempNonRegulars = new ArrayList<List<NonRegular>>();
	     if (!fromWordIndex.equals(fromType))
	     {
	         tempNonRegulars = new ArrayList<List<NonRegular>>();
	         // Stops at the first meaning whose irregular forms are not null. For example, with
	         // three meanings where only the second has data, the result holds just that list.
	         for (int i = 0; i < bookWordMeans.size(); i++)
	         {
	             int integer = Integer.parseInt(bookWordMeans.get(i).getBwBookWordInfoId());
	             List<NonRegular> readNonRegularData = dbUtils.readNonRegular(integer);
	             if (readNonRegularData != null)
	             {
	                 tempNonRegulars.add(readNonRegularData);
	                 return tempNonRegulars;
	             }
	         }
	         return tempNonRegulars;
	
	     }
	     else
	     {
	    	 String strWordData = PreferencesUtil.getPreferenceData(this, wordKey, "");
	    	 JSONObject objData = JSON.parseObject(strWordData);
	    	 // Home-screen mode parses the nonRegulars array of the cached reply; a missing or
	    	 // empty value gives an empty outer list.
	    	 String strNonRegular = objData.getString("nonRegulars");
	    	 if(strNonRegular!=null&&strNonRegular.length()>0)
	    	 {
	    		 List<NonRegular> tempRegulars = JSON.parseArray(strNonRegular, NonRegular.class);
	             if (tempRegulars != null)
	             {
	                 tempNonRegulars.add(tempRegulars);
	             }
	    	 }
	    	 
	         return tempNonRegulars;
	     }
	
	 }
	
	 //获得单词词组信息
	 private List<PhraseWordVO> getCurWordPhrase()
	 {
	     // Home-screen mode parses the cached phrases array if present; database mode queries by
	     // the book-word id at index, and an empty bookWords gives an empty list.
	     List<PhraseWordVO> tempPhraseWord = new ArrayList<PhraseWordVO>();
	     if (fromWordIndex.equals(fromType))
	     {
	    	 String strWordData = PreferencesUtil.getPreferenceData(this, wordKey, "");
	    	 JSONObject objData = JSON.parseObject(strWordData);
	    	 if(objData.containsKey("phrases"))
	    	 {
	    		 tempPhraseWord = JSON.parseArray(objData.getString("phrases"), PhraseWordVO.class);
	    	 }
	     }
	     else if (bookWords.size() > 0)
	     {
	         tempPhraseWord = dbUtils.readPhraseWordVO(
	                 bookWords.get(index).getBwBookWordInfoId());
	     }
	     return tempPhraseWord;
	 }
	
	 private List<RootPreSufWord.FixMeanWord> getFixMeanWord(JSONObject objData)
	 {
	     // Turns the fixWords array of one affix object into related-word entries; a null object
	     // or a missing or empty array gives an empty list.
	     List<RootPreSufWord.FixMeanWord> tempList = new ArrayList<RootPreSufWord.FixMeanWord>();
	     if (objData != null)
	     {
	    	 JSONArray wordFixObjDatas = objData.getJSONArray("fixWords");
	    	 if (wordFixObjDatas != null && wordFixObjDatas.size() > 0)
         	{
        		 for (int i = 0; i < wordFixObjDatas.size(); i++)
	         	{
	            	 JSONObject tempData = wordFixObjDatas.getJSONObject(i);
	            	 RootPreSufWord owner = new RootPreSufWord();
	            	 RootPreSufWord.FixMeanWord tempWordFix = owner.new FixMeanWord();
	            	 tempWordFix.setWord(tempData.getString("word"));
	            	 if(tempData.containsKey("wordMeans"))
	            	 {
	            		 tempWordFix.setMeanList(getFixMeanWordMean(tempData));
	            	 }
	            	 tempList.add(tempWordFix);
	         	}
         	}
         
	     }
	     return tempList;
	 }
	
	 private List<RootPreSufWord.FixMeanWord> getPreFixFixMeanWord()
	 {
    	 String strWordData = PreferencesUtil.getPreferenceData(this, wordKey, "");
    	 JSONObject objData = JSON.parseObject(strWordData);
    	 // Returns null when the reply has no wordFix object, and an empty list when wordFix lacks
    	 // preMean, because getFixMeanWord turns a null object into an empty list.
    	 JSONObject wordFixObjData = objData.getJSONObject("wordFix");
    	 List<RootPreSufWord.FixMeanWord> fixMeanWord = null;
	     if (wordFixObjData != null)
	     {
	    	 JSONObject preMean = wordFixObjData.getJSONObject("preMean");
	         fixMeanWord = getFixMeanWord(preMean);
	     }
	     return fixMeanWord;
	 }
	
	 private List<RootPreSufWord.FixMeanWord> getRootFixFixMeanWord()
	 {
	    String strWordData = PreferencesUtil.getPreferenceData(this, wordKey, "");
   	 	JSONObject objData = JSON.parseObject(strWordData);
   	 	JSONObject wordFixObjData = objData.getJSONObject("wordFix");
	    List<RootPreSufWord.FixMeanWord> fixMeanWord = null;
	     if (wordFixObjData != null)
	     {
	    	 // Same as the prefix version, but reads the rootMean object.
	    	 JSONObject suffixMean = wordFixObjData.getJSONObject("rootMean");
	         fixMeanWord = getFixMeanWord(suffixMean);
	     }
	     return fixMeanWord;
	 }
	
	 private List<RootPreSufWord.FixMeanWord> getSuffixFixFixMeanWord()
	 {
	    String strWordData = PreferencesUtil.getPreferenceData(this, wordKey, "");
	    JSONObject objData = JSON.parseObject(strWordData);
	    JSONObject wordFixObjData = objData.getJSONObject("wordFix");
	    List<RootPreSufWord.FixMeanWord> fixMeanWord = null;
	     if (wordFixObjData != null)
	     {
	    	 // Same as the prefix version, but reads the suffixMean object.
	    	 JSONObject suffixMean = wordFixObjData.getJSONObject("suffixMean");
	         fixMeanWord = getFixMeanWord(suffixMean);
	     }
	     return fixMeanWord;
	 }
	
	 private List<RootPreSufWord.FixMeanWordMean> getFixMeanWordMean(JSONObject objData)
	 {
	     // Each wordMeans element becomes one mean entry, with its text taken from meanChinese and
	     // its part of speech from wordProperty.
	     List<RootPreSufWord.FixMeanWordMean> tempList = new ArrayList<RootPreSufWord.FixMeanWordMean>();
	     if (objData != null)
	     {
	    	 JSONArray wordMeans = objData.getJSONArray("wordMeans");
	         if(wordMeans!=null&&wordMeans.size()>0)
	         {
	         	for (int i = 0; i < wordMeans.size(); i++)
	 	        {
	         		RootPreSufWord owner = new RootPreSufWord();
	         		RootPreSufWord.FixMeanWordMean tempFix = owner.new FixMeanWordMean();
	        		JSONObject tempData = wordMeans.getJSONObject(i);
	        		tempFix.setWordMean(tempData.getString("meanChinese"));
	        		tempFix.setWordProperty(tempData.getString("wordProperty"));
	        		tempList.add(tempFix);
	 	        }
	         }
	         
	     }
	     return tempList;
	 }
	
	 private RootPreSufWord.RootPreSuf getPreFromData()
	 {
		
	    String strWordData = PreferencesUtil.getPreferenceData(this, wordKey, "");
	   	JSONObject objData = JSON.parseObject(strWordData);
	   	JSONObject wordFixObjData = objData.getJSONObject("wordFix");
	    RootPreSufWord.RootPreSuf pre = null;
	     if (wordFixObjData != null)
	     {
	    	
	    	 JSONObject suffixMean = wordFixObjData.getJSONObject("preMean");
	         // The prefix gets type code 0; getRootFromData passes 2 and getSuffixFromData passes
	         // 1.
	         pre = createObj(suffixMean, 0);
	     }
	     return pre;
	 }
	
	 private RootPreSufWord.RootPreSuf getRootFromData()
	 {
	
	    String strWordData = PreferencesUtil.getPreferenceData(this, wordKey, "");
	    JSONObject objData = JSON.parseObject(strWordData);
	   	JSONObject wordFixObjData = objData.getJSONObject("wordFix");
	    RootPreSufWord.RootPreSuf root = null;
	     if (wordFixObjData != null)
	     {
	    	
	    	 JSONObject suffixMean = wordFixObjData.getJSONObject("rootMean");
	         root = createObj(suffixMean, 2);
	     }
	     return root;
	 }
	
	 private RootPreSufWord.RootPreSuf getSuffixFromData()
	 { 	
	    String strWordData = PreferencesUtil.getPreferenceData(this, wordKey, "");
	    JSONObject objData = JSON.parseObject(strWordData);
	    JSONObject wordFixObjData = objData.getJSONObject("wordFix");
	    RootPreSufWord.RootPreSuf suffix = null;
	     if (wordFixObjData != null)
	     {
	    	 JSONObject suffixMean = wordFixObjData.getJSONObject("suffixMean");
	         suffix = createObj(suffixMean, 1);
	     }
	     return suffix;
	 }
	
	 private RootPreSufWord.RootPreSuf createObj(JSONObject wordMean, int type)
	 {
		// Returns null when the sub-object is absent. Otherwise it sets the type code and Chinese
		// meaning, and sets the fix word and its meanings only when a nested wordFix object
		// exists. An entry without one keeps a null fix word and is dropped by
		// getCurRootPreSufWord.
		RootPreSufWord owner = new RootPreSufWord();
	    RootPreSufWord.RootPreSuf suffix = null;
	    if (wordMean != null)
	    {
	        suffix = owner.new RootPreSuf(); 
	        suffix.setType(type);
	        suffix.setChineseMean(wordMean.getString("chineseMean"));
	        JSONObject wordFix = wordMean.getJSONObject("wordFix");
	        if (wordFix != null)
	        {
	            suffix.setFixWord(wordFix.getString("fixWord"));
				if(wordFix.containsKey("wordFixMeans"))
				{
					List<WordFixMean> tempList = JSON.parseArray(wordFix.getString("wordFixMeans"),WordFixMean.class);
					suffix.setWordFixMeans(tempList);
				}
	        }
	    }
	    return suffix;
	 }
    //获得根词
	 private RootPreSufWord GetRootWord()
	 {
	    // Combines the related-word list and the root data for the home-screen word at index;
	    // GetPreWord and GetSufWord follow the same pattern.
	    RootPreSufWord rootWord = new RootPreSufWord();
	    rootWord.setBwBookWordIdInfoId(wordsData.get(index).getWordInfoId());
	    List<RootPreSufWord.FixMeanWord> rootFix = getRootFixFixMeanWord(); 
	    rootWord.setFixMeanWordList(rootFix);
	    RootPreSufWord.RootPreSuf root = getRootFromData();
	    rootWord.setRootPreSuf(root);
	    return rootWord;
	 }
	    
    //获得前缀
	 private RootPreSufWord GetPreWord()
	 {
	    RootPreSufWord rootWord = new RootPreSufWord();
	    rootWord.setBwBookWordIdInfoId(wordsData.get(index).getWordInfoId());
	    List<RootPreSufWord.FixMeanWord> preFix = getPreFixFixMeanWord();
	    rootWord.setFixMeanWordList(preFix);
	    RootPreSufWord.RootPreSuf pre = getPreFromData();
	    rootWord.setRootPreSuf(pre);
	    return rootWord;
	 }
	
    //获取后缀
	 private RootPreSufWord GetSufWord()
	 {
	    RootPreSufWord rootWord = new RootPreSufWord();
	    rootWord.setBwBookWordIdInfoId(wordsData.get(index).getWordInfoId());
	    List<RootPreSufWord.FixMeanWord> sufFix = getSuffixFixFixMeanWord();
	    rootWord.setFixMeanWordList(sufFix);
	    RootPreSufWord.RootPreSuf suf = getSuffixFromData();
	    rootWord.setRootPreSuf(suf);
	    return rootWord;
	 }
	
	 /**
	  * Created along with the activity on the main thread, so handleMessage runs there and may
	  * touch views.
	  */
	 Handler mHander = new Handler()
	 {
	     @Override
	     public void handleMessage(Message msg)
	     {
	         if (msg.what == 0)
	         {
	             // The dialog was created and shown in the affix tab before the worker started.
	             progressDialog.dismiss();
	             if (words == null || words.size() == 0)
	             {
	                 lay_home_null.setVisibility(View.VISIBLE);
	                 lv_contents.setVisibility(View.GONE);
	             }
	             else
	             {
	                 lay_home_null.setVisibility(View.GONE);
	                 lv_contents.setVisibility(View.VISIBLE);
	                 WordNominalAdapter nominalAdapter = new WordNominalAdapter(
	                         WordDetailsActivity.this, words);
	                 lv_contents.setAdapter(nominalAdapter);
	                 nominalAdapter.notifyDataSetChanged();
	             }
	         }
	     }
	 };
	
	 private String getSavePath()
	 {
	     // Looks up the download record of this book and chapter and returns its saved book
	     // folder, which initData uses for the database path.
	     DownLoadFileInfo downtemp = Tools.getDownLoadFile(this, bookId, makeupId);
	     return downtemp.getSaveBookPath();
	 }

}
