/*
 * Room DAO for tests and their questions. Test list rows carry a name computed in SQL. get
 * assembles a test with its questions and chosen answers. createTest picks random questions and
 * inserts the test and then its quiz_question rows in one transaction. deleteIncompleteModelTest
 * removes the unsubmitted tests of one kind, questions first.
 */
package com.belrerix.mcq.model.room_db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;
import com.belrerix.mcq.model.room_db.entity.QuizQuestionEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Dao
public abstract class ModelTestEntityDao {

    /**
     * A test's name is "Test #n", n being its place among the tests of its category and kind.
     */
    static final String TUPLE = "SELECT primaryId, submitted, 'Test #' || (SELECT COUNT(*) FROM model_test o"
            + " WHERE o.categoryEntityId = m.categoryEntityId AND o.type = m.type AND o.primaryId <= m.primaryId)"
            + " AS name FROM model_test m";

    /**
     * Numbers are recomputed on every query. Say tests 5, 9 and 14 of category 3 are DAILY: they
     * show as Test #1, #2 and #3. After test 9 is deleted, test 14 becomes Test #2.
     */
    @Query(TUPLE + " WHERE categoryEntityId = :categoryId AND type = :type ORDER BY primaryId")
    public abstract List<ModelTestTuple> getTuples(int categoryId, ExamCategory type);

    /**
     * The name is still numbered among the tests of the row's own category and kind.
     */
    @Query(TUPLE + " WHERE primaryId = :id")
    public abstract ModelTestTuple getTuple(long id);

    /**
     * Returns how many rows changed, which is 0 when no row has that primaryId.
     */
    @Update
    public abstract int update(ModelTestEntity modelTest);

    @Insert
    protected abstract long insert(ModelTestEntity modelTest);

    @Insert
    protected abstract List<Long> insertQuizQuestions(List<QuizQuestionEntity> entities);

    /**
     * Room returns null when no test has this id.
     */
    @Query("SELECT * FROM model_test WHERE primaryId = :id")
    protected abstract ModelTestEntity getRow(long id);

    /**
     * Ordering by id keeps the questions in the order createTest inserted them, which is the
     * random order of the pick.
     */
    @Query("SELECT * FROM quiz_question WHERE testId = :testId ORDER BY id")
    protected abstract List<QuizQuestionEntity> getQuizQuestions(long testId);

    @Query("SELECT * FROM question WHERE id = :id")
    protected abstract QuestionEntity getQuestion(int id);

    /**
     * Questions of the category itself or of its child categories, in random order.
     */
    @Query("SELECT * FROM question WHERE categoryId = :categoryId"
            + " OR categoryId IN (SELECT id FROM category WHERE parentId = :categoryId) ORDER BY RANDOM() LIMIT :limit")
    protected abstract List<QuestionEntity> pickQuestions(int categoryId, int limit);

    @Query("DELETE FROM quiz_question WHERE testId IN (SELECT primaryId FROM model_test WHERE type = :type AND submitted = 0)")
    protected abstract void deleteIncompleteQuizQuestions(ExamCategory type);

    @Query("DELETE FROM model_test WHERE type = :type AND submitted = 0")
    protected abstract void deleteIncompleteTests(ExamCategory type);

    @Transaction
    public void deleteIncompleteModelTest(ExamCategory type) {
        // Quiz questions go first because their subquery finds tests by submitted = 0. Deleting
        // the tests first would leave that subquery empty and the question rows behind.
        deleteIncompleteQuizQuestions(type);
        deleteIncompleteTests(type);
    }

    /**
     * The test with its questions and the answers chosen so far.
     */
    @Transaction
    public ModelTestEntity get(long id) {
        ModelTestEntity modelTest = getRow(id);
        List<AnsQuestionEntity> ansQuestions = new ArrayList<>();
        // One question lookup per quiz row. @Transaction makes all these reads see the same
        // database state.
        for (QuizQuestionEntity quizQuestion : getQuizQuestions(id)) {
            // The chosen answers come from the quiz row; the question text and options come from
            // the question table.
            ansQuestions.add(new AnsQuestionEntity(quizQuestion.getId(), quizQuestion.getAnswers(),
                    getQuestion(quizQuestion.getQuesId())));
        }
        modelTest.setAnsQuestionEntities(ansQuestions);
        return modelTest;
    }

    /**
     * Makes a test of up to quesPerExam random questions with timePerQuesSec seconds for each; null when the
     * category has no question.
     */
    @Transaction
    public ModelTestTuple createTest(int categoryId, ExamCategory type, int quesPerExam, long timePerQuesSec) {
        // Only direct children of the category are searched. When fewer questions exist than asked
        // for, the test is shorter: asking for 20 with 12 available gives 12. A quesPerExam of 0
        // picks none and returns null.
        List<QuestionEntity> questions = pickQuestions(categoryId, quesPerExam);
        if (questions.isEmpty()) {
            return null;
        }
        ModelTestEntity modelTest = new ModelTestEntity();
        modelTest.setCategoryEntityId(categoryId);
        modelTest.setType(type);
        modelTest.setCreatedTime(new Date());
        // The clock uses the number of questions actually picked, in milliseconds: 12 questions ×
        // 30 s × 1000 gives 360000. The multiplication is done in long.
        modelTest.setTimeLeft(questions.size() * timePerQuesSec * 1000);
        // The test row is inserted first because every quiz_question row needs its generated id.
        long testId = insert(modelTest);
        List<QuizQuestionEntity> quizQuestions = new ArrayList<>();
        for (QuestionEntity question : questions) {
            QuizQuestionEntity quizQuestion = new QuizQuestionEntity();
            quizQuestion.setTestId(testId);
            quizQuestion.setQuesId(question.getId());
            quizQuestions.add(quizQuestion);
        }
        insertQuizQuestions(quizQuestions);
        // The tuple is read back so that its "Test #n" name comes from the same SQL as the lists.
        return getTuple(testId);
    }
}
