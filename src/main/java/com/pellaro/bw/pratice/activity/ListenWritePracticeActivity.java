/*
 * Runs a listen-and-write drill: it plays a word's recorded pronunciation, the learner types the
 * spelling, and the typed text is checked case-insensitively against the stored word. initControl
 * opens the book's local database from its download folder, loads the word list and asks the
 * server for saved progress. successCallBack then sets the right and wrong totals and the position
 * from that reply, and shows the first unanswered word. Each submit sends the totals back through
 * CallService.setResult. A right answer advances at once, while a wrong one locks input until the
 * word is added to the notebook or the learner swipes left. Moving past the last word opens
 * ListenWriteEndActivity with the accuracy and closes the database.
 */
package com.pellaro.bw.pratice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.db.DBUtils;
import com.pellaro.bw.define.Define;
import com.pellaro.bw.model.ArticlePaper;
import com.pellaro.bw.model.BookWordInfo;
import com.pellaro.bw.model.BookWordMean;
import com.pellaro.bw.model.Pronounce;
import com.pellaro.bw.student.activity.WordArticleActivity;
import com.pellaro.bw.utils.DialogUtil;
import com.pellaro.bw.utils.Tools;
import com.pellaro.bw.utils.custom.WordPlayer;
import com.pellaro.bw.view.DialogCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 听音写词练习
 */
public class ListenWritePracticeActivity extends BaseActivity implements View.OnClickListener, DialogCallBack,
        GestureDetector.OnGestureListener {

    private LinearLayout btn_back;
    /**
     * tv_word_num3 and tv_word_biti both show the one-based number of the current word, and
     * tv_total shows the list size.
     */
    private TextView tv_total, tv_word_num3, tv_word_biti, tv_pronounce;
    private TextView tv_jiedu;
    private TextView btn_commeit;
    private Button btn_add, btn_continue_right;
    private Button btn_write_again;
    private EditText et_write_word;
    private TextView tv_right, tv_correct_right;
    private TextView tv_accuracy;
    /**
     * bookId, makeupId and the download record they select decide which folder the database and
     * the audio files are read from.
     */
    private String bookId;
    /**
     * Both come from int intent extras turned into strings, so a missing extra becomes "-1". They
     * are parsed back with Integer.valueOf whenever another screen is opened. showQuestion
     * replaces makeupId with the current word's own value.
     */
    private String paperId, makeupId;
    private ArticlePaper articlePapers;
    private MyApp app;
    private String userId;
    private DBUtils dbUtils;
    private LinearLayout ll_wrong, ll_correct, ll_means;
    private String bookType;
    private Context context;
    private GestureDetector word;
    private TextView tv_chapter, dialog_viewss;
    private String answerId;
    private String wordId;
    /**
     * Expected spelling of the current word, compared case-insensitively with the trimmed input.
     */
    private String answer;
    private PopupWindow pop;
    private RelativeLayout parent_view;

    private String amrMaterial;
    private String bwBookWordInfoId;
    private ScrollView huadong;
    /**
     * Minimum leftward travel, in pixels, that onFling needs before it counts a swipe.
     */
    private static float FLIP_DTSTANCE = 150;
    private Typeface mFace;
    private int total;
    private RelativeLayout ll_answer;
    private RelativeLayout ll_bottom, ll_btn_question;
    private RatingBar rb_start;
    /**
     * Zero-based index into bookWordInfos. It is set from the server's answered count, and it
     * reaches total when the drill ends.
     */
    private int position;
    private List<BookWordInfo> bookWordInfos = new ArrayList<BookWordInfo>();
    /**
     * Kept as doubles so the accuracy division in onClick and successCallBack is floating point.
     * They are cast to int for display and for the server.
     */
    private double rightTotal;
    private double wrongTotal;
    /**
     * True only while a wrong answer is on screen and input is locked. Only then does a left swipe
     * move on, and only then does a submit not advance on its own.
     */
    private boolean isTrue = false;
    private DialogUtil util;
    /**
     * Percentage from 0 to 100 of right answers. It is passed to the end screen under "accuracy".
     */
    private double accuracy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_listen_write_practice);
        super.onCreate(savedInstanceState);

    }

    @SuppressWarnings("deprecation")
    @Override
    public void initControl() {
        ll_answer = (RelativeLayout) findViewById(R.id.ll_answer);
        ll_bottom = (RelativeLayout) findViewById(R.id.ll_answer);
        huadong = (ScrollView) findViewById(R.id.sv_huadong);
        app = (MyApp) getApplication();
        util = new DialogUtil(this);
        context = ListenWritePracticeActivity.this;
        paperId = String.valueOf(getIntent().getIntExtra("paperId", -1));
        makeupId = String.valueOf(getIntent().getIntExtra("makeupId", -1));
        bookId = getIntent().getStringExtra("bookId");
        bookType = getIntent().getStringExtra("bookType");
        MyApp app = (MyApp) getApplication();
        userId = app.getUserId_2();
        DownLoadFileInfo downloadInfo = Tools.getDownLoadFile(context, bookId,
                String.valueOf(makeupId));
        String datePath = downloadInfo.getSaveBookPath() + "/basedate/";
        dbUtils = new DBUtils("beiwen.db3", context, datePath);
        String chapter = dbUtils.getChapter(makeupId);
        // The unit is the text after the last ">", and the class prefix runs up to and including
        // the first ">". For "A>B>C", unit is "C" and clas is "A>".
        String unit = chapter.substring(chapter.lastIndexOf(">") + 1);
        String clas = chapter.substring(0, chapter.indexOf(">") + 1);
        tv_chapter = (TextView) findViewById(R.id.tv_chapter);
        dialog_viewss = (TextView) findViewById(R.id.dialog_viewss);
        tv_jiedu = (TextView) findViewById(R.id.tv_jiedu);
        word = new GestureDetector(this, this);
        if ((Integer.valueOf(paperId) != 0) && "5263".equals(bookType)) {
            articlePapers = dbUtils.readArticle("" + paperId);
        }
        String temp = clas;
        // Splitting "A>" gives ["A"], so the loop builds "A > " and the header reads "A > C", with
        // the unit shown in grey.
        String[] tem = temp.split(">");
        StringBuffer sb = new StringBuffer();
        if (tem != null && tem.length > 0) {
            for (String str : tem) {
                sb.append(str);
                sb.append(" > ");
            }
        }
        // Only bookType "5263" with a titled article gets the article title appended in grey after
        // the unit.
        if ("5263".equals(bookType) && articlePapers != null && articlePapers.getTitle() != null) {
            tv_chapter.setText(Html.fromHtml(sb.toString() + unit + " > " + "<font color='#888888'>"
                    + articlePapers.getTitle() + "</font>"));
        } else {
            tv_chapter.setText(Html.fromHtml(sb.toString() + "<font color='#888888'>" + unit + "</font>"));
        }
		/***** 弹出界面 *******/
        View pop_listwrite = LayoutInflater.from(this).inflate(R.layout.pop_right_answer, null);
        // The popup fills the screen. Its btn_continue_right is the only view in it that gets a
        // listener here.
        pop = new PopupWindow(pop_listwrite, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        parent_view = (RelativeLayout) findViewById(R.id.parent_view);
        btn_continue_right = (Button) pop_listwrite.findViewById(R.id.btn_continue_right);
        btn_continue_right.setOnClickListener(this);
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        tv_word_biti = (TextView) findViewById(R.id.tv_word_biti);
        ImageView iv_sound = (ImageView) findViewById(R.id.iv_sound);
        iv_sound.setOnClickListener(this);
        ll_answer.setVisibility(View.GONE);
        tv_pronounce = (TextView) findViewById(R.id.tv_pronounce);
        ll_means = (LinearLayout) findViewById(R.id.ll_means);
        rb_start = (RatingBar) findViewById(R.id.ratingBar1);
        btn_commeit = (TextView) findViewById(R.id.btn_commeit);
        tv_right = (TextView) findViewById(R.id.tv_right);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_commeit.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        et_write_word = (EditText) findViewById(R.id.et_write_word);
        ll_btn_question = (RelativeLayout) findViewById(R.id.ll_btn_question);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_word_num3 = (TextView) findViewById(R.id.tv_word_num3);
        // position is still 0 here, so the counters show 1 until the progress reply updates them.
        tv_word_biti.setText((position + 1) + ".");
        tv_accuracy = (TextView) findViewById(R.id.tv_accuracy);
        tv_accuracy.setText("做对0次，错误0次，答对率0%");
        tv_word_num3.setText("" + (position + 1));
        if ("5262".equals(bookType)) {
            bookWordInfos = dbUtils.readBookWordInfo1(makeupId, 0);
        } else {
            bookWordInfos = dbUtils.readBookWordInfo(paperId, makeupId, 1);
        }
        // A null list becomes empty so that total is 0 and size checks work. showQuestion then
        // shows a toast and finishes the screen.
        if (bookWordInfos == null) {
            bookWordInfos = new ArrayList<BookWordInfo>();
        }
        total = bookWordInfos.size();
        tv_total.setText("" + total);
        // The typeface is loaded once and reused for every phonetic transcription in showQuestion.
        mFace = Typeface.createFromAsset(getAssets(), "font/segoeui.ttf");

        // Position, totals and the first question are set only by the getWordMark reply handled in
        // successCallBack, not here.
        CallService.reciteWord(this, baseHanlder, app.getUserId_2(), makeupId, paperId, true);

    }

    /**
     * Loads the word at the given index into the answer fields, rating bar, phonetic line and
     * meaning list, then plays it. The index must be below bookWordInfos.size(). An empty list
     * instead shows a toast and finishes the screen.
     */
    private void showQuestion(int position) {
        if (bookWordInfos.size() > 0) {
            BookWordInfo info = bookWordInfos.get(position);
            makeupId = info.getMakeupId();
            bwBookWordInfoId = info.getBwBookWordInfoId();
            answer = info.getWord();
            answerId = info.getWordId();
            wordId = info.getWordId();
            // The word's level is shown directly as the number of stars on the rating bar.
            int wordSumLevel = info.getWordSumLevel();
            rb_start.setRating(wordSumLevel);
            List<BookWordMean> means = dbUtils.readWordMean(bwBookWordInfoId);
            if (means != null && means.size() > 0) {
                // Only the first meaning's pronounceId is used for the phonetic text, and
                // makeSound uses the same one for audio.
                int pronounceId = means.get(0).getPronounceId();
                // The try covers an empty pronunciation list or a null field, so the meanings
                // below are still listed.
                try {
                    List<Pronounce> pronounces = dbUtils.readPronounce(pronounceId);
                    String amrPronounce = pronounces.get(0).getAmrPronounce();
                    amrMaterial = pronounces.get(0).getAmrMaterial();
                    amrPronounce = amrPronounce.replaceAll("u02b9", "'");
                    String str = amrPronounce.replace("\\", "");
                    tv_pronounce.setTypeface(mFace);

                    tv_pronounce.setText("[" + str + "]");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The old word's meanings are cleared before the new ones are added, so the
                // meanings do not pile up from one word to the next.
                ll_means.removeAllViews();
                for (BookWordMean mean : means) {
                    TextView tv_cont = new TextView(this);
                    tv_cont.setTextSize(18);
                    tv_cont.setPadding(0, 5, 0, 5);
                    // Each meaning is one line, with the word property in light grey followed by
                    // the Chinese meaning in darker grey.
                    String wordProperty = "<font color='#adadad'>" + mean.getWordProperty() + "</font>";
                    String mean_cn = "<font color='#555555'>" + mean.getMeanChinese() + "</font>";
                    tv_cont.setText(Html.fromHtml(wordProperty + mean_cn));
                    ll_means.addView(tv_cont);
                }
                // The word plays automatically each time a new question is shown.
                makeSound();
            } else {
                Log.i("qytx", "wordId is not exit");
            }

        } else {
            AlertUtil.showToast(this, "本单元下没有可学习的单词");
            finish();
        }

    }

    @Override
    protected void onResume() {
        // Position keeps its value across resumes. The "getWordMark" reply sets it to the
        // server's count of answered words.
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_sound:
			/* 听单词 */
                makeSound();
                break;
            case R.id.btn_commeit:
                // The input is trimmed, so surrounding spaces do not make a right answer wrong.
                String write_word = et_write_word.getText().toString().trim();
                if (write_word == null || write_word.length() == 0) {
                    AlertUtil.showToast(this, "请输入相应的单词");
                } else {
                    // A case-insensitive match counts as right. "Apple" matches "apple", but
                    // "aple" does not.
                    if (write_word.toLowerCase().equals(answer.toLowerCase())) {
                        rightTotal++;

                    } else {
                        // On a wrong answer the correct spelling is shown, submit and input are
                        // greyed out and disabled, and only the notebook button stays usable until
                        // the learner moves on.
                        dialog_viewss.setVisibility(View.VISIBLE);
                        isTrue = true;
                        wrongTotal++;
                        ll_answer.setVisibility(View.VISIBLE);
                        tv_right.setText(answer);
                        btn_commeit.setEnabled(false);
                        btn_commeit.setTextColor(Color.parseColor("#888888"));
                        et_write_word.setTextColor(Color.parseColor("#888888"));
                        btn_add.setEnabled(true);
                        et_write_word.setEnabled(false);
                    }
                    // The running totals are sent after every submit, right or wrong. The book id
                    // is always taken from the first word in the list.
                    CallService.setResult(this, userId, paperId, makeupId, wordId, String.valueOf((int) rightTotal),
                            String.valueOf((int) wrongTotal), bookWordInfos.get(0).getBwBookId(), baseHanlder, true);
                    // The accuracy counts the answer just given, so the divisor is at least 1
                    // here. With 3 right and 1 wrong, 3 / 4 × 100 gives "75.00".
                    accuracy = (rightTotal / (wrongTotal + rightTotal)) * 100;
                    DecimalFormat df = new DecimalFormat("#0.00");
                    tv_word_num3.setText("" + (position + 1));
                    tv_word_biti.setText((position + 1) + ".");
                    tv_total.setText("" + total);
                    tv_accuracy
                            .setText("做对" + (int) rightTotal + "次，错误" + (int) wrongTotal + "次，答对率"
                                    + df.format(accuracy) + "%");
                    // A right answer moves on only once its totals are sent and its accuracy worked
                    // out, so the last word's end screen shows them and the request is not dropped.
                    if (!isTrue) {
                        continueCallBack();
                    }
                }
                break;
            case R.id.btn_add:
			/* 加入生词本 */
                addToNoteCallBack();
                break;
            case R.id.btn_write_again:
                et_write_word.setText("");
                break;
            case R.id.btn_continue_right:
                pop.dismiss();
                // Before the last word the totals are only resent. From the last word on, the end
                // screen opens with the current accuracy.
                if (position < total) {

                    String rightCount = String.valueOf((int) rightTotal);
                    String errorCount = String.valueOf((int) wrongTotal);
                    CallService.setResult(this, userId, paperId, makeupId, wordId, rightCount, errorCount,
                            bookWordInfos.get(0).getBwBookId(), baseHanlder, true);
                } else {

                    Intent intent = new Intent(ListenWritePracticeActivity.this, ListenWriteEndActivity.class);
                    intent.putExtra("fromlisten", "fromlisten");
                    intent.putExtra("paperId", Integer.valueOf(paperId));
                    intent.putExtra("makeupId", Integer.valueOf(makeupId));
                    intent.putExtra("bookType", bookType);
                    intent.putExtra("bookId", bookId);
                    intent.putExtra("accuracy", accuracy);
                    startActivity(intent);
                    // The database is closed only on the way out, after the end screen has been
                    // started.
                    dbUtils.closeDB();
                    finish();
                }
                break;
        }
    }

    /**
     * Plays the audio of the word at position. It looks up the word's first pronunciation and
     * builds the file path from the download record, the book id with "_1" appended, and the AMR
     * material name.
     */
    private void makeSound() {
        List<BookWordMean> bookWordMeansData = dbUtils.readWordMeanProunceId(bookWordInfos.get(position)
                .getBwBookWordInfoId());
        // With no meanings, no audio plays and no error is shown.
        if (bookWordMeansData != null && bookWordMeansData.size() > 0) {
            List<Pronounce> pronouncesData = dbUtils.readPronounce(bookWordMeansData.get(0).getPronounceId());
            // Path or playback failures are only logged, so a missing sound file does not stop the
            // drill.
            try {
                DownLoadFileInfo infoFile = Tools.getDownLoadFile(this, bookId, makeupId);
                String videoPath = Define.getVideoSavePath(infoFile, infoFile.getBookId() + "_1", pronouncesData.get(0)
                        .getAmrMaterial());
                Log.e("videoPath", videoPath);
                WordPlayer.playWord(videoPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Undoes the lock from a wrong answer and asks the server to save the current word to the
     * notebook. The move to the next word waits for the saveToNotebook reply in oldMethod.
     */
    private void addToNoteBook(String answerId) {
        isTrue = false;
        btn_commeit.setEnabled(true);
        btn_commeit.setTextColor(Color.parseColor("#479b6d"));
        et_write_word.setTextColor(Color.parseColor("#666666"));
        et_write_word.setEnabled(true);
        MyApp app = (MyApp) getApplication();
        String userId = app.getUserId_2();
        dialog_viewss.setVisibility(View.GONE);
        CallService.saveToNotebook(this, userId, paperId, bwBookWordInfoId, makeupId, baseHanlder, true);
    }

    @Override
    public void successCallBack(String method, int status, String data) {
        // The getWordMark reply restores progress: the answered count becomes the position, so a
        // learner who answered 12 words resumes at word 13.
        if ("getWordMark".equals(method)) {
            if (status == 100) {
                try {
                    JSONObject obj = new JSONObject(data);
                    rightTotal = obj.getInt("rightCount");
                    wrongTotal = obj.getInt("errorCount");
                    // The sum of right and wrong counts is the number of words already answered,
                    // used as the zero-based index of the next word.
                    position = (int) (wrongTotal + rightTotal);
                    tv_word_num3.setText("" + (position + 1));
                    tv_word_biti.setText((position + 1) + ".");
                    // A zero answered count is handled apart, so the accuracy does not divide by
                    // zero.
                    if (wrongTotal + rightTotal == 0) {
                        tv_accuracy.setText("做对" + (int) rightTotal + "次，错误" + (int) wrongTotal + "次，答对率0%");
                    } else {
                        accuracy = (rightTotal / (wrongTotal + rightTotal)) * 100;
                        DecimalFormat df = new DecimalFormat("#0.00");
                        tv_total.setText("" + total);
                        if (accuracy == 0) {
                            tv_accuracy.setText("做对" + (int) rightTotal + "次，错误" + (int) wrongTotal + "次，答对率0%");
                        } else {
                            tv_accuracy.setText("做对" + (int) rightTotal + "次，错误" + (int) wrongTotal + "次，答对率"
                                    + df.format(accuracy) + "%");
                        }
                    }
                    // If the server has counted at least the whole list, position is set to the
                    // last index. continueCallBack then increments it to total and opens the end
                    // screen. For example, with total 20 and a reply of 12 right and 8 wrong,
                    // position goes from 20 to 19 and back to 20, and the accuracy sent is 60.00.
                    if (total > 0 && position >= total) {
                        // Every word has been answered already, so go straight to the end screen.
                        position = total - 1;
                        continueCallBack();
                        return;
                    }
                    // With an empty list, position is 0 and showQuestion finishes the screen with
                    // a toast.
                    showQuestion(position);

                } catch (JSONException e) {
                    AlertUtil.showToast(this, "解析数错误");
                }

            } else {
                AlertUtil.showToast(this, "获取数据错误");
            }

        } else {
            // Replies other than getWordMark go here, whatever their status.
            oldMethod(method, status);
        }
    }

    /**
     * Acts only on a saveToNotebook reply with status 100. It shows a dialog, then advances the
     * same way continueCallBack does. Replies to setResult and failed statuses are ignored.
     */
    public void oldMethod(String method, int status) {
        if (status == 100) {
            if (method.equals("saveToNotebook")) {
                util.showDialog("已加入生词本");
                // Adding a word to the notebook also counts as moving past it. On the last word
                // this leads to the end screen.
                position++;
                if (position < total) {
                    tv_word_num3.setText("" + (position + 1));
                    tv_total.setText("" + total);
                    tv_word_biti.setText((position + 1) + ".");
                    showQuestion(position);
                    et_write_word.setText("");
                    et_write_word.setVisibility(View.VISIBLE);
                    ll_btn_question.setVisibility(View.VISIBLE);
                    ll_answer.setVisibility(View.GONE);
                } else {
                    Intent intent = new Intent(ListenWritePracticeActivity.this, ListenWriteEndActivity.class);
                    intent.putExtra("fromlisten", "fromlisten");
                    intent.putExtra("paperId", Integer.valueOf(paperId));
                    intent.putExtra("makeupId", Integer.valueOf(makeupId));
                    intent.putExtra("bookType", bookType);
                    intent.putExtra("bookId", bookId);
                    intent.putExtra("accuracy", accuracy);
                    startActivity(intent);
                    dbUtils.closeDB();
                    finish();
                }
            }
        }
    }

    @Override
    public void failCallBack(String method, String error) {
        AlertUtil.showToast(this, error);
        Intent intent = new Intent(ListenWritePracticeActivity.this, WordArticleActivity.class);
        intent.putExtra("paperId", Integer.valueOf(paperId));
        intent.putExtra("makeupId", Integer.valueOf(makeupId));
        intent.putExtra("bookType", bookType);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
        finish();
    }

    /**
     * Same check and wrong-answer lock as the submit branch of onClick, but without sending the
     * totals. A right answer advances at once.
     */
    private void jargeAnswer(String write_word) {
        if (write_word.toLowerCase().equals(answer.toLowerCase())) {
            rightTotal++;
            continueCallBack();
        } else {
            dialog_viewss.setVisibility(View.VISIBLE);
            isTrue = true;
            wrongTotal++;
            ll_answer.setVisibility(View.VISIBLE);
            tv_right.setText(answer);
            btn_commeit.setEnabled(false);
            btn_commeit.setTextColor(Color.parseColor("#888888"));
            et_write_word.setTextColor(Color.parseColor("#888888"));
            btn_add.setEnabled(true);
            et_write_word.setEnabled(false);
        }
    }

    @Override
    public void addToNoteCallBack() {
        addToNoteBook(answerId);

    }

    /**
     * Clears the wrong-answer lock and disables the notebook button, then moves to the next word.
     * After the last word it opens the end screen with the accuracy and closes the database.
     */
    @Override
    public void continueCallBack() {
        isTrue = false;
        btn_commeit.setEnabled(true);
        et_write_word.setEnabled(true);
        btn_add.setEnabled(false);
        dialog_viewss.setVisibility(View.GONE);
        btn_commeit.setTextColor(Color.parseColor("#479b6d"));
        et_write_word.setTextColor(Color.parseColor("#666666"));
        // Once position is incremented it equals total after the last word, which selects the
        // end-screen branch below.
        position++;
        if (position < total) {
            tv_word_num3.setText("" + (position + 1));
            tv_total.setText("" + total);
            tv_word_biti.setText((position + 1) + ".");
            showQuestion(position);
            et_write_word.setText("");
            et_write_word.setVisibility(View.VISIBLE);
            ll_btn_question.setVisibility(View.VISIBLE);
            ll_answer.setVisibility(View.GONE);
        } else {
            Intent intent = new Intent(ListenWritePracticeActivity.this, ListenWriteEndActivity.class);
            intent.putExtra("fromlisten", "fromlisten");
            intent.putExtra("paperId", Integer.valueOf(paperId));
            intent.putExtra("makeupId", Integer.valueOf(makeupId));
            intent.putExtra("bookType", bookType);
            intent.putExtra("bookId", bookId);
            intent.putExtra("accuracy", accuracy);
            startActivity(intent);
            dbUtils.closeDB();
            finish();
        }
    }

    @Override
    public void finishCallBack() {

    }

    /**
     * Every touch goes to the gesture detector before normal dispatch, so a swipe is seen even
     * over the scroll view or the input field. The super result is returned so that taps still
     * reach the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        word.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float velocityX, float velocityY) {
        // The start x minus the end x is positive when the finger moved left. A drag from 400 to
        // 200 gives 200, which is above 150.
        float x = arg0.getX() - arg1.getX();
        // swipe left after a wrong answer moves on to the next word
        if (x > FLIP_DTSTANCE) {
            // A swipe does nothing unless a wrong answer is on screen, so a left swipe cannot skip
            // an unanswered word.
            if (isTrue) {
                isTrue = false;
                btn_add.setEnabled(false);
                continueCallBack();
            }
        }
        // The fling is always reported as handled, even when it was too short or came at the wrong
        // time.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {

    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

}
