/*
 * Room row of the category table that can also travel in an Intent as a Parcelable. HomeActivity
 * passes one under the "category" extra. The Parcel constructor and writeToParcel must handle the
 * four fields in the same order: id, parentId, name, totalQues.
 */
package com.belrerix.mcq.model.room_db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A node of the category tree; roots have parentId 0. totalQues is the question count of a leaf.
 */
@Entity(tableName = "category")
public class CategoryEntity implements Parcelable {
    @PrimaryKey
    private int id;
    private int parentId;
    private String name;
    private int totalQues;

    /**
     * Room builds rows through this no-argument constructor and the setters.
     */
    public CategoryEntity() {
    }

    /**
     * Reads back in exactly the order writeToParcel writes. Swapping two int reads would silently
     * exchange, for example, id and parentId.
     */
    protected CategoryEntity(Parcel in) {
        id = in.readInt();
        parentId = in.readInt();
        name = in.readString();
        totalQues = in.readInt();
    }

    /**
     * The field order here must stay in step with the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parentId);
        dest.writeString(name);
        dest.writeInt(totalQues);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework uses this to rebuild CategoryEntity objects, and arrays of them, from
     * a Parcel.
     */
    public static final Creator<CategoryEntity> CREATOR = new Creator<CategoryEntity>() {
        @Override
        public CategoryEntity createFromParcel(Parcel in) {
            return new CategoryEntity(in);
        }

        @Override
        public CategoryEntity[] newArray(int size) {
            return new CategoryEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalQues() {
        return totalQues;
    }

    public void setTotalQues(int totalQues) {
        this.totalQues = totalQues;
    }
}
