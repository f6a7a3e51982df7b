/*
 * Holds one advice entry as a mutable bean: a knowledge index, the advice itself, an advice type
 * id and name, and a web URL, each with a plain getter and setter and no checks.
 */
package com.solroria.view.main.model;

import com.solroria.view.health.model.MKnowledge;

public class AdviceInfo {
    /**
     * Starts null; setKnowledgeIndex stores the reference it is given, so later changes to that
     * object show through here.
     */
    private MKnowledge knowledgeIndex;
    private Advice advice;
    private String adviceTypeId;
    private String adviceTypeName;
    private String web_url;

    public MKnowledge getKnowledgeIndex() {
        return knowledgeIndex;
    }

    public void setKnowledgeIndex(MKnowledge knowledgeIndex) {
        this.knowledgeIndex = knowledgeIndex;
    }

    public Advice getAdvice() {
        return advice;
    }

    public void setAdvice(Advice advice) {
        this.advice = advice;
    }

    public String getAdviceTypeId() {
        return adviceTypeId;
    }

    public void setAdviceTypeId(String adviceTypeId) {
        this.adviceTypeId = adviceTypeId;
    }

    public String getAdviceTypeName() {
        return adviceTypeName;
    }

    public void setAdviceTypeName(String adviceTypeName) {
        this.adviceTypeName = adviceTypeName;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
