/*
 * Checks HomeworkTask's answer store and the attachment JSON conversion in StringUtils. The shared
 * await helper turns an asynchronous Bolts task into a plain result or a thrown error, and
 * PagesTest and StartExample also use it.
 */
package com.obvara.kechengbiao.yimilan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import bolts.Task;

import com.obvara.kechengbiao.yimilan.common.StringUtils;
import com.obvara.kechengbiao.yimilan.entity.Answer;
import com.obvara.kechengbiao.yimilan.entity.Attachment;
import com.obvara.kechengbiao.yimilan.homework.task.student.HomeworkTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * This blocks the calling thread until the task ends. A faulted task rethrows its error, so
     * store failures fail the test instead of returning null.
     */
    static <T> T await(Task<T> task) throws Exception {
        task.waitForCompletion();
        if (task.isFaulted()) {
            throw task.getError();
        }
        return task.getResult();
    }

    @Test
    public void answersAreSavedUpdatedInPlaceAndBlankWhenNew() throws Exception {
        HomeworkTask task = new HomeworkTask();
        ContentValues values = new ContentValues();
        values.put("myAnswer", "B");
        values.put("homeworkStatus", 0);
        // saveAnswer yields 1 both for a new row and for an update of the same user, homework and
        // number.
        assertEquals(1, (int) await(task.saveAnswer(values, "s1", "h1", 2)));
        values = new ContentValues();
        values.put("attachmentAnswer", "[]");
        // Saving only attachmentAnswer must keep the myAnswer and status written before, since the
        // row is updated in place.
        assertEquals(1, (int) await(task.saveAnswer(values, "s1", "h1", 2)));

        Answer answer = await(task.getAnswer("s1", "h1", 2));
        assertEquals("B", answer.getMyAnswer());
        assertEquals("[]", answer.getAttachmentAnswer());
        assertEquals(0, answer.getHomeworkStatus());

        // A missing answer comes back as a blank Answer with a null myAnswer and status -1, never
        // as null, for an unknown user or an unknown question number.
        Answer blank = await(task.getAnswer("s2", "h1", 2));
        assertNull(blank.getMyAnswer());
        assertEquals(-1, blank.getHomeworkStatus());
        assertEquals(-1, await(task.getAnswer("s1", "h1", 3)).getHomeworkStatus());
    }

    @Test
    public void attachmentsRoundTripAndBlankIsEmpty() {
        List<Attachment> list = new ArrayList<>();
        for (String url : new String[]{"http://a/1.jpg", "file:///b/2.jpg"}) {
            Attachment attachment = new Attachment();
            attachment.setUrl(url);
            list.add(attachment);
        }
        // A round trip keeps both the order and the urls, whether they use http or file.
        List<Attachment> back = StringUtils.string2attachments(StringUtils.attachments2string(list));
        assertEquals(2, back.size());
        assertEquals("http://a/1.jpg", back.get(0).getUrl());
        assertEquals("file:///b/2.jpg", back.get(1).getUrl());
        // Blank text and null both turn into an empty list, not an error.
        assertTrue(StringUtils.string2attachments(" ").isEmpty());
        assertTrue(StringUtils.string2attachments(null).isEmpty());
    }
}
