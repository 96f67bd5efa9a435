/*
 * Requests the answer-subject status for one member and reads the reply. getUrl and getXml build
 * the SubjectBrowse request, and parse turns the reply XML into a Result.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 应答题目查询
 */
public class SubjectBrowsePack {

    public String memberID = "";

    public SubjectBrowsePack(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("SubjectBrowse");
    }

    public String getXml() {
        return PackXml.xml("SubjectBrowsePack", "MemberID", memberID);
    }

    /** 应答：ReturnFlag、SubjectStatus（"0" 待作答） */
    public static class Result {
        public String returnFlag = "";
        public String subjectStatus = "";

        /**
         * Success means the flag begins with #SUCCESS#. An absent flag is an empty string, so it
         * counts as failure.
         */
        public boolean isSuccess() {
            return returnFlag.startsWith("#SUCCESS#");
        }
    }

    /**
     * Missing tags become empty strings. A reply without SubjectStatus therefore gives an empty
     * status, not "0".
     */
    public static Result parse(String xml) {
        java.util.Map<String, String> f = PackXml.fields(xml);
        Result result = new Result();
        result.returnFlag = f.getOrDefault("ReturnFlag", "");
        result.subjectStatus = f.getOrDefault("SubjectStatus", "");
        return result;
    }
}
