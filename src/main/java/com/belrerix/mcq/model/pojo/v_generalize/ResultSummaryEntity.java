/*
 * Carries a submitted test's outcome between Android components as a Parcelable: test id, category
 * name, the test's creation time, and the ca, wa and unattempted counts. The Parcel constructor
 * and writeToParcel must read and write the fields in the same order and with the same types.
 */
package com.belrerix.mcq.model.pojo.v_generalize;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of a submitted test, handed to the result screen.
 */
public class ResultSummaryEntity implements Parcelable {
    private long testId;
    private String topic;
    /**
     * Filled from the test's creation time, in epoch milliseconds.
     */
    private long date;
    /**
     * Filled from ScoreEntity's ra count.
     */
    private int ca;
    private int wa;
    private int unattempted;

    public ResultSummaryEntity() {
    }

    /**
     * The fields are read back in exactly the order writeToParcel writes them. Reordering one side
     * would shift every field after the change.
     */
    protected ResultSummaryEntity(Parcel in) {
        testId = in.readLong();
        topic = in.readString();
        date = in.readLong();
        ca = in.readInt();
        wa = in.readInt();
        unattempted = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(testId);
        // writeString also writes a null topic, and readString returns it as null.
        dest.writeString(topic);
        dest.writeLong(date);
        dest.writeInt(ca);
        dest.writeInt(wa);
        dest.writeInt(unattempted);
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Android looks up the static field named CREATOR to rebuild the object from a Parcel, so the
     * name must stay as it is.
     */
    public static final Creator<ResultSummaryEntity> CREATOR = new Creator<ResultSummaryEntity>() {
        @Override
        public ResultSummaryEntity createFromParcel(Parcel in) {
            return new ResultSummaryEntity(in);
        }

        @Override
        public ResultSummaryEntity[] newArray(int size) {
            return new ResultSummaryEntity[size];
        }
    };

    public long getTestId() {
        return testId;
    }

    public void setTestId(long testId) {
        this.testId = testId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getCa() {
        return ca;
    }

    public void setCa(int ca) {
        this.ca = ca;
    }

    public int getWa() {
        return wa;
    }

    public void setWa(int wa) {
        this.wa = wa;
    }

    public int getUnattempted() {
        return unattempted;
    }

    public void setUnattempted(int unattempted) {
        this.unattempted = unattempted;
    }
}
