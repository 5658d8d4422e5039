/*
 * Describes one attached image by id, server path and file name; QnAViewResultData lists these in
 * imgList. The strings start null and img_pkid starts at 0 until set.
 */
package com.fenmezo.nurinori.pdm.model.response.board;

public class QnAFileInfo {
    private int img_pkid;
    private String server_path;
    private String filename;

    public String getFilename() {
        return filename;
    }

    public String getServer_path() {
        return server_path;
    }

    public int getImg_pkid() {
        return img_pkid;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setServer_path(String server_path) {
        this.server_path = server_path;
    }

    public void setImg_pkid(int img_pkid) {
        this.img_pkid = img_pkid;
    }
}
