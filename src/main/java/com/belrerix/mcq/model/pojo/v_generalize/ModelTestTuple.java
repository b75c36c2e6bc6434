package com.belrerix.mcq.model.pojo.v_generalize;

/**
 * A row of a test list: the test's id, its shown name and whether it was submitted.
 */
public class ModelTestTuple {
    private long primaryId;
    private String name;
    private boolean submitted;

    public long getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(long primaryId) {
        this.primaryId = primaryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }
}
