/*
 * Local SQLite store of a student's answers, with each row keyed by user, homework and 1-based
 * question number. Every read and write runs as a Bolts task on one shared executor. Each task
 * opens the database, runs its query or upsert and then closes it, and callers continue on the
 * returned Task.
 */
package com.obvara.kechengbiao.yimilan.homework.task.student;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bolts.Task;

import com.obvara.kechengbiao.yimilan.App;
import com.obvara.kechengbiao.yimilan.entity.Answer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * des:学生答案的本地存储, 每个学生、作业、题号一行. 读写都在同一个后台线程上依次执行,
 * 所以先保存再读取时总能读到刚保存的答案
 */
public class HomeworkTask {

    /**
     * Static, so every HomeworkTask instance shares the one worker thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Matches the table's UNIQUE key, so at most one row fits each userId, homeworkId and number.
     */
    private static final String WHERE = "userId = ? AND homeworkId = ? AND no = ?";

    private static SQLiteDatabase open() {
        // A new helper is made on every call; version 1 creates the table the first time
        // homework.db is opened.
        return new SQLiteOpenHelper(App.getInstance(), "homework.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE answer (userId TEXT, homeworkId TEXT, no INTEGER, myAnswer TEXT,"
                        + " attachmentAnswer TEXT, homeworkStatus INTEGER DEFAULT -1, isHanded INTEGER,"
                        + " UNIQUE (userId, homeworkId, no))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * 没有作答时返回空答案(homeworkStatus -1)
     */
    public Task<Answer> getAnswer(final String userId, final String homeworkId, final int no) {
        return Task.call(new Callable<Answer>() {
            @Override
            public Answer call() throws Exception {
                Answer answer = new Answer();
                answer.setHomeworkStatus(-1);
                SQLiteDatabase db = open();
                Cursor cursor = db.query("answer", new String[]{"myAnswer", "attachmentAnswer", "homeworkStatus"},
                        WHERE, new String[]{userId, homeworkId, String.valueOf(no)}, null, null, null);
                // Only the first row is read, since the UNIQUE key allows no more than one.
                if (cursor.moveToFirst()) {
                    answer.setMyAnswer(cursor.getString(0));
                    answer.setAttachmentAnswer(cursor.getString(1));
                    answer.setHomeworkStatus(cursor.getInt(2));
                }
                cursor.close();
                db.close();
                return answer;
            }
        }, EXECUTOR);
    }

    /**
     * 只更新给出的列, 没有这一行时插入; 返回写入的行数
     */
    public Task<Integer> saveAnswer(final ContentValues values, final String userId, final String homeworkId, final int no) {
        return Task.call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                SQLiteDatabase db = open();
                // Update runs first and changes only the columns named in values, so saving just
                // homeworkStatus leaves myAnswer untouched.
                int rows = db.update("answer", values, WHERE, new String[]{userId, homeworkId, String.valueOf(no)});
                if (rows == 0) {
                    // Works on a copy so the caller's ContentValues does not gain the key columns;
                    // columns left out take their table defaults, such as homeworkStatus -1.
                    ContentValues row = new ContentValues(values);
                    row.put("userId", userId);
                    row.put("homeworkId", homeworkId);
                    row.put("no", no);
                    // insert returns -1 on failure, which is reported as 0 rows.
                    rows = db.insert("answer", null, row) == -1 ? 0 : 1;
                }
                db.close();
                return rows;
            }
        }, EXECUTOR);
    }
}
