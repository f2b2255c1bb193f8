package com.dordetra.newteacherproject.takephoto.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of MediaStore in the picker: its id, name, file path and whether it is selected.
 * Parcelable so picks go back to the caller under the "images" extra.
 */
public class MyImage implements Parcelable {
    public long id;
    public String name;
    public String path;
    public boolean isSelected;

    public MyImage(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    protected MyImage(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyImage> CREATOR = new Creator<MyImage>() {
        @Override
        public MyImage createFromParcel(Parcel in) {
            return new MyImage(in);
        }

        @Override
        public MyImage[] newArray(int size) {
            return new MyImage[size];
        }
    };
}
