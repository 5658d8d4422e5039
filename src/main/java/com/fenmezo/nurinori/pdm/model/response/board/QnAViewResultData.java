/*
 * Bundles a question view: qnaView holds the question as a QnAContent, answerList holds its
 * answers, and imgList holds its attached files as QnAFileInfo. Both lists are annotated nullable
 * and returned as stored, so callers check them before iterating.
 */
package com.fenmezo.nurinori.pdm.model.response.board;

import androidx.annotation.Nullable;

import java.util.List;

public class QnAViewResultData {
    @Nullable
    private List<QnAContent> answerList;
    @Nullable
    private List<QnAFileInfo> imgList;
    private QnAContent qnaView;

    @Nullable
    public List<QnAContent> getAnswerList() {
        return answerList;
    }

    @Nullable
    public List<QnAFileInfo> getImgList() {
        return imgList;
    }

    public QnAContent getQnaView() {
        return qnaView;
    }

    public void setAnswerList(@Nullable List<QnAContent> answerList) {
        this.answerList = answerList;
    }

    public void setImgList(@Nullable List<QnAFileInfo> imgList) {
        this.imgList = imgList;
    }

    public void setQnaView(QnAContent qnaView) {
        this.qnaView = qnaView;
    }
}
