/*
 * Binds a list of word meanings to rows that show the part of speech, the Chinese meaning and the
 * first example sentence with its translation, plus a sound icon. The fromType string picks the
 * data source. In word-index mode, examples and pronunciations are read straight off each
 * BookWordMean. Otherwise each bind opens the book database in the downloaded book's folder, found
 * from bookId and makeupId, reads the examples by meaning id and closes it again. Tapping the icon
 * plays a local audio file taken from the same source. wordMeanExamplesData, pronounceData and
 * pronounceId are instance fields that every bind or tap overwrites, so they only hold what the
 * last row touched.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;

import com.pellaro.bw.R;
import com.pellaro.bw.db.DBUtils;
import com.pellaro.bw.define.Define;
import com.pellaro.bw.model.BookWordMean;
import com.pellaro.bw.model.Pronounce;
import com.pellaro.bw.model.WordMeanExample;
import com.pellaro.bw.student.activity.WordDetailsActivity;
import com.pellaro.bw.utils.Tools;
import com.pellaro.bw.utils.custom.WordPlayer;

import java.io.File;
import java.util.List;

public class WordDetailsAdapter extends BaseAdapter
{
	private List<BookWordMean> bookWordMeanData = null;
	private List<Pronounce> pronounceData = null;
	private List<WordMeanExample> wordMeanExamplesData = null;
	private Context context;
	
	private String externalStoragePath;
	private String bookId;
	private String makeupId;
	private int pronounceId;
	private String fromType;
	
	/**
	 * fromType is compared with equals on every bind and tap, so it must not be null;
	 * bookWordMeanData must not be null either, since getCount reads its size.
	 */
	public WordDetailsAdapter(Context context, List<BookWordMean> bookWordMeanData, String bookId, String makeupId, String fromType)
	{
		this.context = context;
		this.bookWordMeanData = bookWordMeanData;
		this.bookId = bookId;
		this.makeupId = makeupId;
		this.fromType = fromType;
		externalStoragePath = Environment.getExternalStorageDirectory().toString();
		
	}
	
	@Override
	public int getCount()
	{
		return bookWordMeanData.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return bookWordMeanData.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;
		// Views are looked up once per inflated row and cached in the tag, so a recycled
		// convertView skips the findViewById calls.
		if (convertView == null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_example, null);
			holder.img_sound = (ImageView) convertView.findViewById(R.id.img_sound);
			holder.tv_speech = (TextView) convertView.findViewById(R.id.tv_speech);
			holder.tv_wordMean = (TextView) convertView.findViewById(R.id.tv_wordMean);
			holder.tv_wordEnglish = (TextView) convertView.findViewById(R.id.tv_wordEnglish);
			holder.tv_word_Chinese = (TextView) convertView.findViewById(R.id.tv_word_Chinese);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}
		final BookWordMean bookWordMean = bookWordMeanData.get(position);
		// pronounceId is a single field shared by every row, so it holds the value of the row
		// bound last; the click handler reads its own row's value instead.
		pronounceId = bookWordMean.getPronounceId();
		if (fromType.equals(WordDetailsActivity.fromWordIndex))
		{
			wordMeanExamplesData = bookWordMean.getExampleList();
			pronounceData = bookWordMean.getPronounce();
		}
		else
		{
			// One database is opened and closed for each bind, so scrolling through n rows opens
			// it n times.
			String savePath = getSavePath();
			DBUtils dbUtils = new DBUtils("beiwen.db3", context, savePath + "/basedate/");
			wordMeanExamplesData = dbUtils.readWordMeanExample(bookWordMeanData.get(position).getWordMeanID() + "");
			dbUtils.closeDB();
		}
		
		// A recycled row may have been hidden by the empty-example branch below, so both example
		// views are made visible again before they are filled.
		holder.tv_wordEnglish.setVisibility(View.VISIBLE);
		holder.tv_word_Chinese.setVisibility(View.VISIBLE);
		// 词性
		holder.tv_speech.setText(bookWordMean.getWordProperty());
		// 中文释义
		holder.tv_wordMean.setText(bookWordMean.getMeanChinese());
		// Only the first example is shown, and Html.fromHtml is applied, so markup in the stored
		// sentence is rendered rather than shown as text.
		if (wordMeanExamplesData != null && wordMeanExamplesData.size() > 0)
		{
			// 判断此单词有多少例句(只显示一个例句)
			WordMeanExample wordMeanExample = wordMeanExamplesData.get(0);
			Spanned getExampleEnglish = Html.fromHtml(wordMeanExample.getExampleEnglish());
			// 英语例句
			holder.tv_wordEnglish.setText(getExampleEnglish);
			// 英语例句中文翻译
			Spanned getExampleChinese = Html.fromHtml(wordMeanExample.getExampleChinese());
			holder.tv_word_Chinese.setText(getExampleChinese);
		}
		else
		{
			holder.tv_wordEnglish.setVisibility(View.GONE);
			holder.tv_word_Chinese.setVisibility(View.GONE);
		}
		// 点击声音播声音
		holder.img_sound.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// In word-index mode the list is taken from the row that was tapped.
				if (fromType.equals(WordDetailsActivity.fromWordIndex))
				{
					List<Pronounce> pronounceData = bookWordMean.getPronounce();
					if (pronounceData != null && pronounceData.size() > 0)
					{
						String soundFileName = pronounceData.get(0).getBrMaterial();
						// A missing list, an empty file name and a name whose file is absent all
						// end in the same toast.
						if (soundFileName != null && !"".equals(soundFileName))
						{
							File f = new File(Define.getWordSoundSavePath(soundFileName));
							if (f.exists() && f.isFile())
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
								Toast.makeText(context, "没有语音可供播放", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(context, "没有语音可供播放", Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(context, "没有语音可供播放", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					
					// 下载对象，找到当前的课文
					DownLoadFileInfo downtemp = Tools.getDownLoadFile(context, bookId, makeupId);
					// The database is opened from the download folder again on each tap, because
					// the bind-time instance was already closed.
					DBUtils dbUtils = new DBUtils("beiwen.db3", context, downtemp.getSaveBookPath() + "/basedate/");
					// Reading into the shared field replaces what any row left there; the id is
					// the tapped row's own.
					pronounceData = dbUtils.readPronounce(bookWordMean.getPronounceId());
					if (pronounceData != null && pronounceData.size() > 0)
					{
						DownLoadFileInfo downLoadFile = Tools.getDownLoadFile(context, bookId, makeupId);
						// The audio path is built from the download entry, the book id joined with
						// "_1", and the first pronunciation's amr material name.
						String videoPath = Define.getVideoSavePath(downLoadFile, downLoadFile.getBookId() + "_1", pronounceData.get(0).getAmrMaterial());
						Log.e("videoPath", videoPath);
						try
						{
							WordPlayer.playWord(videoPath);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					// Exceptions from playWord are caught above, so a failed playback still
					// reaches this close.
					dbUtils.closeDB();
				}
			}
		});
		return convertView;
	}
	
	/**
	 * 单词存放地址 文件夹存放的位置
	 */
	private String getSavePath()
	{
		// Resolves the download entry for this adapter's book and lesson ids and returns its book
		// folder, under which the basedate database sits.
		DownLoadFileInfo downtemp = Tools.getDownLoadFile(context, bookId, makeupId);
		return downtemp.getSaveBookPath();
	}
	
	class Holder
	{
		/** 词性 **/
		TextView tv_speech;
		/** 中文释义 **/
		TextView tv_wordMean;
		/** 单词例句 **/
		TextView tv_wordEnglish;
		/** 例句中文翻译 **/
		TextView tv_word_Chinese;
		/** 发音 **/
		ImageView img_sound;
	}
}
