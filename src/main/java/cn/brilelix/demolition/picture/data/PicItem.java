/*
 * Stores a picture's name, path, server file id and a noLoad flag, and travels between screens as
 * a Parcelable. The parcel constructor reads the four fields in the same order writeToParcel
 * writes them. Any change to either method must keep that order.
 */
package cn.brilelix.demolition.picture.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A picture: a local file (fileId 0) or one already on the server. Two items with the same name and
 * path are the same picture, so lists find a picture again after it was passed between screens.
 */
public class PicItem implements Parcelable {
    private String name;
    private String path;
    private int fileId;
    private boolean noLoad;

    public PicItem() {
    }

    public PicItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    protected PicItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        fileId = in.readInt();
        // The flag travels as one byte, 1 for true and 0 for false, matching writeByte below.
        noLoad = in.readByte() != 0;
    }

    public static final Creator<PicItem> CREATOR = new Creator<PicItem>() {
        @Override
        public PicItem createFromParcel(Parcel in) {
            return new PicItem(in);
        }

        @Override
        public PicItem[] newArray(int size) {
            return new PicItem[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getFileId() {
        return fileId;
    }

    public boolean isNoLoad() {
        return noLoad;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two nulls as equal, so two items with null name and path are
        // equal. fileId and noLoad play no part.
        return o instanceof PicItem && TextUtils.equals(path, ((PicItem) o).path) && TextUtils.equals(name, ((PicItem) o).name);
    }

    @Override
    public int hashCode() {
        // Hashing only the path stays consistent with equals: equal items share a path and so a
        // hash, while items differing only by name merely collide.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(fileId);
        dest.writeByte((byte) (noLoad ? 1 : 0));
    }
}
