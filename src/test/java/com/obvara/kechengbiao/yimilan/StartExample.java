/*
 * Runnable example that opens the homework page with a single-choice, a multiple-choice and a
 * photo question. It prints the first page's header and options, then taps B and prints the
 * question number reached. Last, it opens the analysis page from the same intent and prints its
 * header and answer lines.
 */
package com.obvara.kechengbiao.yimilan;

import static com.obvara.kechengbiao.yimilan.PagesTest.question;
import static com.obvara.kechengbiao.yimilan.PagesTest.settle;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvara.kechengbiao.yimilan.homework.activity.student.QuestionParsingActivity;
import com.obvara.kechengbiao.yimilan.homework.activity.student.WorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example (mvn test -Dtest=StartExample): Android's part, as the rest of the program
 * would do it, then prints what the pages show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    static void print(Activity activity, int... ids) {
        // Texts are read from the fragment now in fl_content, so every id must name a TextView on
        // that page.
        View page = activity.getFragmentManager().findFragmentById(R.id.fl_content).getView();
        StringBuilder line = new StringBuilder();
        for (int id : ids) {
            // The texts are joined into one line with two spaces after each.
            line.append(((TextView) page.findViewById(id)).getText()).append("  ");
        }
        System.out.println(line);
    }

    @Test
    public void run() throws Exception {
        // The user id keys the stored answers, so this run's answers are kept apart from the "s1"
        // answers that PagesTest uses.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("userId", "student-1").commit();
        Intent intent = PagesTest.intent(WorkActivity.class, question("0", 0, null), question("1", 0, null), question("2", 0, null));

        Activity work = Robolectric.buildActivity(WorkActivity.class, intent).setup().get();
        // settle() lets the page load any stored answers and post its UI updates before anything
        // is printed.
        settle();
        System.out.println("== 作业第一页");
        print(work, R.id.work_title, R.id.work_number, R.id.work_count, R.id.question_type);
        ViewGroup circles = (ViewGroup) work.findViewById(R.id.m_circle_group);
        for (int i = 0; i < circles.getChildCount(); i++) {
            // Each option is printed with its letter and a mark when it starts out selected.
            System.out.println("选项 " + ((TextView) circles.getChildAt(i)).getText() + (circles.getChildAt(i).isSelected() ? " (已选)" : ""));
        }
        // Tapping B answers the single-choice question, which saves it and moves on, so the number
        // printed next is 2.
        circles.getChildAt(1).performClick();
        settle();
        System.out.println("点了 B, 现在是第 " + ((TextView) work.findViewById(R.id.work_number)).getText() + " 题");

        // setClass keeps the extras, so the analysis page gets the same homework, questions and
        // statistics.
        Activity parsing = Robolectric.buildActivity(QuestionParsingActivity.class, intent.setClass(work, QuestionParsingActivity.class)).setup().get();
        settle();
        System.out.println("== 解析第一页");
        print(parsing, R.id.work_title, R.id.work_number, R.id.work_count);
        print(parsing, R.id.tv_right_answer, R.id.tv_my_answer, R.id.tv_rate);
    }
}
