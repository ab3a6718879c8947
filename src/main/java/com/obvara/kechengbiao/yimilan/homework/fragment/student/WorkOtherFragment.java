/*
 * Question page for other-source questions that, after the shared WorkFragment setup, parses the
 * question's attachment string into images, lists them, and opens a tapped image in the system
 * image viewer.
 */
package com.obvara.kechengbiao.yimilan.homework.fragment.student;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvara.kechengbiao.yimilan.R;
import com.obvara.kechengbiao.yimilan.adapter.CommonAdapter;
import com.obvara.kechengbiao.yimilan.adapter.ViewHolder;
import com.obvara.kechengbiao.yimilan.common.AttachmentUtils;
import com.obvara.kechengbiao.yimilan.common.StringUtils;
import com.obvara.kechengbiao.yimilan.entity.Attachment;

/**
 * des:其他来源的题目: 公共部分之外再列出题目的图片, 点击用图片查看器打开
 */
public class WorkOtherFragment extends WorkFragment {

    protected void onViewCreate() {
        onViewCreated();
        // Parsing has to come before the adapter and the click handler, which both read
        // attachmentList; bad or empty JSON yields an empty list.
        mQuestion.setAttachmentList(StringUtils.string2attachments(mQuestion.getAttachments()));
        ListView photo = (ListView) getView().findViewById(R.id.other_question_photo);
        photo.setAdapter(new CommonAdapter<Attachment>(getActivity(), mQuestion.getAttachmentList(), R.layout.item_question_image) {
            @Override
            public void convert(ViewHolder helper, Attachment item, int position) {
                helper.setImageUri(R.id.iv_image, item.getUrl());
            }
        });
        photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is the attachment index because the adapter shows
                // attachmentList in order.
                AttachmentUtils.showImageBrowser(getActivity(), mQuestion, position);
            }
        });
    }
}
