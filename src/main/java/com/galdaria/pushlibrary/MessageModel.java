package com.galdaria.pushlibrary;

/**
 * A push message; read is 0 until the message list showed it, then 1.
 */
public class MessageModel {
    private String time;
    private String content;
    private int read;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
