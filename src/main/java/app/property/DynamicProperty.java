/*
 * Room entity for the dynamic_property table, with one row per commitId holding a named key and a
 * long value.
 */
package app.property;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 保存的动态key-val。
 */
@Entity(tableName = "dynamic_property")
public class DynamicProperty {

    /**
     * No autoGenerate is set, so the caller supplies commitId and it must be unique across rows.
     */
    @PrimaryKey
    long commitId;

    /**
     * 属性名
     */
    @ColumnInfo
    String key;

    @ColumnInfo
    long value;


    public DynamicProperty(long commitId, String key, long value) {
        this.commitId = commitId;
        this.key = key;
        this.value = value;
    }

    public long getCommitId() {
        return commitId;
    }

    public String getKey() {
        return key;
    }

    public long getValue() {
        return value;
    }

    @NonNull
    @Override
    public String toString() {
        // The value field is left out of this text.
        return "commitId = " + commitId +
                "\nkey = " + key
                ;
    }
}
