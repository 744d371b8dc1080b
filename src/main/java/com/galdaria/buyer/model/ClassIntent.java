package com.galdaria.buyer.model;

/**
 * Posted on RxBus before MainActivity starts: tag is the tab, classId the class to show (tag 1).
 */
public class ClassIntent {
    private String classId;
    private int tag;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
