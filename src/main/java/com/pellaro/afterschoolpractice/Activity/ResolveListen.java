/*
 * Shows a set of exercise questions as swipeable review pages, most with the correct answer and
 * explanation, and plays a question's listening clip. createData picks the question list from the
 * launch extras and the application; initControl fills viewlist with one null slot per question
 * and hands it, with this activity as host, to a Pageadapter; getView builds a page from the
 * question type and request type. On each page change, onPageSelected updates currentQuestions and
 * testPartVO, then the header and the audio, with currentUrl remembering which clip is loaded.
 * Grouped pages share one draggable pane height through curY and the static height and sh, and a
 * drag past the last page opens the activity again on the next part.
 */
package com.pellaro.afterschoolpractice.Activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.adapter.Answeradapter;
import com.pellaro.afterschoolpractice.adapter.Filladapter;
import com.pellaro.afterschoolpractice.adapter.Matchingadapter;
import com.pellaro.afterschoolpractice.adapter.Pageadapter;
import com.pellaro.afterschoolpractice.entity.ExerciseEntity;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.entity.TestPartVO;
import com.pellaro.afterschoolpractice.entity.TestRequest;
import com.pellaro.afterschoolpractice.entity.TopicSet;
import com.pellaro.afterschoolpractice.services.CallService;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.afterschoolpractice.utils.TestUtils;
import com.pellaro.afterschoolpractice.view.AnswerDescriptionView;
import com.pellaro.afterschoolpractice.view.CompositionView;
import com.pellaro.afterschoolpractice.view.ListenSingSelectGroupView;
import com.pellaro.afterschoolpractice.view.MediaPlayerUtil;
import com.pellaro.afterschoolpractice.view.ResolveMatchingView;
import com.pellaro.afterschoolpractice.view.ResolveSingSelectGroupBottomView;
import com.pellaro.afterschoolpractice.view.ResolveSingSelectView;
import com.pellaro.afterschoolpractice.view.ResolveTestFillView;
import com.pellaro.afterschoolpractice.view.ResolveWritingView;
import com.pellaro.afterschoolpractice.view.mySoundPlayerView;
import com.pellaro.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ResolveListen extends BaseActivity implements View.OnClickListener, Pageadapter.QuestionPageHost {

	private LinearLayout ll_title_left_arrow;
	private TextView tv_title, tv_count, dialog_viewss;
	private ImageView img_card;
	private ViewPager viewpager;
	private Pageadapter pageadapter;
	/**
	 * One slot per question, index-aligned with questionListpart; slots start null, and a null
	 * slot matches no instanceof branch, so loadingVoice only pauses for it and pauseAll and
	 * setLayoutParamsAll skip it.
	 */
	private ArrayList<View> viewlist;
	private ExerciseApplication testExerciseApplication;
	/**
	 * Start flag from the application; the value 1 replaces the part name in the title with a
	 * fixed homework title.
	 */
	private int homework;
	private TestPartVO testPartVO;
	/**
	 * Questions shown in this pager, chosen in createData from the part index or the display code.
	 */
	private List<Questions> questionListpart;
	private ExerciseEntity exerciseEntity;
	/**
	 * Page to open first, read from the launch extras with a default of 0.
	 */
	private int item = 0;
	private Questions currentQuestions;
	/**
	 * Clip name last loaded into the player; it starts as a single space, so the first clip name
	 * found is compared against that rather than against null.
	 */
	private String currentUrl = " ";
	/**
	 * Lets only the first page built by getView start its audio through loadingVoice(View); later
	 * pages get audio from onPageSelected.
	 */
	private boolean first = true;
	/**
	 * Index into the application's per-part question lists, or -1 when the list comes from the
	 * display code; it also decides how the counter reads and which part opens after the last
	 * page.
	 */
	private int part = -1;
	/**
	 * Set when a drag starts and cleared once the pager settles; reaching idle while still set
	 * means the drag moved no page.
	 */
	private boolean isLast = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.khlx_activity_question_common_scroll);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {

		// createData must run before the views are set up, because questionListpart,
		// exerciseEntity and the static heights it sets are read below.
		testExerciseApplication = ExerciseApplication.getTestExerciseApplication();

		homework = testExerciseApplication.getStart();

		createData();

		ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
		ll_title_left_arrow.setOnClickListener(this);

		img_card = (ImageView) findViewById(R.id.img_card);

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_count.setVisibility(View.GONE);
		dialog_viewss = (TextView) findViewById(R.id.dialog_views);
		dialog_viewss.setVisibility(View.VISIBLE);

		// The header state comes from the first question even when item is not 0; onPageSelected
		// replaces it once the pager moves to another page.
		currentQuestions = questionListpart.get(0);

		// testPartVO must be set before setCurrentnumText and setTVTitle, which both read it.
		testPartVO = (TestPartVO) exerciseEntity.getParts().get(currentQuestions.getPartslocation());

		setCurrentnumText(item);
		setTVTitle();

		// viewlist must exist with one slot per question before the adapter is created with it.
		viewlist = new ArrayList<View>();
		initViewlist(questionListpart.size());
		// The adapter receives this activity as its QuestionPageHost, together with the shared
		// viewlist and question list.
		pageadapter = new Pageadapter(viewlist, this, questionListpart);
		viewpager.setAdapter(pageadapter);

		viewpager.setOnPageChangeListener(new GuidePageChangeListener());
		viewpager.setCurrentItem(item);

		// Loads or pauses audio for the opening page; if the slot at item is still null, this only
		// calls pauseAll.
		loadingVoice(item);
	}

	/**
	 * Chooses questionListpart: with a part extra it takes that part's list; otherwise display
	 * code 10004 selects the full list and 10000 the error list, and any other code leaves the
	 * field as it was.
	 */
	public void createData() {
		exerciseEntity = testExerciseApplication.getExerciseEntity();
		int display = getData.getInt("Display_content");
		item = getData.getInt("item", 0);
		part = getData.getInt("part", -1);

		if (part != -1) {
			questionListpart = testExerciseApplication.getQuestionListpart().get(part);

		} else {
			if (display == 10004) {
				questionListpart = testExerciseApplication.getQuestionListAll();
			} else if (display == 10000) {
				questionListpart = testExerciseApplication.getQuestionErrorListAll();
			}
		}
		// The pane limits are reset on every start: on a 1920-pixel-tall screen height = 1536 and
		// sh = 768, so the pane begins at 40% of the screen.
		height = (int) (getScreenHeight() * 0.8);
		sh = height / 2;
	}

	/**
	 * Type 9 gives a section description page; otherwise the request type picks the page, and for
	 * types 1 and 2 a father location other than -1 selects the grouped variant with a draggable
	 * upper view. A request type outside 1 to 4 leaves v null.
	 */
	public View getView(Questions questions) {
		View v = null;
		if (questions.getType() == 9) {
			v = getAnswerDescriptionView(questions);
		} else {
			TestRequest testRequest = questions.getTestRequest();
			int rqtype = testRequest.getRqType();
			// 单选（听）
			if (rqtype == 1) {
				if (questions.getFatherlocation() != -1) {
					v = getListenSingSelectGroupView(questions);
				} else {
					v = getListenSingSelectView(questions);
				}

			} else if (rqtype == 2) {
				if (questions.getFatherlocation() != -1) {
					v = getCompositionView(questions);
				} else {
					v = getResolveTestFillView(questions);
				}
			} else if (rqtype == 3) {
				v = getMatchingView(questions);
				// Matching and essay pages start at the shared pane height sh, which drags on any
				// grouped page update.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, sh);

				((CompositionView) v).setLayoutParams(lp);

			} else if (rqtype == 4) {
				v = getEssayView(questions);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, sh);

				((CompositionView) v).setLayoutParams(lp);
			}
		}
		// Only the very first page built triggers audio here; the new view is passed directly
		// rather than read from viewlist.
		if (first) {
			first = false;
			loadingVoice(v);
		}

		// Every built grouped page is reset to sh, so all pages show the pane at the height last
		// dragged to.
		setLayoutParamsAll();
		return v;
	}

	/**
	 * Single-choice page for an ungrouped question: the clip name is found by findWord in the
	 * choice text, the result and explanation come from the request, and the adapter is told to
	 * show the correct answer.
	 */
	public ResolveSingSelectView getListenSingSelectView(Questions questions) {
		ResolveSingSelectView resolveSingSelectView = new ResolveSingSelectView(
				this);
		TestPartVO vo = (TestPartVO) exerciseEntity.getParts().get(
				questions.getPartslocation());
		TopicSet request = questions.getTestRequest().getRequest();
		String url = TestUtils.findWord(request.getTestChoice());
		resolveSingSelectView.setmVidioURl(url);
		resolveSingSelectView.isRight(questions, request);
		resolveSingSelectView.setParse(this, request.getParse());
		String testChoice = request.getTestChoice();
		// With empty choice text no content line is set; serial number 3 with text "Apple" shows
		// "3. Apple".
		if (!StringUtils.isNullOrEmpty(testChoice)) {
			Integer serNo = questions.getTestRequest().getSerNo();
			resolveSingSelectView.setimuContent(serNo + ". " + testChoice);
		}

		Answeradapter answeradapter = new Answeradapter(this,
				questions.getTestRequest().getRequest(), false);
		answeradapter.setIsShowCorrectAnswer(true);
		resolveSingSelectView.setAdapter(answeradapter);
		return resolveSingSelectView;
	}

	/**
	 * Grouped choice page: the group text is shown as HTML above a bottom view holding this
	 * question's choice, result, explanation and answer list, and the upper view's height follows
	 * vertical drags.
	 */
	public ListenSingSelectGroupView getListenSingSelectGroupView(
			final Questions questions) {

		final ListenSingSelectGroupView listenSingSelectGroupView = new ListenSingSelectGroupView(
				this);
		// curY, height and sh are shared fields, so a drag here changes the height other pages get
		// on the next setLayoutParamsAll.
		final GestureDetector gd = new GestureDetector(
				new GestureDetector.OnGestureListener() {

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						// A tap on a fully collapsed pane reopens it to half the screen, 960 on a
						// 1920-pixel screen; sh is not updated by the tap.
						if (curY == 0) {
							curY = (int) (getScreenHeight() * 0.5);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, curY);
							listenSingSelectGroupView.setLayoutParams(lp);
						}
						return true;
					}

					@Override
					public void onShowPress(MotionEvent e) {
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						// distanceY is the step since the last callback, so curY follows the
						// finger.
						dH = (int) distanceY;

						// Upward finger motion gives a positive distanceY and grows the pane; the
						// sum is clamped to 0..height, so curY 1500 plus 60 becomes 1536 when
						// height is 1536.
						curY += dH;
						if (curY >= height) {
							curY = height;
						}
						if (curY <= 0) {
							curY = 0;
						}

						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, curY);
						listenSingSelectGroupView.setLayoutParams(lp);
						// Keeps the dragged height so pages built or reset later use it.
						sh = curY;
						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						return false;
					}

					@Override
					public boolean onDown(MotionEvent e) {
						return false;
					}
				});
		listenSingSelectGroupView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch on the pane goes to the gesture detector, and its result is returned
				// as whether the event was handled.
				return gd.onTouchEvent(event);
			}
		});

		TestRequest testRequest = questions.getTestRequest();

		// The clip name is taken from the raw group text before that text is rendered as HTML.
		String url = TestUtils.findWord(testRequest.getGroupName());
		listenSingSelectGroupView.setmVidio(url);
		listenSingSelectGroupView.setTextView(Html.fromHtml(testRequest
				.getGroupName()));

		TestPartVO vo = (TestPartVO) exerciseEntity.getParts().get(
				questions.getPartslocation());
		TopicSet request = questions.getTestRequest().getRequest();
		ResolveSingSelectGroupBottomView listenSingSelectGroupBottomView = new ResolveSingSelectGroupBottomView(
				this);
		String testChoice = questions.getTestRequest().getRequest()
				.getTestChoice();
		Integer serNo = questions.getTestRequest().getSerNo();
		// The choice line is set unless the choice text is empty and the serial number is null at
		// the same time.
		if (StringUtils.isNullOrEmpty(testChoice) && serNo == null) {

		} else {
			listenSingSelectGroupBottomView.settestchoiceText(serNo + ". "
					+ testChoice);
		}
		listenSingSelectGroupBottomView.isRight(questions, request);
		listenSingSelectGroupBottomView.setParse(this, request.getParse());

		Answeradapter answeradapter = new Answeradapter(this, testRequest.getRequest(), false);
		answeradapter.setIsShowCorrectAnswer(true);
		listenSingSelectGroupBottomView.setAdapter(answeradapter);

		listenSingSelectGroupView.setView(listenSingSelectGroupBottomView);
		listenSingSelectGroupBottomView.scrollBy(0, 0);
		return listenSingSelectGroupView;
	}

	/**
	 * Fill page for a grouped question, the only case in which getView calls it: the group text
	 * and its clip go in the draggable upper view, and a ResolveMatchingView below shows the
	 * joined answers and explanations with a Filladapter.
	 */
	public CompositionView getCompositionView(Questions questions) {

		final CompositionView compositionViewe = new CompositionView(this);

		final GestureDetector gd = new GestureDetector(
				new GestureDetector.OnGestureListener() {

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						if (curY == 0) {
							curY = (int) (getScreenHeight() * 0.5);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, curY);
							compositionViewe.setLayoutParams(lp);
						}
						return true;
					}

					@Override
					public void onShowPress(MotionEvent e) {
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						dH = (int) distanceY;
						curY += dH;
						if (curY >= height) {
							curY = height;
						}
						if (curY <= 0) {
							curY = 0;
						}
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, curY);
						compositionViewe.setLayoutParams(lp);
						sh = curY;
						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						return false;
					}

					@Override
					public boolean onDown(MotionEvent e) {
						return false;
					}
				});
		compositionViewe.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gd.onTouchEvent(event);
			}
		});

		TestRequest testRequest = questions.getTestRequest();
		// Ungrouped questions are numbered here by show location, while getResolveTestFillView
		// numbers them by serial number.
		if (questions.getFatherlocation() == -1) {
			compositionViewe.setWebView(questions.getShowlocation() + ". "
					+ testRequest.getRequest().getTestFill());
		} else {
			compositionViewe.setWebView(testRequest.getGroupName());
			String url = TestUtils.findWord(testRequest.getGroupName());
			compositionViewe.setmVidio(url);
		}

		ResolveMatchingView matchingView = new ResolveMatchingView(this);

		// Up to four answers and four explanations are merged by the two helpers below.
		matchingView.isRight(questions, getCompositionAnswerText(questions));
		matchingView.setparseText(this, getCompositionParseText(questions));

		Filladapter matchingadapter = new Filladapter(this, questions, false);

		matchingView.setAdapter(matchingadapter);
		compositionViewe.setView(matchingView);
		return compositionViewe;
	}

	/**
	 * Fill page for an ungrouped question, numbered by serial number; a grouped question would
	 * instead show the group text and load its clip.
	 */
	public ResolveTestFillView getResolveTestFillView(Questions questions) {
		ResolveTestFillView resolveTestFillView = new ResolveTestFillView(this);
		TestRequest testRequest = questions.getTestRequest();
		Integer serNo = questions.getTestRequest().getSerNo();
		if (questions.getFatherlocation() == -1) {
			resolveTestFillView.setWebView(serNo + ". "
					+ testRequest.getRequest().getTestFill());
		} else {
			resolveTestFillView.setWebView(testRequest.getGroupName());
			String url = TestUtils.findWord(testRequest.getGroupName());
			resolveTestFillView.setmVidio(url);
		}

		resolveTestFillView.isRight(questions, getCompositionAnswerText(questions));
		resolveTestFillView.setparseText(this, getCompositionParseText(questions));

		Filladapter matchingadapter = new Filladapter(this,
				questions, false);
		resolveTestFillView.setAdapter(matchingadapter);
		return resolveTestFillView;
	}

	/**
	 * Joins the non-empty explanation fields in order, putting a double HTML line break before
	 * fields two to four; an empty first field and "b" as the second give "<br><br>b", and all
	 * empty give "".
	 */
	private String getCompositionParseText(Questions questions) {
		StringBuffer parseText = new StringBuffer();
		TopicSet topicset = questions.getTestRequest().getRequest();
		if (!StringUtils.isNullOrEmpty(topicset.getTestParseOne())) {
			parseText.append(topicset.getTestParseOne());
		}

		if (!StringUtils.isNullOrEmpty(topicset.getTestParseTwo())) {
			parseText.append("<br><br>" + topicset.getTestParseTwo());
		}

		if (!StringUtils.isNullOrEmpty(topicset.getTestParseThree())) {
			parseText.append("<br><br>" + topicset.getTestParseThree());
		}

		if (!StringUtils.isNullOrEmpty(topicset.getTestParseFour())) {
			parseText.append("<br><br>" + topicset.getTestParseFour());
		}

		return parseText.toString();
	}

	/**
	 * Same joining as getCompositionParseText over the four answer fields; "a", "", "c", "" give
	 * "a<br><br>c".
	 */
	private String getCompositionAnswerText(Questions questions) {
		StringBuffer answerText = new StringBuffer();
		TopicSet topicset = questions.getTestRequest().getRequest();
		if (!StringUtils.isNullOrEmpty(topicset.getTestAnswerOne())) {
			answerText.append(topicset.getTestAnswerOne());
		}

		if (!StringUtils.isNullOrEmpty(topicset.getTestAnswerTwo())) {
			answerText.append("<br><br>" + topicset.getTestAnswerTwo());
		}

		if (!StringUtils.isNullOrEmpty(topicset.getTestAnswerThree())) {
			answerText.append("<br><br>" + topicset.getTestAnswerThree());
		}

		if (!StringUtils.isNullOrEmpty(topicset.getTestAnswerFour())) {
			answerText.append("<br><br>" + topicset.getTestAnswerFour());
		}

		return answerText.toString();
	}

	/**
	 * Essay page: a draggable CompositionView holding a ResolveWritingView with answer,
	 * explanation and the request's answer text as input content; the upper view shows the
	 * numbered question when ungrouped, or the group text with its clip when grouped.
	 */
	public CompositionView getEssayView(final Questions questions) {

		final CompositionView compositionViewe = new CompositionView(this);

		final GestureDetector gd = new GestureDetector(
				new GestureDetector.OnGestureListener() {

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						if (curY == 0) {
							curY = (int) (getScreenHeight() * 0.5);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, curY);
							compositionViewe.setLayoutParams(lp);
						}
						return true;
					}

					@Override
					public void onShowPress(MotionEvent e) {
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						dH = (int) distanceY;
						curY += dH;
						if (curY >= height) {
							curY = height;
						}
						if (curY <= 0) {
							curY = 0;
						}
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, curY);
						compositionViewe.setLayoutParams(lp);
						sh = curY;
						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						return false;
					}

					@Override
					public boolean onDown(MotionEvent e) {
						return false;
					}
				});
		compositionViewe.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gd.onTouchEvent(event);
			}
		});
		TestRequest testRequest = questions.getTestRequest();
		TestPartVO vo = (TestPartVO) exerciseEntity.getParts().get(
				questions.getPartslocation());

		ResolveWritingView resolveWritingView = new ResolveWritingView(this);

		if (questions.getFatherlocation() == -1) {
			Integer serNo = questions.getTestRequest().getSerNo();
			compositionViewe.setWebView(serNo + ". "
					+ testRequest.getRequest().getTestAnswerQuestion());
		} else {
			compositionViewe.setWebView(testRequest.getGroupName());
			String url = TestUtils.findWord(testRequest.getGroupName());
			compositionViewe.setmVidio(url);
			// A fill text of exactly four underscores shows only the serial number as the
			// question; any other value shows the serial number followed by the question text.
			if ("____".equals(testRequest.getRequest().getTestFill())) {
				resolveWritingView.setQuestion("" + testRequest.getSerNo());
			} else {
				resolveWritingView.setTest(testRequest.getSerNo() + ". " + testRequest.getRequest().getTestAnswerQuestion());
			}

		}

		resolveWritingView.isRight(questions, testRequest.getRequest()
				.getTestAnswer());
		resolveWritingView.setparseText(this, testRequest.getRequest()
				.getTestParse());

		// An empty answer is replaced by a single space before it is set as input content.
		if (!StringUtils.isNullOrEmpty(testRequest.getRequest()
				.getAnswer())) {
			resolveWritingView.setInputContentText(testRequest.getRequest()
					.getAnswer());
		} else {
			resolveWritingView.setInputContentText(" ");
		}

		compositionViewe.setView(resolveWritingView);
		return compositionViewe;
	}

	/**
	 * Matching page: the numbered match text goes in the upper view when it is not empty, the
	 * correct answer has each underscore turned into a space ("A_B_C" becomes "A B C"), and only
	 * the first explanation field is shown.
	 */
	public CompositionView getMatchingView(Questions questions) {
		final CompositionView compositionViewe = new CompositionView(this);

		final GestureDetector gd = new GestureDetector(
				new GestureDetector.OnGestureListener() {

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						if (curY == 0) {
							curY = (int) (getScreenHeight() * 0.5);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, curY);
							compositionViewe.setLayoutParams(lp);
						}
						return true;
					}

					@Override
					public void onShowPress(MotionEvent e) {
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						dH = (int) distanceY;
						curY += dH;
						if (curY >= height) {
							curY = height;
						}
						if (curY <= 0) {
							curY = 0;
						}
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, curY);
						compositionViewe.setLayoutParams(lp);
						sh = curY;
						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						return false;
					}

					@Override
					public boolean onDown(MotionEvent e) {
						return false;
					}
				});
		compositionViewe.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gd.onTouchEvent(event);
			}
		});

		TestPartVO vo = (TestPartVO) exerciseEntity.getParts().get(
				questions.getPartslocation());
		TestRequest testRequest = questions.getTestRequest();
		String testMatch = testRequest.getRequest().getTestMatch();

		Integer serNo = questions.getTestRequest().getSerNo();
		if (!StringUtils.isNullOrEmpty(testMatch)) {
			compositionViewe.setWebView(serNo + ". " + testMatch);
		}

		ResolveMatchingView matchingView = new ResolveMatchingView(this);

		matchingView.isRight(questions, testRequest.getRequest()
				.getTestMatchCorrect().replaceAll("_", " "));
		matchingView.setparseText(this,  testRequest.getRequest()
				.getTestParseOne());

		Matchingadapter matchingadapter = new Matchingadapter(this, questions, false);

		matchingView.setAdapter(matchingadapter);
		compositionViewe.setView(matchingView);
		return compositionViewe;
	}

	@Override
	public void onClick(View v) {

		// Only the title back arrow is handled here.
		if (v == ll_title_left_arrow) {
			doBack(true);
		}
	}

	/**
	 * Group, composition and fill pages take their clip name from findWord on the current
	 * question's group text; an empty name returns at once without pausing anything. A name
	 * different from currentUrl pauses every page and loads CallService.getHttpurl plus the name,
	 * while the same name keeps the loaded clip, so pages whose group text yields one clip don't
	 * restart it.
	 */
	private void loadingVoice(int position) {
		View view = viewlist.get(position);
		if (view instanceof ListenSingSelectGroupView) {
			String url = TestUtils.findWord(currentQuestions.getTestRequest()
					.getGroupName());
			if (StringUtils.isNullOrEmpty(url)) {
				return;
			}

			ListenSingSelectGroupView listenSingView = (ListenSingSelectGroupView) view;
			mySoundPlayerView scrollView = listenSingView.getScrollView();
			MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this,
					scrollView);
			listenSingView.initMediaPlayer(true);
			if (!currentUrl.equals(url)) {
				pauseAll();
				currentUrl = url;
				util.loadClip(CallService.getHttpurl(this) + currentUrl, false, 0);
			}
		} else if (view instanceof CompositionView) {
			String url = TestUtils.findWord(currentQuestions.getTestRequest()
					.getGroupName());
			if (StringUtils.isNullOrEmpty(url)) {
				return;
			}

			CompositionView compositionView = (CompositionView) view;
			mySoundPlayerView scrollView = compositionView.getScrollView();
			MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this,
					scrollView);
			compositionView.initMediaPlayer(true);
			if (!currentUrl.equals(url)) {
				pauseAll();
				currentUrl = url;
				util.loadClip(CallService.getHttpurl(this) + currentUrl, false, 0);
			}
		} else if (view instanceof ResolveTestFillView) {
			String url = TestUtils.findWord(currentQuestions.getTestRequest()
					.getGroupName());
			if (StringUtils.isNullOrEmpty(url)) {
				return;
			}

			ResolveTestFillView resolveTestFillView = (ResolveTestFillView) view;
			mySoundPlayerView scrollView = resolveTestFillView.getScrollView();
			MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this,
					scrollView);
			resolveTestFillView.initMediaPlayer(true);
			if (!currentUrl.equals(url)) {
				pauseAll();
				currentUrl = url;
				util.loadClip(CallService.getHttpurl(this) + currentUrl, false, 0);
			}
		} else {
			// Any other page, a null slot included, pauses every page; a single-choice page then
			// loads its own clip below.
			pauseAll();
		}

		// Single-choice clips come from the choice text and are loaded every time with no
		// currentUrl comparison, though currentUrl is still updated.
		if (view instanceof ResolveSingSelectView) {
			String url = TestUtils.findWord(currentQuestions.getTestRequest()
					.getRequest().getTestChoice());
			if (!StringUtils.isNullOrEmpty(url)) {
				ResolveSingSelectView listenSingSelectView = (ResolveSingSelectView) view;
				mySoundPlayerView scrollView = listenSingSelectView.getScrollView();
				MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this,
						scrollView);
				listenSingSelectView.initMediaPlayer();
				currentUrl = url;
				util.loadClip(CallService.getHttpurl(this) + url, false, 0);
			}
		}
	}

	/**
	 * Same steps as loadingVoice(int) but on a view passed in rather than read from viewlist; the
	 * clip name still comes from currentQuestions, not from the question the view was built for.
	 */
	private void loadingVoice(View view) {

		if (view instanceof ListenSingSelectGroupView) {
			String url = TestUtils.findWord(currentQuestions.getTestRequest()
					.getGroupName());
			if (StringUtils.isNullOrEmpty(url)) {
				return;
			}

			ListenSingSelectGroupView listenSingView = (ListenSingSelectGroupView) view;
			mySoundPlayerView scrollView = listenSingView.getScrollView();
			MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this,
					scrollView);
			listenSingView.initMediaPlayer(true);
			if (!currentUrl.equals(url)) {
				pauseAll();
				currentUrl = url;
				util.loadClip(CallService.getHttpurl(this) + currentUrl, false, 0);
			}
		} else if (view instanceof CompositionView) {
			String url = TestUtils.findWord(currentQuestions.getTestRequest()
					.getGroupName());
			if (StringUtils.isNullOrEmpty(url)) {
				return;
			}

			CompositionView compositionView = (CompositionView) view;
			mySoundPlayerView scrollView = compositionView.getScrollView();
			MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this,
					scrollView);
			compositionView.initMediaPlayer(true);
			if (!currentUrl.equals(url)) {
				pauseAll();
				currentUrl = url;
				util.loadClip(CallService.getHttpurl(this) + currentUrl, false, 0);
			}
		} else if (view instanceof ResolveTestFillView) {
			String url = TestUtils.findWord(currentQuestions.getTestRequest()
					.getGroupName());
			if (StringUtils.isNullOrEmpty(url)) {
				return;
			}

			ResolveTestFillView resolveTestFillView = (ResolveTestFillView) view;
			mySoundPlayerView scrollView = resolveTestFillView.getScrollView();
			MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this,
					scrollView);
			resolveTestFillView.initMediaPlayer(true);
			if (!currentUrl.equals(url)) {
				pauseAll();
				currentUrl = url;
				util.loadClip(CallService.getHttpurl(this) + currentUrl, false, 0);
			}
		} else {
			pauseAll();
		}

		if (view instanceof ResolveSingSelectView) {
			String url = TestUtils.findWord(currentQuestions.getTestRequest()
					.getRequest().getTestChoice());
			if (!StringUtils.isNullOrEmpty(url)) {
				ResolveSingSelectView listenSingSelectView = (ResolveSingSelectView) view;
				mySoundPlayerView scrollView = listenSingSelectView.getScrollView();
				MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this,
						scrollView);
				listenSingSelectView.initMediaPlayer();
				currentUrl = url;
				util.loadClip(CallService.getHttpurl(this) + url, false, 0);
			}
		}
	}

	/**
	 * Pauses the player of every built page; null slots and description pages match no branch and
	 * are skipped.
	 */
	private void pauseAll() {
		for (View view : viewlist) {
			if (view instanceof ResolveSingSelectView) {
				((ResolveSingSelectView) view).pause();
			} else if (view instanceof ListenSingSelectGroupView) {
				((ListenSingSelectGroupView) view).pause();
			} else if (view instanceof CompositionView) {
				((CompositionView) view).pause();
			} else if (view instanceof ResolveTestFillView) {
				((ResolveTestFillView) view).pause();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops playback of every page when the activity is destroyed.
		pauseAll();
	}

	/**
	 * Static, so shared by every instance; createData overwrites both when an instance starts, so
	 * 435 holds only before the first createData. height caps drags and sh is the height each
	 * grouped page is given.
	 */
	private static int height = 0, sh = 435;

	/**
	 * Returns the display height in pixels as filled in by getMetrics.
	 */
	private int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();

		// 获得WindowManager对象
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm.heightPixels;
	}

	/**
	 * Current dragged pane height, shared by the drag handlers of all pages and starting at 0.
	 */
	private int curY;
	/**
	 * Step of the latest drag callback, in whole pixels after truncating distanceY.
	 */
	private int dH;

	/**
	 * Applies sh to every built grouped page so swiping shows the same pane height on each; other
	 * page types keep their size.
	 */
	private void setLayoutParamsAll() {
		for (View view : viewlist) {
			if (view instanceof CompositionView) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, sh);

				((CompositionView) view).setLayoutParams(lp);
			} else if (view instanceof ListenSingSelectGroupView) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, sh);

				((ListenSingSelectGroupView) view).setLayoutParams(lp);
			}
		}
	}

	/**
	 * Adds one null slot per entry of questionListpart, keeping viewlist indices aligned with
	 * question positions.
	 */
	private void initViewlist(int num) {
		for (int i = 0; i < questionListpart.size(); i++) {
			viewlist.add(null);
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key takes the same doBack(true) path as the title arrow.
		doBack(true);
	}

	/**
	 * Type 9 questions get a fixed intro title; otherwise start flag 1 gives a fixed homework
	 * title and any other value the current part's name, so testPartVO must already match
	 * currentQuestions.
	 */
	private void setTVTitle() {
		String title = "";
		if (currentQuestions.getType() == 9) {
			title = "题目简介";
			tv_count.setVisibility(View.GONE);
		} else {
			if (homework == 1) {
				title = "做作业";
			} else {
				title = testPartVO.getPartName();
			}
		}
		tv_title.setText(title);
	}

	/**
	 * The counter stays hidden but its text is kept current: with part -1 it is position plus one
	 * over the list size, so position 2 of 10 gives "(3/10)"; otherwise it is the show location
	 * over the part's total.
	 */
	private void setCurrentnumText(int position) {
		tv_count.setVisibility(View.GONE);
		if (part == -1) {
			tv_count.setText("(" + (position + 1) + "/" + questionListpart.size() + ")");
		} else {
			tv_count.setText("(" + currentQuestions.getShowlocation() + "/" + testPartVO.getTotalNum() + ")");
		}
		// The hint defaults to swipe left for next; the part's last question (show location equal
		// to the total) gets only the swipe-right hint, and any later page gets both. An exception
		// in the checks leaves the default hint.
		String dialog = "左滑切换下一题";
		try {
			if (currentQuestions.getShowlocation() == testPartVO.getTotalNum()) {
				dialog = "右滑切换上一题";
			} else if (position > 0) {
				dialog = "右滑切换上一题，" + "左滑切换下一题";
			}
		}catch(Exception ex){

		}
		dialog_viewss.setText(dialog);
	}

	public AnswerDescriptionView getAnswerDescriptionView(Questions questions){
		AnswerDescriptionView answerDescriptionView = new AnswerDescriptionView(this);
		answerDescriptionView.setSectionTitle(questions.getSectionName());
		answerDescriptionView.setSectionDescription(questions.getSectionDesc());
		return answerDescriptionView;
	}

	/**
	 * 页面变化
	 *
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * State 2 (settling) clears isLast and state 1 (dragging) sets it, so reaching state 0
		 * (idle) with it still set means a drag ended without changing page.
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == 2) {
				isLast = false;
			} else if (arg0 == 0 && isLast == true) {
				// swiping past the last page opens the next part
				if (questionListpart != null && currentQuestions != null && currentQuestions.getListlocation() == viewlist.size() - 1) {
					// On the last page such a drag opens ResolveListen again for the next part at
					// its first question, when one exists; with part -1 this opens part 0. Errors
					// are only printed.
					try {
						List<List<Questions>> list = ExerciseApplication.getTestExerciseApplication().getQuestionListpart();
						if (list != null && list.size() > 0) {
							int size = list.size();
							if (part + 1 < size) {
								putData.putInt("part", part + 1);
								putData.putInt("item", 0);
								goToPage(ResolveListen.class, putData, true);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				isLast = true;
			}
			// Each drag start re-applies sh so the neighbouring page shows the same pane height as
			// it slides in.
			switch (arg0) {
			case ViewPager.SCROLL_STATE_DRAGGING:

				setLayoutParamsAll();

				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			// The current question and its part must be updated before the counter, title and
			// audio, which all read them.
			currentQuestions = questionListpart.get(position);

			testPartVO = (TestPartVO) exerciseEntity.getParts().get(
					currentQuestions.getPartslocation());

			setCurrentnumText(position);
			setTVTitle();

			loadingVoice(position);
		}
	}
}
