/*
 * Renders one homework question inside a LinearLayout and records the student's answer. A caller
 * passes the homework, question, question number and total to setData, then calls setView. setView
 * resets the header, hides every optional section, and then shows either the choice circles or the
 * photo-attachment area, plus the question body as a text-and-image list or as HTML. Each answer
 * area loads the student's saved answer asynchronously through HomeworkTask and applies it on the
 * UI thread. Every change the student makes, whether a tap on an option or an image added through
 * onActivityResult, is saved with HomeworkTask.saveAnswer, keyed by user id, homework id and
 * question number.
 */
package com.obvara.kechengbiao.yimilan.homework.fragment.student;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.obvara.kechengbiao.yimilan.App;
import com.obvara.kechengbiao.yimilan.R;
import com.obvara.kechengbiao.yimilan.adapter.CommonAdapter;
import com.obvara.kechengbiao.yimilan.adapter.ViewHolder;
import com.obvara.kechengbiao.yimilan.common.AttachmentUtils;
import com.obvara.kechengbiao.yimilan.common.StringUtils;
import com.obvara.kechengbiao.yimilan.entity.Answer;
import com.obvara.kechengbiao.yimilan.entity.Attachment;
import com.obvara.kechengbiao.yimilan.entity.HomeWork;
import com.obvara.kechengbiao.yimilan.entity.Question;
import com.obvara.kechengbiao.yimilan.homework.task.student.HomeworkTask;
import com.obvara.kechengbiao.yimilan.widgets.AttachmentView2;
import com.obvara.kechengbiao.yimilan.widgets.CircleGroup;

import java.util.ArrayList;
import java.util.List;

public class DoHomeWorkView extends LinearLayout {

    /**
     * Set by setData and read by setView and every save, so setData must run before setView.
     */
    protected HomeWork mHomework;
    protected Question mQuestion;
    /**
     * no is both the displayed question number and the key for loading and saving this question's
     * answer; count is only displayed.
     */
    protected int no;
    protected int count;

    TextView work_title;
    TextView work_number;
    TextView work_count;
    TextView question_type;
    LinearLayout ll_other;
    TextView other_question_tip;
    ListView other_question_photo;
    WebView wv_content;
    CircleGroup m_circle_group;
    AttachmentView2 m_attachment_view;

    /**
     * Inflating with this as root adds the fragment_work children directly to this layout, so
     * initView can find them with findViewById right afterwards.
     */
    public DoHomeWorkView(Context context) {
        super(context);
        inflate(context,R.layout.fragment_work,this);
        initView();
    }

    public void setData(HomeWork homeWork, Question question, int no, int count) {
        mHomework = homeWork;
        mQuestion = question;
        this.no = no;
        this.count = count;
    }

    /**
     * Requires setData first: mQuestion and mHomework are dereferenced here, and getQuestionType()
     * must not return null because equals is called on it.
     */
    public void setView(){
        hideView();

        String type = mQuestion.getQuestionType();
        // Type "0" gives single choice and "1" multiple choice; every other value, including an
        // unknown one, falls through to the photo-answer layout.
        if(type.equals("0")){
            question_type.setText("【单选题】");
            choiceQuestion(0);
        }else if(type.equals("1")){
            question_type.setText("【多选题】");
            choiceQuestion(1);
        }else{
            question_type.setText("【解答题】");
            photoQuestion();
        }

        // Questions whose from value is 1 show their content as plain text above a list of images;
        // all others render their content as HTML in the WebView.
        if(mQuestion.getQuestionFrom() == 1){
            ll_other.setVisibility(VISIBLE);
            if(!TextUtils.isEmpty(mQuestion.getContent())){
                other_question_tip.setVisibility(VISIBLE);
                other_question_tip.setText(mQuestion.getContent());
            }

            // The attachment string is parsed and stored on the question itself because the image
            // browser receives mQuestion and the clicked position; the adapter's copy keeps the
            // same order, so positions match.
            mQuestion.setAttachmentList(StringUtils.string2attachments(mQuestion.getAttachments()));
            if(mQuestion.getAttachmentList() != null && mQuestion.getAttachmentList().size() >0){
                ArrayList<Attachment> list = new ArrayList<>();
                list.addAll(mQuestion.getAttachmentList());
                other_question_photo.setVisibility(VISIBLE);
                other_question_photo.setAdapter(new CommonAdapter<Attachment>(getContext(),list,R.layout.item_question_image) {
                    @Override
                    public void convert(ViewHolder helper, Attachment item, int position) {
                        helper.setImageUri(R.id.iv_image,item.getUrl());
                    }
                });
                other_question_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AttachmentUtils.showImageBrowser(getContext(),mQuestion,position);
                    }
                });
            }

        }else {
            if(!TextUtils.isEmpty(mQuestion.getContent())){
                wv_content.setVisibility(VISIBLE);
                // A null base URL and an empty history URL load the HTML as standalone data
                // decoded as UTF-8.
                wv_content.loadDataWithBaseURL(null, mQuestion.getContent(), "text/html", "utf-8", "");
            }
        }

    }

    /**
     * Shows the attachment area at once and fills it only when a saved answer with attachments
     * arrives; otherwise the area stays empty.
     */
    private void photoQuestion() {
        m_attachment_view.setVisibility(VISIBLE);

        HomeworkTask task = new HomeworkTask();
        // The continuation runs on the UI thread executor because showAnswer updates the
        // attachment view.
        task.getAnswer(App.getUserId_2(),mHomework.getHomeworkId(),no).continueWith(new Continuation<Answer, Object>() {
            @Override
            public Object then(bolts.Task<Answer> task) throws Exception {
                Answer answer = task.getResult();
                if (answer != null) {
                    showAnswer(answer);
                }
                return null;
            }
        }, bolts.Task.UI_THREAD_EXECUTOR);
    }

    private void showAnswer(Answer answer) {
        String attachment_answer = answer.getAttachmentAnswer();
        ArrayList<Attachment> list = StringUtils.string2attachments(attachment_answer);
        if (list != null && list.size() > 0) {
            m_attachment_view.setAnswers(list);
        }
    }

    /**
     * Option labels for the current choice question, rebuilt by choiceQuestion; the click
     * callbacks turn a tapped index into a label through this list.
     */
    ArrayList<String> list = new ArrayList<>();
    /**
     * Labels chosen in a multiple-choice question, in the order they were tapped; setChoiceView
     * rebuilds it from the saved answer.
     */
    List<String> mSelects = new ArrayList<>();
    private void choiceQuestion(final int type){
        m_circle_group.setVisibility(VISIBLE);
        list.clear();
        // This local count is the number of options, not the question total held in the field of
        // the same name; when it is zero or less, the four labels A to D are used.
        int count = mQuestion.getOptionCount();
        if(count>0){
            for(int i=0;i<count;i++){
                list.add(CircleGroup.str[i]);
            }
        }else{
            list.add("A");
            list.add("B");
            list.add("C");
            list.add("D");
        }

        // The circles are built only inside selectSingle or setChoiceView, so they are filled in
        // only after a non-null saved answer arrives; with no answer, neither method runs.
        HomeworkTask task = new HomeworkTask();
        task.getAnswer(App.getUserId_2(),mHomework.getHomeworkId(),no)
                .continueWith(new Continuation<Answer, Object>() {
                    @Override
                    public Object then(bolts.Task<Answer> task) throws Exception {
                        Answer answer = task.getResult();
                        if (answer != null) {
                            if(type ==0){
                                selectSingle(answer);
                            }else{
                                setChoiceView(answer);
                            }

                        }
                        return null;
                    }
                }, bolts.Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Only RESULT_OK results are handled; each recognised code adds the image to the attachment
     * view and then saves the whole attachment list through answer().
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 100: picked from gallery, 200: taken with camera, 300: cropped
            if(requestCode == 100){
                m_attachment_view.addPicFromLocal(data);
                answer();
            }else if(requestCode == 200){
                m_attachment_view.addPicFromCamera();
                answer();
            }else if(requestCode == 300){
                m_attachment_view.cropImageBack();
                answer();
            }
        }
    }

    /**
     * A non-empty attachment list is serialised into attachmentAnswer with homeworkStatus 0; an
     * empty one stores an empty string with homeworkStatus -1. isHanded is false in both cases and
     * the save result is ignored.
     */
    public void answer(){
        List<Attachment> mAnswers = m_attachment_view.getAnswers();
        ContentValues values = new ContentValues();
        if(mAnswers.size()>0){
            values.put("attachmentAnswer", StringUtils.attachments2string(mAnswers));
            values.put("homeworkStatus", 0);
            values.put("isHanded", false);
        }else{
            values.put("attachmentAnswer","");
            values.put("homeworkStatus", -1);
            values.put("isHanded", false);
        }

        HomeworkTask task = new HomeworkTask();
        task.saveAnswer(values,App.getUserId_2(),mHomework.getHomeworkId(),no)
            .continueWith(new Continuation<Integer, Object>() {
                @Override
                public Object then(bolts.Task<Integer> task) throws Exception {
                    return null;
                }
            });
    }

    public ArrayList<Attachment> getAnswers() {
        return m_attachment_view.getAnswers();
    }

    /**
     * select is the saved label's position in list, or -1 when nothing is saved or the label is
     * not an option; for labels A, B, C, D and a saved "C" it is 2.
     */
    private void selectSingle(Answer answer) {
        int select = -1;
        String answers = answer.getMyAnswer();
        if (!TextUtils.isEmpty(answers)) {
            select = list.indexOf(answers);
        }

        m_circle_group.setSingleList(getContext(), list, new CircleGroup.Callback() {
            @Override
            public void onItemClick(int index) {
                HomeworkTask task = new HomeworkTask();
                ContentValues values = new ContentValues();
                // Each tap saves the tapped label as the whole answer with homeworkStatus 0,
                // replacing any earlier choice.
                values.put("myAnswer",list.get(index));
                values.put("homeworkStatus", 0);
                task.saveAnswer(values,App.getUserId_2(),mHomework.getHomeworkId(),no);
            }
        }, select);
    }

    private void setChoiceView(Answer answer) {
        mSelects.clear();
        String answers = answer.getMyAnswer();
        if(!TextUtils.isEmpty(answers)){
            // The saved answer is a comma-separated label list; empty pieces are dropped, so
            // "A,,C" yields A and C.
            String[] str = answers.split(",");
            for(int i=0;i<str.length;i++){
                if(!TextUtils.isEmpty(str[i])){
                    mSelects.add(str[i]);
                }
            }
        }
        m_circle_group.setMultiList(getContext(), list, new CircleGroup.Callback() {
            @Override
            public void onItemClick(int index) {
                // A tap toggles its label in mSelects, then the full selection is saved again.
                if (mSelects.contains(list.get(index))) {
                    mSelects.remove(list.get(index));
                } else {
                    mSelects.add(list.get(index));
                }

                HomeworkTask task = new HomeworkTask();
                ContentValues values = new ContentValues();
                StringBuilder sb = new StringBuilder();
                for(String str :mSelects){
                    sb.append(str).append(",");
                }
                // Labels are joined with commas and the trailing comma is removed, so tapping A
                // then C gives "A,C"; the order follows the taps, not the option order. An empty
                // selection saves "" with homeworkStatus -1.
                if(sb.length()>0){
                    sb.deleteCharAt(sb.length()-1);
                    values.put("myAnswer",sb.toString());
                    values.put("homeworkStatus", 0);
                }else{
                    values.put("myAnswer","");
                    values.put("homeworkStatus", -1);
                }
                task.saveAnswer(values,App.getUserId_2(),mHomework.getHomeworkId(),no)
                        .continueWith(new Continuation<Integer, Object>() {
                            @Override
                            public Object then(bolts.Task<Integer> task) throws Exception {
                                return null;
                            }
                        });

            }
        }, mSelects);
    }

    /**
     * Fills the header texts and hides every optional section, so setView shows only what the
     * current question needs.
     */
    private void hideView(){
        work_title.setText(mHomework.getName());
        work_count.setText(""+count);
        work_number.setText(""+no);
        ll_other.setVisibility(GONE);
        other_question_tip.setVisibility(GONE);
        other_question_photo.setVisibility(GONE);
        wv_content.setVisibility(GONE);
        m_circle_group.setVisibility(GONE);
        m_attachment_view.setVisibility(GONE);
    }

    /**
     * Binds the children of fragment_work; the constructor calls it directly after inflating.
     */
    private void initView() {
        work_title = (TextView) findViewById(R.id.work_title);
        work_number = (TextView) findViewById(R.id.work_number);
        work_count = (TextView) findViewById(R.id.work_count);
        question_type = (TextView) findViewById(R.id.question_type);
        ll_other = (LinearLayout) findViewById(R.id.ll_other);
        other_question_tip = (TextView) findViewById(R.id.other_question_tip);
        other_question_photo = (ListView) findViewById(R.id.other_question_photo);
        wv_content = (WebView) findViewById(R.id.wv_content);
        m_circle_group = (CircleGroup) findViewById(R.id.m_circle_group);
        m_attachment_view = (AttachmentView2) findViewById(R.id.m_attachment_view);
    }
}
