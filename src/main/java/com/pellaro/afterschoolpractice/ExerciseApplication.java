/*
 * Keeps the current exercise and the data derived from it in one process-wide instance.
 * setExerciseEntity must come before part(), because part reads the statistics from the stored
 * entity and setAnswer reads its test state, while the structure is walked from the argument. part
 * flattens parts, sections and requests into one Questions list per part, calling setAnswer after
 * each question so that answer logs indexed in LogMap fill in the answer, correctness and score.
 * The state and start flags change what part keeps and when answers are applied, and getTime sums
 * the per-key times in TimeMap.
 */
package com.pellaro.afterschoolpractice;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pellaro.afterschoolpractice.entity.BookInformation;
import com.pellaro.afterschoolpractice.entity.ExerciseEntity;
import com.pellaro.afterschoolpractice.entity.HomeworkInfo;
import com.pellaro.afterschoolpractice.entity.Logs;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.entity.TestRequest;
import com.pellaro.afterschoolpractice.entity.TestSectionVO;
import com.pellaro.afterschoolpractice.entity.TopicSetID;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.base.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ExerciseApplication
 * @Description: 课后练习管理类
 */
public class ExerciseApplication {

	private List<Questions> questionListAll = new ArrayList<Questions>();// 所有试题的数据
	private List<Questions> questionErrorListAll = new ArrayList<Questions>();// 错题试题数据
	private List<List<Questions>> questionListpart = new ArrayList<List<Questions>>();// 所有的按题型的分组数据
	/**
	 * Holds per-key durations; getTime returns the sum of its values.
	 */
	private Map<String,Long> TimeMap = new HashMap<String, Long>();
	private List<HomeworkInfo> homeworkList = new ArrayList<HomeworkInfo>();
	private boolean isAnswer;// 是否提交答案
	private final String initInfoKey = "initInfoKey"; 
	/**
	 * When 1, setAnswer applies logged answers even if the test state is not 0.
	 */
	private int start = 0;
	/**
	 * When 1, part leaves out section headers and keeps logs whose content is empty.
	 */
	private int state = 0;
	private static ExerciseApplication exerciseApplication;
	private ExerciseEntity exerciseEntity;
	private Map<String, String> questionStatInfo;
	public String bookType2;
	/**
	 * Map<接口返回Logs类的TestId和ContentId的拼接数,上次答案日志实体> 试卷key和上一次做的试卷的试卷数据的映射关系
	 */
	private Map<String, Logs> LogMap = new HashMap<String, Logs>();
	private KhlxInterface khlxInterface;

	/**
	 * Created on the first call; later calls return that same instance.
	 */
	public static ExerciseApplication getTestExerciseApplication() {
		if (exerciseApplication == null) {
			exerciseApplication = new ExerciseApplication();
		}
		return exerciseApplication;
	}

	public ExerciseEntity getExerciseEntity() {
		return exerciseEntity;
	}

	/**
	 * @Title: initApplation
	 * @Description: 初始化 自测试卷、课后练习试卷所有数据
	 */
	public void initApplation(KhlxInterface khlxInterface) {
		this.khlxInterface = khlxInterface;
	}

	public void initApplation(KhlxInterface khlxInterface, BookInformation bookInformation) {
		this.khlxInterface = khlxInterface;
	}

	public KhlxInterface getKhlxInterface() {
		return khlxInterface;
	}

	public void setExerciseEntity(ExerciseEntity exerciseEntity) {
		this.exerciseEntity = exerciseEntity;
	}

	/**
	 * All derived lists and isAnswer are reset on each call, so the result reflects only this
	 * exercise.
	 */
	public void part(ExerciseEntity exercise) {
		getQuestionListpart().clear();
		/* 返回数据中根据id和对应的统计数据 */
		setQuestionStatInfo(exerciseEntity.getQuestionStatInfo());
		questionErrorListAll.clear();
		questionListAll.clear();
		isAnswer = false;

		// 判断试卷状态是否是第一次做或复做
		if (exercise.getTestState() == 0 || exercise.getTestState() == 1) {
			LogMap.clear();
			List<Logs> logs = exercise.getLogs();
			for (Logs log : logs) {
				if (StringUtils.isNullOrEmpty(log.getContent()) && state != 1) {
					continue;
				}
				// Keys are testId_contentId, with _quizId appended when a quiz id exists. These
				// are the same forms setAnswer builds for its lookup.
				if (log.getQuizId() != null) {
					LogMap.put(log.getTestId() + "_" + log.getContentId() + "_" + log.getQuizId(), log);
				} else {
					LogMap.put(log.getTestId() + "_" + log.getContentId(), log);
				}
			}
		}
		// TestPartVO为按题型分组的试题，循环对试题进行组装，放到questionListpart和questionListAll中去

		for (int i = 0; i < exercise.getParts().size(); i++) {
			List<Questions> partlist = new ArrayList<Questions>();
			// Numbering restarts at 1 in every part and counts only questions, not section
			// headers.
			int showlocation = 1;
			List<TestSectionVO> sections = exercise.getParts().get(i).getSections();
			for (int sectionslocation = 0; sectionslocation < sections.size(); sectionslocation++) {
				TestSectionVO testSectionVO = sections.get(sectionslocation);
				Questions question = new Questions();
				question.setPartslocation(i);
				question.setSectionName(testSectionVO.getSectionName());
				question.setSectionDesc(testSectionVO.getSectionDesc());
				// Type 9 marks a section header; setAnswer returns early for it. For one section
				// with two plain requests the part list becomes header, then question 1, then
				// question 2, at list positions 0, 1 and 2.
				question.setType(9);
				question.setListlocation(partlist.size());
				if (state != 1) {
					partlist.add(question);
				}
				List<TestRequest> requestList = testSectionVO.getRequests();
				for (int requestslocation = 0; requestslocation < requestList.size(); requestslocation++) {
					TestRequest testRequest = requestList.get(requestslocation);
					// A request of type 5 is a container: each child becomes its own question. It
					// records the parent's index in fatherlocation and the child's index in
					// childrequests.
					if (testRequest.getType() != null && testRequest.getType() == 5) {
						List<TestRequest> requests = testRequest.getRequests();
						for (int childrequests = 0; childrequests < requests.size(); childrequests++) {
							Questions questions = new Questions();
							questions.setPartslocation(i);
							questions.setSectionName(testSectionVO.getSectionName());
							questions.setRequestslocation(requestslocation);
							questions.setFatherlocation(requestslocation);
							questions.setChildrequests(childrequests);
							questions.setTestRequest(requests.get(childrequests));
							questions.setListlocation(partlist.size());
							questions.setShowlocation(showlocation);
							showlocation++;
							partlist.add(questions);
							// setAnswer inspects only the last list element, so it must run right
							// after each add.
							setAnswer(partlist);
						}
					} else {
						Questions questions = new Questions();
						questions.setPartslocation(i);
						questions.setListlocation(partlist.size());
						questions.setShowlocation(showlocation);
						showlocation++;
						questions.setSectionName(testSectionVO.getSectionName());
						questions.setRequestslocation(requestslocation);
						questions.setTestRequest(testRequest);
						partlist.add(questions);
						setAnswer(partlist);
					}
				}
			}
			getQuestionListpart().add(partlist);
		}
	}

	/**
	 * @Title: randomChoice
	 * @param testRequest
	 */
	public void randomChoice(TestRequest testRequest) {
		int type = testRequest.getRqType();
	}

	/**
	 * @Title: setAnswer
	 * @Description: 获取答案 服务器如果带回来了答案就显示我服务器的 如果本地有上次做的试卷就显示我的答案,
	 */
	public void setAnswer(List<Questions> partlist) {

		// Answers are applied only for test state 0 or when start is 1; otherwise the questions
		// stay unanswered and the lists stay empty.
		if (exerciseEntity.getTestState() == 0 || start == 1) {
			Questions questions = partlist.get(partlist.size() - 1);
			// 通过接口返回的日志，判断是否答对，精心加工
			if (questions.getType() == 9) {
				return;
			}
			TopicSetID complexKey = questions.getTestRequest().getRequest().getComplexKey();
			String datatid = "";
			// Child questions (fatherlocation not -1) use a key with a third id picked by rqType:
			// 1 choice, 2 fill, 3 match, 4 answer. Other rqType values leave the key empty.
			if (questions.getFatherlocation() != -1) {
				if (questions.getTestRequest().getRqType() == 1) {
					datatid = complexKey.getTestId() + "_" + complexKey.getContentId() + "_" + complexKey.getTestChoiceId();
				} else if (questions.getTestRequest().getRqType() == 2) {
					datatid = complexKey.getTestId() + "_" + complexKey.getContentId() + "_" + complexKey.getTestFillId();
				} else if (questions.getTestRequest().getRqType() == 3) {
					datatid = complexKey.getTestId() + "_" + complexKey.getContentId() + "_" + complexKey.getTestMatchId();
				} else if (questions.getTestRequest().getRqType() == 4) {
					datatid = complexKey.getTestId() + "_" + complexKey.getContentId() + "_" + complexKey.getTestAnswerId();
				}
			} else {
				if (questions.getTestRequest().getRqType() == 1) {
					datatid = complexKey.getTestId() + "_" + complexKey.getContentId();

				} else if (questions.getTestRequest().getRqType() == 2) {
					datatid = complexKey.getTestId() + "_" + complexKey.getContentId();
				} else if (questions.getTestRequest().getRqType() == 3) {
					datatid = complexKey.getTestId() + "_" + complexKey.getContentId();
				} else if (questions.getTestRequest().getRqType() == 4) {
					datatid = complexKey.getTestId() + "_" + complexKey.getContentId();
				}
			}
			// Questions without a matching log are left untouched and are not added to any list,
			// so questionListAll holds only answered questions.
			if (LogMap.containsKey(datatid)) {
				Logs logs = LogMap.get(datatid);

				String questionStatInfoID;
				// The statistics key joins contentId and quizId with no separator. For example,
				// contentId 12 and quizId 3 give "123".
				if (logs.getQuizId() == null) {
					questionStatInfoID = "" + logs.getContentId();
				} else {
					questionStatInfoID = "" + logs.getContentId() + logs.getQuizId();
				}

				if(getQuestionStatInfo()!=null&&getQuestionStatInfo().containsKey(questionStatInfoID)){
					String StatInfoString= getQuestionStatInfo().get(questionStatInfoID);
					questions.setQuestionStatInfo(StatInfoString);
				}
				
				questions.getTestRequest().getRequest().setAnswer(logs.getContent());
				Integer answerCorrect = logs.getAnswerCorrect();
				// Only the value 1 counts as correct; any other value puts the question in the
				// error list.
				if (answerCorrect == 1) {
					questions.setIsRight(true);
				} else {
					questionErrorListAll.add(questions);
					questions.setIsRight(false);
				}
				questions.setScore(logs.getScore());
				questionListAll.add(questions);
			}
		}
	}

	public static String getId(int type, TopicSetID complexKey) {
		return "";
	}

	/**
	 * @return the questionListAll
	 */
	public List<Questions> getQuestionListAll() {
		return questionListAll;
	}

	/**
	 * @param questionListAll
	 *            the questionListAll to set
	 */
	public void setQuestionListAll(List<Questions> questionListAll) {
		this.questionListAll = questionListAll;
	}

	/**
	 * @return the QuestionErrorListAll
	 */
	public List<Questions> getQuestionErrorListAll() {
		return questionErrorListAll;
	}

	/**
	 * @param QuestionErrorListAll
	 *            the QuestionErrorListAll to set
	 */
	public void setQuestionErrorListAll(List<Questions> questionErrorListAll) {
		this.questionErrorListAll = questionErrorListAll;
	}

	/**
	 * @return the questionListpart
	 */
	public List<List<Questions>> getQuestionListpart() {
		return questionListpart;
	}

	/**
	 * @param questionListpart
	 *            the questionListpart to set
	 */
	public void setQuestionListpart(List<List<Questions>> questionListpart) {
		this.questionListpart = questionListpart;
	}

	/**
	 * @return the isAnswer
	 */
	public boolean isAnswer() {
		return isAnswer;
	}

	/**
	 * @param isAnswer
	 *            the isAnswer to set
	 */
	public void setAnswer(boolean isAnswer) {
		this.isAnswer = isAnswer;
	}

	/**
	 * @return the TimeMap
	 */
	public Map<String, Long> getTimeMap() {
		return TimeMap;
	}

	/**
	 * @Title: getSize
	 * @Description: 获取用户设置的字号
	 * @return
	 */
	public int getSize(Context context) {
		// 获取字号
		int font = PreferencesUtil.getPreferenceIntData(context,"font", 0);
		int i;
		if (font == 0) {
			i = 18;
		} else if (1 == font) {
			i = 20;
		} else {
			i = 22;
		}
		return i;
	}

	/**
	 * @Title: setHomework
	 * @Description: 设置作业信息
	 * @param list
	 */
	public void setHomework(List<HomeworkInfo> list) {
		// The held list is refilled in place, so references already returned by getHomeworkList
		// see the new entries.
		homeworkList.clear();
		homeworkList.addAll(list);
	}

	/**
	 * @Title: getHomeworkList
	 * @Description: 获取作业信息
	 * @return
	 */
	public List<HomeworkInfo> getHomeworkList(Context context) {
		return homeworkList;
	}

	/**
	 * @Title: setPreferences
	 * @Description: 把整本书的信息存到本地（只是册能使用）
	 * @param bookInformation
	 */
	private void setPreferences(Context context, BookInformation bookInformation) {
		 
		try {
			// Only fields marked with Gson's @Expose are serialized. Any exception is printed and
			// the preference is left unchanged.
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			String initInfo = gson.toJson(bookInformation);
			PreferencesUtil.setPreferenceData(context,initInfoKey, initInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	/**
	 * An empty TimeMap gives 0. Values 30 and 45 give 75.
	 */
	public long getTime() {
		Collection<Long> values = TimeMap.values();
		Iterator<Long> iterator = values.iterator();
		long time = 0;
		while (iterator.hasNext()) {
			time += iterator.next();
		}
		return time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Map<String, String> getQuestionStatInfo() {
		return questionStatInfo;
	}

	public void setQuestionStatInfo(Map<String, String> questionStatInfo) {
		this.questionStatInfo = questionStatInfo;
	}
	
}
