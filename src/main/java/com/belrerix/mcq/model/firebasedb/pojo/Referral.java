/*
 * Holds one referral: the referrer's uid and a time value.
 */
package com.belrerix.mcq.model.firebasedb.pojo;

/**
 * A referral written by FirebaseDBHandler under referral/<uid>/<key>.
 */
public class Referral {
    private String referrerUid;
    private long time;

    /**
     * Firebase's object mapping needs a no-argument constructor to create the object when reading
     * it back.
     */
    public Referral() {
    }

    public Referral(String referrerUid, long time) {
        this.referrerUid = referrerUid;
        this.time = time;
    }

    public String getReferrerUid() {
        return referrerUid;
    }

    public long getTime() {
        return time;
    }
}
