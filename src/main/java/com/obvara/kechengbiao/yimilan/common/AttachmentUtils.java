/*
 * Opens one image attachment of a question in whatever activity handles viewing images.
 */
package com.obvara.kechengbiao.yimilan.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvara.kechengbiao.yimilan.entity.Question;

public class AttachmentUtils {

    /**
     * 用系统的图片查看器打开题目第 position 张图片
     */
    public static void showImageBrowser(Context context, Question question, int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The question's attachmentList must already be parsed, and position must index into it.
        intent.setDataAndType(Uri.parse(question.getAttachmentList().get(position).getUrl()), "image/*");
        context.startActivity(intent);
    }
}
