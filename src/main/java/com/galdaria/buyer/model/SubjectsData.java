/*
 * A plain bean for one home subject, holding a title and two links, accessUrl and subjectUrl.
 * Unlike most models here it has setters, so it can be built in code as well as parsed.
 */
package com.galdaria.buyer.model;

/**
 * A home subject.
 */
public class SubjectsData {
    private String subjectTitle;
    private String accessUrl;
    private String subjectUrl;

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public String getSubjectUrl() {
        return subjectUrl;
    }

    public void setSubjectUrl(String subjectUrl) {
        this.subjectUrl = subjectUrl;
    }
}
