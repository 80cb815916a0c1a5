/*
 * Reads a vocabulary and textbook database through an afinal FinalDb handle: articles, paragraphs,
 * book words with their meanings, examples, pronunciations and phrases, word affixes, questions,
 * chapters and tests. Each query method first calls checkDb, directly or through a helper, which
 * replaces the handle with a freshly created one before the read. Queries are built by pasting
 * arguments into where clauses or raw SQL, and results come back as entity lists, a single row or
 * null. getChapter walks the chapter table up through parent ids, using the stack and builder
 * fields shared across calls, to build a root-first "name>name" path. The affix methods combine
 * rows from several tables into objects of the inner classes of RootPreSufWord.
 */
package com.pellaro.bw.db;

import android.content.Context;

import com.pellaro.afterschoolpractice.entity.HomeworkInfo;
import com.pellaro.afterschoolpractice.entity.Test;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.model.ArticlePaper;
import com.pellaro.bw.model.BookMakeUp;
import com.pellaro.bw.model.BookWordInfo;
import com.pellaro.bw.model.BookWordMean;
import com.pellaro.bw.model.Example;
import com.pellaro.bw.model.NonRegular;
import com.pellaro.bw.model.Paper;
import com.pellaro.bw.model.PaperMongodb;
import com.pellaro.bw.model.PaperParagraph;
import com.pellaro.bw.model.PhraseExample;
import com.pellaro.bw.model.PhraseWordVO;
import com.pellaro.bw.model.PreWordFixMean;
import com.pellaro.bw.model.Pronounce;
import com.pellaro.bw.model.QuesOption;
import com.pellaro.bw.model.QuesOptionTitle;
import com.pellaro.bw.model.Question;
import com.pellaro.bw.model.RootPreSufWord;
import com.pellaro.bw.model.RootPreSufWord.FixMeanWord;
import com.pellaro.bw.model.RootPreSufWord.FixMeanWordMean;
import com.pellaro.bw.model.RootPreSufWord.RootPreSuf;
import com.pellaro.bw.model.RootWordFixMean;
import com.pellaro.bw.model.SufWordFixMean;
import com.pellaro.bw.model.Word;
import com.pellaro.bw.model.WordFix;
import com.pellaro.bw.model.WordFixDesc;
import com.pellaro.bw.model.WordFixMean;
import com.pellaro.bw.model.WordMean;
import com.pellaro.bw.model.WordMeanExample;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

/**
 * <b>功能描述:</b><br>
 * 数据库访问
 */

public class DBUtils {

    /**
     * Current database handle; checkDb replaces it before every query, so other code should not
     * keep a reference to it across calls.
     */
    private FinalDb db;

    /**
     * File name, used with path by the constructor and by checkDb to reopen the database.
     */
    private String dbName;

    /**
     * Only the constructor uses this context; checkDb reopens with the application context from
     * MyApp instead.
     */
    private Context context;

    /**
     * Chapter names pushed by getChapter from the requested chapter up to its root, so popping
     * yields them root first; it is emptied only when a root is reached.
     */
    private Stack<String> stack = new Stack<String>();
    /**
     * Reused buffer for joining chapter names; getChapter clears it with setLength(0) before each
     * join.
     */
    private StringBuilder builder = new StringBuilder();

    private String path;

    /**
     * Static, so one flag is shared by every instance; closeDB sets it true and only the
     * constructor sets it false, while checkDb reads it but never resets it.
     */
    private static boolean isDbColsed = false;

    /**
     * On a new instance db is still null, so closeDB only sets the shared flag; the open that
     * follows then clears it again.
     */
    public DBUtils(String dbName, Context context, String path) {
        this.dbName = dbName;
        this.context = context;
        this.path = path;
        closeDB();
        db = FinalDb.create(context, path, dbName);
        isDbColsed = false;
    }

    /*
     * 转义单引号，用于拼接到 SQL 字符串常量中
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays one string inside a quoted SQL literal,
        // e.g. O'Neil becomes O''Neil; null stays null, which concatenation then writes as the
        // text null.
        return value == null ? null : value.replace("'", "''");
    }

    /*
     * 读数据库表 ArticlePaper
     */
    public ArticlePaper readArticle(String paper_id) {
        checkDb();
        // The id is pasted unquoted into the where clause; only the first matching row is
        // returned, and null when the list is null or empty.
        List<ArticlePaper> list = db.findAllByWhere(ArticlePaper.class, "paper_id=" + paper_id);
        if (list != null && list.size() > 0)
            return list.get(0);
        else
            return null;
    }

    /*
     * 读数据库表 bwBookWordInfo 判断单词
     */
    public List<BookWordInfo> readBookWordInfo(String paper_id, String makeupId, int isBookWord) {
        checkDb();
        StringBuffer sBuffer = new StringBuffer();
        // Example: ("12", "3", 1) gives "paperId =12 and makeupId=3 and isBookWord=1"; any
        // isBookWord other than 1 adds no filter, so rows come back whatever their flag.
        sBuffer.append("paperId =" + paper_id + " and makeupId=" + makeupId);
        if (isBookWord == 1) {
            sBuffer.append(" and isBookWord=" + isBookWord);
        }

        List<BookWordInfo> list = db.findAllByWhere(BookWordInfo.class, sBuffer.toString());
        return list;
    }

    /*
     * 根据wordid无查询下一个单词对象
     */
    public BookWordInfo getNextBookWordInfoByWordId(String wordId) {
        checkDb();
        // The subquery picks the lowest iid stored for that wordid, and the outer query takes one
        // row with a larger iid; the outer query has no order by of its own, and limit 0,1 means
        // offset 0, one row.
        String sql = "select * from bwBookWordInfo " + "  where iid> ( select iid from bwBookWordInfo where wordid="
                + wordId + " order by iid limit 0,1 ) limit 0,1";

        // The mapping helper turns a null model into a null result, so callers get null when
        // nothing was found.
        DbModel dbModel = db.findDbModelBySQL(sql);
        BookWordInfo wordInfo = getBookWordInfoFromDbModel(dbModel);
        return wordInfo;
    }

    /*
     * 根据当前单词在数据库中的id查询下一个单词对象
     */
    public BookWordInfo getNextBookWordInfoById(String id) {
        checkDb();
        // Taking the smallest iid above the given one, in ascending order, gives the next stored
        // word.
        String sql = "select * from bwBookWordInfo where iid>" + id + " order by iid  limit 0,1 ";

        DbModel dbModel = db.findDbModelBySQL(sql);
        BookWordInfo wordInfo = getBookWordInfoFromDbModel(dbModel);
        return wordInfo;
    }

    /*
     * 根据wordid无查询前一个单词对象
     */
    public BookWordInfo getPreBookWordInfoByWordId(String wordId) {
        checkDb();
        // Here the subquery takes the highest iid for the wordid, and the outer query takes the
        // largest iid below it, so the previous row is returned.
        String sql = "select * from bwBookWordInfo " + "  where iid< ( select iid from bwBookWordInfo where wordid="
                + wordId + " order by iid desc limit 0,1 ) order by iid desc limit 0,1";

        DbModel dbModel = db.findDbModelBySQL(sql);
        BookWordInfo wordInfo = getBookWordInfoFromDbModel(dbModel);
        return wordInfo;
    }

    /*
     * 根据当前单词在数据库中的id查前一个单词对象
     */
    public BookWordInfo getPreBookWordInfoById(String id) {
        checkDb();
        // Descending order with limit 0,1 picks the largest iid below the given id.
        String sql = "select * from bwBookWordInfo where iid<" + id + " order by iid desc limit 0,1 ";

        DbModel dbModel = db.findDbModelBySQL(sql);
        BookWordInfo wordInfo = getBookWordInfoFromDbModel(dbModel);
        return wordInfo;
    }

    /**
     * Copies each column of a raw row into a BookWordInfo; the column iid goes into id, and
     * isBookWord and isPaperWord are read as booleans.
     */
    private BookWordInfo getBookWordInfoFromDbModel(DbModel dbModel) {
        BookWordInfo wordInfo = null;

        if (dbModel != null) {
            wordInfo = new BookWordInfo();

            wordInfo.set_id(dbModel.getString("_id"));
            wordInfo.setBookWord(dbModel.getBoolean("isBookWord"));
            wordInfo.setBwBookId(dbModel.getString("bwBookId"));
            wordInfo.setBwBookWordInfoId(dbModel.getString("bwBookWordInfoId"));
            wordInfo.setContentHtml(dbModel.getString("contentHtml"));
            wordInfo.setContentJson(dbModel.getString("contentJson"));
            wordInfo.setId(dbModel.getInt("iid"));
            wordInfo.setMakeupId(dbModel.getString("makeupId"));
            wordInfo.setPaperId(dbModel.getString("paperId"));
            wordInfo.setPaperWord(dbModel.getBoolean("isPaperWord"));
            wordInfo.setUpdateTime(dbModel.getString("updateTime"));
            wordInfo.setWord(dbModel.getString("word"));
            wordInfo.setWordId(dbModel.getString("wordId"));
            wordInfo.setWordNo(dbModel.getInt("wordNo"));
            wordInfo.setWordSum(dbModel.getInt("wordSum"));
            wordInfo.setWordSumLevel(dbModel.getInt("wordSumLevel"));
        }
        return wordInfo;
    }

    /*
     * 根据word查询单词
     */
    public List<BookWordInfo> readBookWordInfoByWord(String word) {
        checkDb();

        // The word is compared as a quoted text literal, with quotes inside it doubled by
        // escapeSql.
        List<BookWordInfo> list = db.findAllByWhere(BookWordInfo.class, "word='" + escapeSql(word) + "'");

        return list;
    }

    public List<BookWordInfo> readBookWordInfo1(String makeupId, int isBookWord) {
        checkDb();
        StringBuffer sBuffer = new StringBuffer();
        // Same filter as readBookWordInfo, without the paper id; isBookWord narrows the result
        // only when it is 1.
        sBuffer.append("makeupId=" + makeupId);
        if (isBookWord == 1) {
            sBuffer.append(" and isBookWord=" + isBookWord);
        }
        List<BookWordInfo> list = db.findAllByWhere(BookWordInfo.class, sBuffer.toString());
        return list;
    }

    /*
     * 读数据库表 表 bwBookWordInfo 判断单词
     */
    public List<BookWordInfo> readBookWordInfo2(String paper_id) {
        checkDb();
        List<BookWordInfo> list = db.findAllByWhere(BookWordInfo.class, "paperId =" + paper_id);
        return list;
    }

    /*
     * 读数据库表 Example
     */
    public List<Example> readExample(String exampleId) {
        checkDb();
        List<Example> list = db.findAllByWhere(Example.class, "exampleId =" + exampleId);
        return list;
    }

    public BookWordInfo readFirstBookWordInfo(String paper_id, String makeupId) {
        checkDb();
        BookWordInfo bookWordInfo = null;
        String strWhere = "paperId =" + paper_id + " and makeupId=" + makeupId;
        // Sorts on iid ascending and keeps one row, so the earliest stored word of that paper and
        // chapter is returned, or null.
        List<BookWordInfo> list = db.findWhereByLimit(BookWordInfo.class, strWhere, " iid ", " asc ", " limit 0,1");
        if (list != null && list.size() > 0) {
            bookWordInfo = list.get(0);
        }

        return bookWordInfo;
    }

    public List<BookWordInfo> readBookWordInfo(String wordId) {
        checkDb();
        List<BookWordInfo> list = db.findAllByWhere(BookWordInfo.class, "wordId =" + wordId);
        return list;
    }

    public List<BookWordInfo> readBookWordInfoByWM(String bwBookWordInfoId) {
        checkDb();
        List<BookWordInfo> list = db.findAllByWhere(BookWordInfo.class, "bwBookWordInfoId =" + bwBookWordInfoId);
        return list;
    }

    /*
     * 读数据库表 paper_paragraph
     */
    public List<PaperParagraph> readPaperParagraph(String paper_id) {
        checkDb();
        // The order by clause rides on the end of the where string, so paragraphs arrive sorted by
        // order_no.
        List<PaperParagraph> list = db.findAllByWhere(PaperParagraph.class, "paper_id="
                + paper_id + "  order by order_no");
        return list;
    }

    /*
     * 读整篇文章数据
     */
    public List<PaperMongodb> readWholePaper(String paper_id) {
        checkDb();
        List<PaperMongodb> list = db.findAllByWhere(PaperMongodb.class, "paperId=" + paper_id);
        return list;
    }

    /*
     * 读数据库表 paper
     */
    public List<Paper> readPaper(String paper_id) {
        checkDb();
        List<Paper> list = db.findAllByWhere(Paper.class, "paper_id=" + paper_id);
        return list;
    }

    public List<BookWordInfo> readFirstMakeup(String iid) {
        checkDb();
        List<BookWordInfo> list = db.findAllByWhere(BookWordInfo.class, "iid=" + iid);
        return list;
    }

    /*
     * 按iid读取章节数据
     */
    public List<BookMakeUp> readFirst(String iid) {
        checkDb();
        List<BookMakeUp> list = db.findAllByWhere(BookMakeUp.class, "iid=" + iid);
        return list;
    }

    /*
     * 读取全部章节数据
     */
    public List<BookMakeUp> readOne() {
        checkDb();
        List<BookMakeUp> list = db.findAll(BookMakeUp.class);
        return list;
    }

    /*
     * 按iid读取段落数据
     */
    public List<PaperParagraph> readFirstpaperid(String iid) {
        checkDb();
        List<PaperParagraph> list = db.findAllByWhere(PaperParagraph.class, "iid=" + iid);
        return list;
    }

    /**
     * 读数据库表(makeupId) paper_paragraph
     */
    public List<PaperParagraph> readPaperParagraph(int makeup_id) {
        checkDb();
        // The int is wrapped in quotes, so it is compared as a text literal.
        List<PaperParagraph> list = db.findAllByWhere(PaperParagraph.class, "makeup_id='" + makeup_id + "'");
        return list;
    }

    /**
     * 读数据库表 bwbookword BookWordMean
     */
    public List<BookWordMean> readWordMean(String wordId) {
        checkDb();
        // SQLite column names ignore case, so bwbookWordInfoId matches the same column as
        // bwBookWordInfoId in the two-argument overload.
        List<BookWordMean> bookWordMeans = db.findAllByWhere(BookWordMean.class, "bwbookWordInfoId=" + wordId);
        return bookWordMeans;
    }

    /**
     * 读数据库表 bwbookword BookWordMean
     */
    public List<BookWordMean> readWordMean(String bwBookWordInfoId, String wordMeanID) {
        checkDb();
        List<BookWordMean> bookWordMeans = db
                .findAllByWhere(BookWordMean.class, "bwBookWordInfoId=" + bwBookWordInfoId
                        + " and wordMeanID=" + wordMeanID);
        return bookWordMeans;
    }

    /**
     * 读数据库表，查询发音id
     * 
     * @param bwBookWordInfoId
     * @return
     */
    public List<BookWordMean> readWordMeanProunceId(String bwBookWordInfoId) {
        checkDb();
        List<BookWordMean> bookWordMeans = db.findAllByWhere(BookWordMean.class, "bwBookWordInfoId="+ bwBookWordInfoId);
        return bookWordMeans;
    }

    /**
     * bwWordMeanExample
     */
    public List<WordMeanExample> readWordMeanExample(String wordMeanID) {
        checkDb();
        List<WordMeanExample> wordMeanExamples = db.findAllByWhere(WordMeanExample.class, "wordMeanID=" + wordMeanID);
        return wordMeanExamples;
    }

    /**
     * bw Pronounce
     */
    public List<Pronounce> readPronounce(int pronounceID) {
        checkDb();
        List<Pronounce> wordMeanExamples = db.findAllByWhere(Pronounce.class, "pronounceID=" + pronounceID);
        return wordMeanExamples;
    }

    /**
     * bwPhraseWordVO
     */
    public List<PhraseWordVO> readPhraseWordVO(String bwBookWordInfoId) {
        checkDb();
        List<PhraseWordVO> phraseWordVOs = db
                .findAllByWhere(PhraseWordVO.class, "bwBookWordInfoId=" + bwBookWordInfoId);
        return phraseWordVOs;
    }

    /**
     * bwPhraseExample
     * 
     * @param phraseID
     * @return
     */
    public List<PhraseExample> readPhraseExample(int phraseID) {
        checkDb();
        List<PhraseExample> phraseExamplesList = db.findAllByWhere(PhraseExample.class, "phraseID=" + phraseID);
        return phraseExamplesList;
    }

    /**
     * 词缀描述
     * 
     * @param wordId 单词id
     * @return 词缀描述集合
     */
    public List<WordFixDesc> readWordFixDesc(String wordId) {
        checkDb();
        List<WordFixDesc> wordFixDescs = db.findAllByWhere(WordFixDesc.class, "wordId=" + wordId);
        return wordFixDescs;
    }

    /**
     * 非规则变化
     * 
     * @param bwBookWordInfoId 单词id
     * @return 非规则变化
     */
    public List<NonRegular> readNonRegular(int bwBookWordInfoId) {
        checkDb();
        List<NonRegular> nonRegulars = db.findAllByWhere(NonRegular.class, "bwBookWordInfoId=" + bwBookWordInfoId);
        return nonRegulars;
    }

    /**
     * 获取前缀含义
     * 
     * @param wordFixDescId
     * @return
     */
    public List<PreWordFixMean> getPreWordFixMean(int wordFixDescId) {
        checkDb();
        List<PreWordFixMean> preWordFixMeans = db.findAllByWhere(PreWordFixMean.class, "wordFixDescId=" + wordFixDescId);
        return preWordFixMeans;
    }

    /**
     * 获取后缀含义
     * 
     * @param wordFixDescId
     * @return
     */
    public List<SufWordFixMean> getSufWordFixMean(int wordFixDescId) {
        checkDb();
        List<SufWordFixMean> sufWordFixMeans = db.findAllByWhere(SufWordFixMean.class, "wordFixDescId=" + wordFixDescId);
        return sufWordFixMeans;
    }

    /**
     * 获取根词含义
     * 
     * @param wordFixDescId
     * @return
     */
    public List<RootWordFixMean> getRootWordFixMean(int wordFixDescId) {
        checkDb();
        List<RootWordFixMean> rootWordFixMeans = db.findAllByWhere(RootWordFixMean.class, "wordFixDescId="
                + wordFixDescId);
        return rootWordFixMeans;
    }

    /**
     * 获取题目信息
     * 
     * @param paper_id, makeupId
     * @return
     */
    public List<Question> getQuestion(String paper_id, String makeupId) {
        checkDb();
        List<Question> list = db.findAllByWhere(Question.class, "paperId =" + paper_id + " and makeupId=" + makeupId);
        return list;
    }

    /**
     * 获取题目信息
     * 
     * @param _id
     * @return
     */
    public List<Question> getQuestion(String _id) {
        checkDb();
        List<Question> list = db.findAllByWhere(Question.class, "_id ='" + escapeSql(_id) + "'");
        return list;
    }

    /**
     * 获取问题标题
     * 
     * @param quesOptionTitleId
     * @return
     */
    public List<QuesOptionTitle> getQuesOptionTitle(String quesOptionTitleId) {
        checkDb();
        List<QuesOptionTitle> list = db.findAllByWhere(QuesOptionTitle.class, "_id ='" + escapeSql(quesOptionTitleId) + "'");
        return list;
    }

    /**
     * 获取选项信息
     * 
     * @param quesOptionTitleId
     * @return
     */
    public List<QuesOption> getQuesOption(String quesOptionTitleId) {
        checkDb();
        List<QuesOption> list = db.findAllByWhere(QuesOption.class, "quesOptionTitleId ='" + escapeSql(quesOptionTitleId) + "'");
        return list;
    }

    /**
     * 根据章id 获取单元名称
     * 
     * @param makeupId id
     * @return 单元名称
     */
    @SuppressWarnings("null")
    public String getChapter(String makeupId) {
        checkDb();
        List<BookMakeUp> list = null;
        String str = "";
        String chapter = null;
        // Looks up the chapter by makeup_id; its name is pushed and the method recurses on its
        // parent id until a row whose parent_id is "-1" is found.
        list = db.findAllByWhere(BookMakeUp.class, "makeup_id =" + makeupId);
        if (list.size() > 0) {
            stack.add(list.get(0).getName());
            str = list.get(0).getParent_id();
            if ("-1".equals(str)) {
                // At the root the stack is popped into the builder. Example: unit "U1" with parent
                // 5, and chapter 5 "Book" with parent -1, push U1 then Book, pop gives "Book>U1>",
                // and trimming the last character returns "Book>U1".
                builder.setLength(0);
                while (!stack.isEmpty()) {
                    builder.append(stack.pop());
                    builder.append(">");
                }
                str = builder.toString();
                // The stack held at least the name just pushed, so the string has a trailing ">"
                // to cut.
                return str.substring(0, str.length() - 1);
            }
            return getChapter(str);
        } else {
            // When no row matches, the row with iid 1 is used, or every chapter if that query
            // throws; this branch is also reached when a parent id has no row, so the fallback
            // row's name is pushed above the names already collected.
            try {
                list = readFirst("1");
            } catch (Exception e) {
                list = readOne();
            }
            // With no chapters at all the method returns null.
            if (list == null || list.size() == 0) {
                return chapter;
            }
            stack.add(list.get(0).getName());
            str = list.get(0).getParent_id();
            if ("-1".equals(str)) {
                builder.setLength(0);
                while (!stack.isEmpty()) {
                    builder.append(stack.pop());
                    builder.append(">");
                }
                str = builder.toString();
                return str.substring(0, str.length() - 1);
            }
            return getChapter(str);
        }
    }

    /**
     * 判断id为makeupId 的章是否存在
     * 
     * @param makeupId 章id
     * @return true 存在 false 不存在
     */
    public boolean isMakeUpExist(int makeupId) {
        checkDb();
        List<BookMakeUp> list = null;
        // The int is quoted as a text literal; true when at least one chapter row matches.
        list = db.findAllByWhere(BookMakeUp.class, "makeup_id ='" + makeupId + "'");
        return list.size() > 0;
    }

    /**
     * 获取词根
     * 
     * @param bwBookWordIdInfoId id
     * @return
     */
    public RootPreSufWord GetRootWord(int bwBookWordIdInfoId) {
        checkDb();
        RootPreSufWord rootWord = new RootPreSufWord();
        rootWord.setBwBookWordIdInfoId(bwBookWordIdInfoId);
        // Only the first affix description row of the word is used; its root mean id selects both
        // the root meaning and the list of related words.
        List<WordFixDesc> wordFixDescList = db.findAllByWhere(WordFixDesc.class, " bwBookWordInfoId = "
                + bwBookWordIdInfoId);
        // With no description row, the returned object carries only the id, with no root data or
        // word list set.
        if (wordFixDescList.size() > 0) {
            WordFixDesc wordFixDesc = wordFixDescList.get(0);
            RootPreSuf root = GetRootWordFixMean(wordFixDesc.getRootMeanId());
            List<FixMeanWord> rootWordList = GetWordList(wordFixDesc.getRootMeanId());
            rootWord.setRootPreSuf(root);
            rootWord.setFixMeanWordList(rootWordList);
        }
        return rootWord;
    }

    /**
     * 获取词尾
     * 
     * @param bwBookWordIdInfoId id
     * @return
     */
    public RootPreSufWord GetSufWord(int bwBookWordIdInfoId) {
        checkDb();
        RootPreSufWord sufWord = new RootPreSufWord();
        sufWord.setBwBookWordIdInfoId(bwBookWordIdInfoId);
        List<WordFixDesc> wordFixDescList = db.findAllByWhere(WordFixDesc.class, " bwBookWordInfoId = "
                + bwBookWordIdInfoId);
        if (wordFixDescList.size() > 0) {
            // Same steps as GetRootWord, driven by the suffix mean id.
            WordFixDesc wordFixDesc = wordFixDescList.get(0);
            RootPreSuf suf = GetSufWordFixMean(wordFixDesc.getSuffixMeanId());
            List<FixMeanWord> sufWordList = GetWordList(wordFixDesc.getSuffixMeanId());
            sufWord.setRootPreSuf(suf);
            sufWord.setFixMeanWordList(sufWordList);
        }

        return sufWord;
    }

    /**
     * 获取词首
     * 
     * @param bwBookWordIdInfoId id
     * @return
     */
    public RootPreSufWord GetPreWord(int bwBookWordIdInfoId) {
        checkDb();
        RootPreSufWord preWord = new RootPreSufWord();
        preWord.setBwBookWordIdInfoId(bwBookWordIdInfoId);
        List<WordFixDesc> wordFixDescList = db.findAllByWhere(WordFixDesc.class, " bwBookWordInfoId = "
                + bwBookWordIdInfoId);
        if (wordFixDescList.size() > 0) {
            // Same steps as GetRootWord, driven by the prefix mean id.
            WordFixDesc wordFixDesc = wordFixDescList.get(0);
            RootPreSuf pre = GetPreWordFixMean(wordFixDesc.getPrefixMeanId());
            List<FixMeanWord> preWordList = GetWordList(wordFixDesc.getPrefixMeanId());
            preWord.setRootPreSuf(pre);
            preWord.setFixMeanWordList(preWordList);
        }
        return preWord;
    }

    /**
     * 获取词首、词尾、词根及其相关单词
     * 
     * @param bwBookWordIdInfoId id
     * @return
     */
    public RootPreSufWord GetRootPreSufWord(int bwBookWordIdInfoId) {
        checkDb();
        RootPreSufWord rootWord = new RootPreSufWord();
        rootWord.setBwBookWordIdInfoId(bwBookWordIdInfoId);
        List<WordFixDesc> wordFixDescList = db.findAllByWhere(WordFixDesc.class, " bwBookWordInfoId = "
                + bwBookWordIdInfoId);
        if (wordFixDescList.size() > 0) {
            WordFixDesc wordFixDesc = wordFixDescList.get(0);
            // Parts are added in the order prefix, suffix, root, and missing ones are skipped, so
            // the list holds zero to three entries; each carries type 0, 1 or 2 to tell them
            // apart.
            List<RootPreSuf> rList = new ArrayList<RootPreSuf>();
            RootPreSuf pre = GetPreWordFixMean(wordFixDesc.getPrefixMeanId());
            if (pre != null) {
                rList.add(pre);
            }
            RootPreSuf suf = GetSufWordFixMean(wordFixDesc.getSuffixMeanId());
            if (suf != null) {
                rList.add(suf);
            }
            RootPreSuf root = GetRootWordFixMean(wordFixDesc.getRootMeanId());
            if (root != null) {
                rList.add(root);
            }
            rootWord.setRootPreSufList(rList);
            // Related words of all three parts go into one list in the same prefix, suffix, root
            // order.
            List<FixMeanWord> fList = new ArrayList<FixMeanWord>();
            List<FixMeanWord> preWordList = GetWordList(wordFixDesc.getPrefixMeanId());
            if (preWordList != null) {
                fList.addAll(preWordList);
            }
            List<FixMeanWord> sufWordList = GetWordList(wordFixDesc.getSuffixMeanId());
            if (sufWordList != null) {
                fList.addAll(sufWordList);
            }
            List<FixMeanWord> rootWordList = GetWordList(wordFixDesc.getRootMeanId());
            if (rootWordList != null) {
                fList.addAll(rootWordList);
            }
            rootWord.setFixMeanWordList(fList);
        } else {
            // Empty lists rather than null, so callers can iterate the result without checks.
            rootWord.setFixMeanWordList(new ArrayList<FixMeanWord>());
            rootWord.setRootPreSufList(new ArrayList<RootPreSuf>());
        }
        return rootWord;
    }

    /**
     * Returns the first prefix meaning row with this wordFixMeanId, or null.
     */
    public PreWordFixMean GetPreWordInfo(String prefixMeanId) {
        checkDb();
        PreWordFixMean preWordFix = null;
        List<PreWordFixMean> preWordFixList = db.findAllByWhere(PreWordFixMean.class, "wordFixMeanId" + "="
                + prefixMeanId);
        if (preWordFixList != null && preWordFixList.size() > 0) {
            preWordFix = preWordFixList.get(0);
        }
        return preWordFix;
    }

    public RootPreSuf GetPreWordFixMean(String prefixMeanId) {
        // This outer instance exists only because RootPreSuf is an inner class, which Java can
        // only create through an instance of RootPreSufWord.
        RootPreSufWord parent = new RootPreSufWord();
        RootPreSuf rps = null;
        PreWordFixMean preWordFix = GetPreWordInfo(prefixMeanId);
        if (preWordFix != null) {
            rps = parent.new RootPreSuf();
            // Type 0 marks a prefix; the suffix and root builders use 1 and 2.
            rps.setType(0);
            rps.setChineseMean(preWordFix.getChineseMean());
            // Both the affix text and its meanings are looked up by the wordFixId of the prefix
            // row.
            rps.setFixWord(GetWordFix(preWordFix.getWordFixId()));
            rps.setWordFixMeans(GetWordFixMean(preWordFix.getWordFixId()));
        }
        return rps;
    }

    public List<WordFixMean> GetWordFixMean(int wordFixId) {
        checkDb();
        // Never returns null; a missing result becomes an empty list.
        List<WordFixMean> wFixMeanList = db.findAllByWhere(WordFixMean.class, "wordFixId" + "=" + wordFixId);
        if (wFixMeanList == null || wFixMeanList.size() == 0) {
            wFixMeanList = new ArrayList<WordFixMean>();
        }
        return wFixMeanList;
    }

    public SufWordFixMean GetSufWordInfo(String suffixMeanId) {
        checkDb();
        SufWordFixMean sufWordFix = null;
        // Returns the first suffix meaning row with this wordFixMeanId, or null.
        List<SufWordFixMean> sufWordFixList = db.findAllByWhere(SufWordFixMean.class, "wordFixMeanId" + "="
                + suffixMeanId);
        if (sufWordFixList != null && sufWordFixList.size() > 0) {
            sufWordFix = sufWordFixList.get(0);
        }
        return sufWordFix;
    }

    public RootPreSuf GetSufWordFixMean(String suffixMeanId) {
        RootPreSufWord parent = new RootPreSufWord();
        RootPreSuf rps = null;
        SufWordFixMean sufWordFix = GetSufWordInfo(suffixMeanId);
        if (sufWordFix != null) {
            rps = parent.new RootPreSuf();
            // Type 1 marks a suffix.
            rps.setType(1);
            rps.setWordFixMeans(GetWordFixMean(sufWordFix.getWordFixId()));
            rps.setFixWord(GetWordFix(sufWordFix.getWordFixId()));
            rps.setChineseMean(sufWordFix.getChineseMean());
        }
        return rps;
    }

    public RootWordFixMean GetRootWordInfo(String rootfixMeanId) {
        checkDb();
        RootWordFixMean rootWordFix = null;
        // Returns the first root meaning row with this wordFixMeanId, or null.
        List<RootWordFixMean> rootWordFixList = db.findAllByWhere(RootWordFixMean.class, "wordFixMeanId=" + rootfixMeanId);
        if (rootWordFixList != null && rootWordFixList.size() > 0) {
            rootWordFix = rootWordFixList.get(0);
        }
        return rootWordFix;
    }

    public RootPreSuf GetRootWordFixMean(String rootfixMeanId) {
        RootPreSufWord parent = new RootPreSufWord();
        RootPreSuf rps = null;
        RootWordFixMean rootWordFix = GetRootWordInfo(rootfixMeanId);
        if (rootWordFix != null) {
            rps = parent.new RootPreSuf();
            // Type 2 marks a root.
            rps.setType(2);
            rps.setWordFixMeans(GetWordFixMean(rootWordFix.getWordFixId()));
            rps.setFixWord(GetWordFix(rootWordFix.getWordFixId()));
            rps.setChineseMean(rootWordFix.getChineseMean());
        }
        return rps;
    }

    /**
     * Delegates to GetWordInfo, so the list is never null.
     */
    public List<FixMeanWord> GetWordList(String fixMeanId) {
        List<FixMeanWord> wordList = GetWordInfo(fixMeanId);
        return wordList;
    }

    public String GetWordFix(int wordFixId) {
        checkDb();
        String fixWord;
        // Affix text of the first matching row; an empty string when none matches.
        List<WordFix> wordFixList = db.findAllByWhere(WordFix.class, "wordFixId" + "=" + wordFixId);
        if (wordFixList != null && wordFixList.size() > 0) {
            WordFix wordFix = wordFixList.get(0);
            fixWord = wordFix.getFixWord();
        } else {
            fixWord = "";
        }
        return fixWord;
    }

    public List<FixMeanWord> GetWordInfo(String wordFixMeanId) {
        checkDb();
        List<FixMeanWord> list = new ArrayList<FixMeanWord>();
        // Runs one further meaning query per matched word, so the cost grows with the number of
        // words sharing this affix meaning.
        List<Word> wList = db.findAllByWhere(Word.class, "wordFixMeanId" + "=" + wordFixMeanId);
        if (wList != null && wList.size() > 0) {
            RootPreSufWord parent = new RootPreSufWord();
            for (Word w : wList) {
                FixMeanWord fixMeanWord = parent.new FixMeanWord();
                List<FixMeanWordMean> fixMeanWordMeanList = GetWordMeanInfo(w.getWordId());
                fixMeanWord.setMeanList(fixMeanWordMeanList);
                fixMeanWord.setWord(w.getWord());
                list.add(fixMeanWord);
            }
            return list;
        } else {
            return list;
        }
    }

    public List<FixMeanWordMean> GetWordMeanInfo(int wordId) {
        checkDb();
        List<FixMeanWordMean> list = new ArrayList<FixMeanWordMean>();
        RootPreSufWord parent = new RootPreSufWord();
        // Every meaning of the word becomes one entry holding its Chinese meaning and word
        // property; the list is empty, never null, when nothing matches.
        List<WordMean> wmList = db.findAllByWhere(WordMean.class, "WordID" + "=" + wordId);
        if (wmList != null && wmList.size() > 0) {
            for (WordMean wm : wmList) {
                FixMeanWordMean fixMeanWordMean = parent.new FixMeanWordMean();
                fixMeanWordMean.setWordMean(wm.getMeanChinese());
                fixMeanWordMean.setWordProperty(wm.getWordProperty());
                list.add(fixMeanWordMean);
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * 获取测试题内容
     * 
     * @param testId
     * @return
     */
    public String getTestJson(String testId) {
        checkDb();
        // An empty string is returned when no test row matches or the row is null.
        String testContent = "";
        List<Test> listTemp = db.findAllByWhere(Test.class, "testId = " + testId);
        if (listTemp != null && listTemp.size() > 0) {
            Test testTemp = listTemp.get(0);
            if (testTemp != null) {
                testContent = testTemp.getTestContent();
            }
        }
        return testContent;
    }

    public void getHomework(List<HomeworkInfo> meetLists) {
        try {
            checkDb();
            for (HomeworkInfo homeworkInfo : meetLists) {
                // For each item, the mean_english column of the paragraph with that id is copied
                // into the item.
                String sql = "select * from paper_paragraph where paragraph_id = " + homeworkInfo.getParaId();
                DbModel dbModel = db.findDbModelBySQL(sql);
                // Any exception, such as a null row here, ends the loop and is dropped, so later
                // items keep their previous value.
                String meansQ = dbModel.getString("mean_english");
                homeworkInfo.setMeanEngLish(meansQ);
            }
        } catch (Exception e) {
        }

    }

    public void closeDB() {
        try {
            if (db != null) {
                // Closes through FinalDb and then the underlying SQLite database; errors are
                // printed and the flag is still set.
                db.close();
                db.getDb().close();
                db.getDb();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isDbColsed = true;
    }

    /*
     * 每次访问前重新打开数据库
     */
    private void checkDb() {
        // When closeDB has run, a new handle is simply created; otherwise the current one is
        // closed first. Either way each query runs on a freshly created handle, and if creation
        // throws, db keeps its previous value.
        if (isDbColsed) {
            try {
                db = FinalDb.create(MyApp.getMyApp().getApplicationContext(), path, dbName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db = FinalDb.create(MyApp.getMyApp().getApplicationContext(), path, dbName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
