/*
 * One goods class, as held by AllClassModel, MainDataModel and Api.classList. It is Serializable
 * so it can be put into an Intent or Bundle. Its four fields match the TAB_CLASSIFY columns, which
 * also include id and flag.
 */
package com.galdaria.buyer.model;

import java.io.Serializable;

/**
 * A goods class.
 */
public class ClassifyData implements Serializable {
    private String className;
    private String classID;
    private String classPicurl;
    private String isrecommend;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassPicurl() {
        return classPicurl;
    }

    public void setClassPicurl(String classPicurl) {
        this.classPicurl = classPicurl;
    }

    public String getIsrecommend() {
        return isrecommend;
    }

    public void setIsrecommend(String isrecommend) {
        this.isrecommend = isrecommend;
    }
}
