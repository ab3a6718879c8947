/*
 * Drives the student homework pages, WorkActivity and QuestionParsingActivity, through their real
 * views and checks what HomeworkTask stores. Before each test the user "s1" is put in the default
 * preferences. Each page is started from an intent that carries homework "h1", its questions and
 * one statistic per question. After every tap or page change, settle() waits for queued store work
 * and idles the main looper before anything is asserted. Answers are keyed by user, homework and a
 * question number that counts from 1, matching the number shown in work_number.
 */
package com.obvara.kechengbiao.yimilan;

import static com.obvara.kechengbiao.yimilan.StoreTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvara.kechengbiao.yimilan.common.StringUtils;
import com.obvara.kechengbiao.yimilan.entity.Answer;
import com.obvara.kechengbiao.yimilan.entity.HomeWork;
import com.obvara.kechengbiao.yimilan.entity.Question;
import com.obvara.kechengbiao.yimilan.entity.QuestionStatistics;
import com.obvara.kechengbiao.yimilan.homework.activity.student.QuestionParsingActivity;
import com.obvara.kechengbiao.yimilan.homework.activity.student.WorkActivity;
import com.obvara.kechengbiao.yimilan.homework.fragment.student.HomeworkParsingFragment;
import com.obvara.kechengbiao.yimilan.homework.task.student.HomeworkTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Two attachment entries in the JSON form that StringUtils reads. They serve as an
     * other-source question's pictures and as a saved photo answer, so the lists built from them
     * hold 2 items.
     */
    static final String PICTURES = "[{\"url\":\"http://q/1.jpg\"},{\"url\":\"http://q/2.jpg\"}]";
    /**
     * The activity under test; find() looks inside the fragment it shows in fl_content.
     */
    Activity activity;

    @Before
    public void signIn() {
        // commit() writes synchronously, so the user id is in place before an activity reads it.
        // "s1" is also the user that save() and stored() use.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("userId", "s1").commit();
    }

    /**
     * The type strings follow the headers the pages show: "0" gives 【单选题】, "1" gives 【多选题】, and
     * "2" shows the photo tip. A from value of 1 switches on the other-source block, with the
     * content as a tip and the attachments as pictures. The right answer is always "B".
     */
    static Question question(String type, int from, String attachments) {
        Question question = new Question();
        question.setContent("<p>题目</p>");
        question.setQuestionType(type);
        question.setQuestionFrom(from);
        question.setAttachments(attachments);
        question.setAnswer("B");
        question.setAnalysis("<p>解析</p>");
        return question;
    }

    /**
     * The page class picks which activity the intent opens. Each question gets a statistic with
     * right rate 75, which the analysis page shows as "正确率：75%".
     */
    static Intent intent(Class<?> page, Question... questions) {
        HomeWork homework = new HomeWork();
        homework.setHomeworkId("h1");
        homework.setName("第一次作业");
        ArrayList<Question> list = new ArrayList<>();
        ArrayList<QuestionStatistics> statistics = new ArrayList<>();
        for (Question question : questions) {
            list.add(question);
            QuestionStatistics rate = new QuestionStatistics();
            rate.setRightRate(75);
            statistics.add(rate);
        }
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("homework", homework)
                .putParcelableArrayListExtra("questions", list).putParcelableArrayListExtra("statistics", statistics);
    }

    /** Lets queued answer reads and saves finish (the store runs them in order), then the UI posts. */
    static void settle() throws Exception {
        // There are several rounds because a UI post run in one round can queue another save,
        // which the next round then waits for.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            // The read with empty keys is only queued so that it waits behind the earlier store
            // work; its result is dropped.
            await(new HomeworkTask().getAnswer("", "", 0));
            // This runs the UI updates that the finished store tasks posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    WorkActivity start(Question... questions) throws Exception {
        // setup() takes the activity through create, start and resume, so the first question's
        // page exists before settle().
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, intent(WorkActivity.class, questions)).setup().get();
        activity = work;
        settle();
        return work;
    }

    View find(int id) {
        // The lookup goes through the fragment currently in fl_content, so after paging it finds
        // the new question's views.
        return activity.getFragmentManager().findFragmentById(R.id.fl_content).getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    static Answer stored(int no) throws Exception {
        // Settling first makes pending saves land before the read.
        settle();
        return await(new HomeworkTask().getAnswer("s1", "h1", no));
    }

    static String url(Answer answer) {
        // This takes the first attachment's url, so it is only for answers that hold at least one
        // picture.
        return StringUtils.string2attachments(answer.getAttachmentAnswer()).get(0).getUrl();
    }

    static void save(int no, String column, String value) throws Exception {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // Status 0 is stored with the value, as an answered question has it. For example, save(2,
        // "myAnswer", "B") makes question 2 open with B already selected.
        values.put("homeworkStatus", 0);
        await(new HomeworkTask().saveAnswer(values, "s1", "h1", no));
    }

    void tap(int id, int index) throws Exception {
        ((ViewGroup) find(id)).getChildAt(index).performClick();
        settle();
    }

    /** Taps the add tile, picks camera (0) or gallery (1) and answers the started activity. */
    Intent addPicture(int which, Intent data) throws Exception {
        ViewGroup tiles = (ViewGroup) find(R.id.m_attachment_view);
        // The add tile is the last child of the attachment row, after any pictures.
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The camera is started with request code 200 and the gallery with 100.
        assertEquals(which == 0 ? 200 : 100, started.requestCode);
        // With RESULT_OK the page stores the returned picture. The started intent is returned so
        // callers can read the camera's EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        settle();
        return started.intent;
    }

    @Test
    public void singleChoiceShowsRestoresSavesAndMovesOn() throws Exception {
        Question three = question("0", 0, null);
        three.setOptionCount(3);
        // Question 2's answer is saved before the page opens, so later it must be restored from
        // the store and not from taps.
        save(2, "myAnswer", "B");
        start(question("0", 0, null), three, question("2", 0, null));
        // The page's view is made again while the fragment stays, as a detach and attach does.
        android.app.Fragment page = activity.getFragmentManager().findFragmentById(R.id.fl_content);
        activity.getFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getFragmentManager().beginTransaction().attach(page).commitNow();
        settle();
        assertEquals("第一次作业", text(R.id.work_title));
        assertEquals("1", text(R.id.work_number));
        assertEquals("3", text(R.id.work_count));
        assertEquals("【单选题】", text(R.id.question_type));
        ViewGroup circles = (ViewGroup) find(R.id.m_circle_group);
        // A question without an option count shows four circles, A to D.
        assertEquals(4, circles.getChildCount());
        assertEquals("D", ((TextView) circles.getChildAt(3)).getText().toString());

        tap(R.id.m_circle_group, 2);
        // Tapping C saves "C" with status 0 and, for a single choice, moves on to question 2.
        // There the option count of 3 gives three circles, with the saved B selected.
        assertEquals("C", stored(1).getMyAnswer());
        assertEquals(0, stored(1).getHomeworkStatus());
        assertEquals("2", text(R.id.work_number));
        circles = (ViewGroup) find(R.id.m_circle_group);
        assertEquals(3, circles.getChildCount());
        assertTrue(circles.getChildAt(1).isSelected());
        assertFalse(circles.getChildAt(0).isSelected());
    }

    @Test
    public void multipleChoiceTogglesAndSavesInTapOrder() throws Exception {
        start(question("1", 0, null));
        assertEquals("【多选题】", text(R.id.question_type));
        tap(R.id.m_circle_group, 0);
        tap(R.id.m_circle_group, 2);
        // Chosen letters are joined with commas in tap order. Untapping A leaves "C".
        assertEquals("A,C", stored(1).getMyAnswer());
        tap(R.id.m_circle_group, 0);
        assertEquals("C", stored(1).getMyAnswer());
        tap(R.id.m_circle_group, 2);
        // Clearing every choice stores an empty answer and puts the status back to -1, the
        // unanswered value.
        assertEquals("", stored(1).getMyAnswer());
        assertEquals(-1, stored(1).getHomeworkStatus());
    }

    @Test
    public void photoAnswerAddsFromGalleryAndLongPressRemoves() throws Exception {
        start(question("2", 0, null));
        // The tip shows only while the photo answer holds no picture.
        assertEquals(View.VISIBLE, find(R.id.photo_tip).getVisibility());
        addPicture(1, new Intent().setData(Uri.parse("file:///sdcard/answer.jpg")));
        // A gallery result's data Uri is stored as the picture url, unchanged.
        assertEquals("file:///sdcard/answer.jpg", url(stored(1)));
        assertEquals(0, stored(1).getHomeworkStatus());
        assertEquals(View.GONE, find(R.id.photo_tip).getVisibility());

        ((ViewGroup) find(R.id.m_attachment_view)).getChildAt(0).performLongClick();
        // A long press on a picture removes it. With none left, the stored attachment answer is ""
        // and the status is -1.
        assertEquals("", stored(1).getAttachmentAnswer());
        assertEquals(-1, stored(1).getHomeworkStatus());
        assertEquals(View.VISIBLE, find(R.id.photo_tip).getVisibility());
    }

    @Test
    public void otherSourcePhotoListsPicturesAndSavesCameraResult() throws Exception {
        // The device's media scanner, which Android asks for a file:// camera output of an app
        // that targets SDK 23, is not in the test environment: this one hands the file back.
        SearchRecentSuggestionsProvider media = new SearchRecentSuggestionsProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
                return out;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        // Registered under the "media" authority, the provider's call() returns a file Uri built
        // from the path it is given.
        ShadowContentResolver.registerProviderInternal("media", media);
        start(question("2", 1, PICTURES));
        // The two entries of PICTURES fill the list of an other-source question.
        assertEquals(2, ((ListView) find(R.id.other_question_photo)).getAdapter().getCount());
        // The camera result carries no data, so the page must take the picture from the
        // EXTRA_OUTPUT it handed the camera, and that is what gets stored.
        Intent camera = addPicture(0, null);
        Uri file = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals(file.toString(), url(stored(1)));
        assertEquals(0, stored(1).getHomeworkStatus());
    }

    @Test
    public void otherSourceChoiceShowsTipAndPicturesAndSaves() throws Exception {
        Question question = question("0", 1, PICTURES);
        question.setContent("看图选择");
        start(question);
        assertEquals(View.VISIBLE, find(R.id.ll_other).getVisibility());
        // For an other-source question the content is shown as plain tip text in
        // other_question_tip.
        assertEquals("看图选择", text(R.id.other_question_tip));
        ListView photos = (ListView) find(R.id.other_question_photo);
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(2, photos.getAdapter().getCount());
        // Clicking position 1 opens the second picture's url in an ACTION_VIEW intent.
        photos.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("http://q/2.jpg", viewer.getDataString());

        tap(R.id.m_circle_group, 1);
        assertEquals("B", stored(1).getMyAnswer());
    }

    @Test
    public void cardShowsAnsweredQuestionsAndOpensThem() throws Exception {
        WorkActivity work = start(question("0", 0, null), question("0", 0, null), question("2", 0, null));
        assertFalse(work.loadingDialog.isShowing());
        // Next works without an answer and moves to question 2.
        work.findViewById(R.id.btn_next).performClick();
        settle();
        assertEquals("2", text(R.id.work_number));
        work.findViewById(R.id.btn_previous).performClick();
        work.findViewById(R.id.btn_next).performClick();
        settle();
        // Answering B on question 2 saves it and moves to question 3.
        tap(R.id.m_circle_group, 1);
        assertEquals("3", text(R.id.work_number));
        // Next on the last question opens the answer card instead of a page. Only tile 1 is
        // selected, since only question 2 has an answer.
        work.findViewById(R.id.btn_next).performClick();
        settle();
        ViewGroup card = (ViewGroup) work.findViewById(R.id.gl_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertFalse(card.getChildAt(0).isSelected());
        assertTrue(card.getChildAt(1).isSelected());
        assertFalse(card.getChildAt(2).isSelected());
        // Clicking a card tile hides the card and opens that question.
        card.getChildAt(2).performClick();
        settle();
        assertEquals(View.GONE, card.getVisibility());
        assertEquals("3", text(R.id.work_number));
    }

    @Test
    public void analysisPagesShowAnswersRatesAndPictures() throws Exception {
        save(1, "myAnswer", "B");
        save(2, "attachmentAnswer", PICTURES);
        Intent intent = intent(QuestionParsingActivity.class, question("0", 0, null), question("2", 0, null), question("2", 0, null));
        // This leaves the third question without a statistic, so its rate line shows the label
        // with no number.
        intent.getParcelableArrayListExtra("statistics").remove(2);
        QuestionParsingActivity parsing = Robolectric.buildActivity(QuestionParsingActivity.class, intent).setup().get();
        activity = parsing;
        settle();
        assertEquals("正确答案：B", text(R.id.tv_right_answer));
        assertEquals("我的答案：B", text(R.id.tv_my_answer));
        assertEquals("正确率：75%", text(R.id.tv_rate));
        // The analysis HTML is loaded with loadDataWithBaseURL and not as plain text.
        assertEquals("<p>解析</p>", shadowOf((android.webkit.WebView) find(R.id.wv_analysis)).getLastLoadDataWithBaseURL().data);
        for (int page = 1; page < 3; page++) {
            parsing.findViewById(R.id.btn_next).performClick();
            settle();
            assertEquals(page + 1 + "", text(R.id.work_number));
        }
        assertEquals("正确率：", text(R.id.tv_rate));
        parsing.findViewById(R.id.btn_previous).performClick();
        settle();
        // A photo question shows no chosen answer; its saved pictures fill lv_note, which has 2
        // items.
        assertEquals("我的答案：", text(R.id.tv_my_answer));
        assertEquals(2, ((ListView) find(R.id.lv_note)).getAdapter().getCount());
        // The parsing activity keeps at most two page views and reuses them, and the current page
        // is one of them.
        assertTrue(parsing.mViewList.size() <= 2);
        assertTrue(parsing.mViewList.contains(find(R.id.lv_note).getParent().getParent()));

        HomeworkParsingFragment fragment = (HomeworkParsingFragment) parsing.getFragmentManager().findFragmentById(R.id.fl_content);
        // refreshNote replaces the note list; one url gives one row.
        fragment.refreshNote(StringUtils.string2attachments("[{\"url\":\"http://n/1.jpg\"}]"));
        assertEquals(1, ((ListView) find(R.id.lv_note)).getAdapter().getCount());
    }
}
