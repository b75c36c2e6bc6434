/*
 * A Room entity for one row of model_test: category, kind, creation time, remaining clock and
 * submitted flag. Its question list is not a column. ModelTestEntityDao.get fills it from
 * quiz_question, and only through that method does an instance carry its questions.
 */
package com.belrerix.mcq.model.pojo.v_generalize;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;

import java.util.Date;
import java.util.List;

/**
 * A test: one row of model_test; its questions live in quiz_question and are joined in by the DAO.
 */
@Entity(tableName = "model_test")
public class ModelTestEntity {
    /**
     * createTest leaves this at 0 so that Room assigns the key on insert, and then it uses the id
     * that insert returns.
     */
    @PrimaryKey(autoGenerate = true)
    private long primaryId;
    /**
     * An int, matching the id type that CategoryEntityDAO takes.
     */
    private int categoryEntityId;
    /**
     * The kind decides which test list the row appears in and which rows deleteIncompleteModelTest
     * removes.
     */
    private ExamCategory type;
    /**
     * Stored through Converters as epoch milliseconds. The result summary shows this value as its
     * date.
     */
    private Date createdTime;
    /**
     * Milliseconds left on the clock.
     */
    private long timeLeft;
    /**
     * deleteIncompleteModelTest removes rows where this is still false.
     */
    private boolean submitted;
    /**
     * Room neither stores nor reads this field, so it is null on a row loaded straight from the
     * table.
     */
    @Ignore
    private List<AnsQuestionEntity> ansQuestionEntities;

    public long getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(long primaryId) {
        this.primaryId = primaryId;
    }

    public int getCategoryEntityId() {
        return categoryEntityId;
    }

    public void setCategoryEntityId(int categoryEntityId) {
        this.categoryEntityId = categoryEntityId;
    }

    public ExamCategory getType() {
        return type;
    }

    public void setType(ExamCategory type) {
        this.type = type;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public List<AnsQuestionEntity> getAnsQuestionEntities() {
        return ansQuestionEntities;
    }

    public void setAnsQuestionEntities(List<AnsQuestionEntity> ansQuestionEntities) {
        this.ansQuestionEntities = ansQuestionEntities;
    }
}
