/*
 * Shows the worked solution for one question inside a QuestionParsingActivity. onAttach reads the
 * question, the student's answer, the homework, position and count from the arguments, parses both
 * attachment strings into lists, and picks this position's statistics entry from the activity.
 * onCreateView takes a ParsingView from the activity's shared mViewList pool rather than always
 * creating one, and onViewCreated fills and renders it. refreshNote passes a new attachment list
 * straight to the displayed view.
 */
package com.obvara.kechengbiao.yimilan.homework.fragment.student;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvara.kechengbiao.yimilan.activities.BaseFragment;
import com.obvara.kechengbiao.yimilan.common.StringUtils;
import com.obvara.kechengbiao.yimilan.entity.Answer;
import com.obvara.kechengbiao.yimilan.entity.Attachment;
import com.obvara.kechengbiao.yimilan.entity.HomeWork;
import com.obvara.kechengbiao.yimilan.entity.Question;
import com.obvara.kechengbiao.yimilan.entity.QuestionStatistics;
import com.obvara.kechengbiao.yimilan.homework.activity.student.QuestionParsingActivity;

import java.util.ArrayList;

public class HomeworkParsingFragment extends BaseFragment {


    private Question mQuestion;
    private Answer mAnswer;
    private HomeWork mHomework;
    private QuestionStatistics mStatistics;
    private int mPosition;
    private int count;

    QuestionParsingActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a QuestionParsingActivity; its mStatistics and mViewList are read
        // below.
        this.activity = (QuestionParsingActivity) activity;
        Bundle bundle = getArguments();
        mQuestion = bundle.getParcelable("question");
        // The question and answer arguments must be present here, since both are dereferenced to
        // parse their attachment strings into lists for the view.
        mQuestion.setAttachmentList(StringUtils.string2attachments(mQuestion.getAttachments()));
        mAnswer = bundle.getParcelable("answer");
        mAnswer.setAttachmentList(StringUtils.string2attachments(mAnswer.getAttachmentAnswer()));
        mHomework = bundle.getParcelable("homework");
        mPosition = bundle.getInt("mPosition");
        count = bundle.getInt("count");

        // Statistics are optional and are taken only when the activity's list exists and covers
        // mPosition. Otherwise mStatistics stays null and the view is filled without a rate.
        if(this.activity.mStatistics != null && this.activity.mStatistics.get()!=null
                && mPosition < this.activity.mStatistics.get().size()){
            mStatistics = this.activity.mStatistics.get().get(mPosition);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local count is the pool size, not the question count field.
        int count = activity.mViewList.size();
        ParsingView parsingView = null;
        int i=0;
        // reuse a cached view that is not attached to any parent
        for(;i<count;i++){
            parsingView = activity.mViewList.get(i);
            if(parsingView.getParent() == null){
                break;
            }
        }

        // i reaches count only when the loop never broke, meaning every cached view is attached or
        // the pool is empty; the new view is then put at the front of the pool.
        if(i>=count){
            parsingView = new ParsingView(getActivity());
            activity.mViewList.add(0,parsingView);
        }

        Log.e("frag_position",""+mPosition);
        Log.e("frag_list.size",""+activity.mViewList.size());

        return parsingView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The other three values must be present before the pooled view is filled and rendered.
        if(mQuestion!=null && mAnswer!=null && mHomework!=null){
            ParsingView parsingView = (ParsingView) view;
            parsingView.setData(mQuestion,mAnswer,mHomework,mStatistics,mPosition,count);
            parsingView.setView();
        }
    }

    /**
     * Must be called while the fragment's view exists, since the result of getView() is cast and
     * used directly.
     */
    public void refreshNote(ArrayList<Attachment> list) {
        ParsingView parsingView = (ParsingView) getView();
        parsingView.refreshNote(list);
    }
}
