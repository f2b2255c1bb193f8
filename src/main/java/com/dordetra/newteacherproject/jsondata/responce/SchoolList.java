/*
 * Reply listing the schools that can be joined, each with its classes, next to an error message.
 * The school and class beans implement Parcelable by hand: writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor reads them back in that same order. CREATOR lets the
 * platform turn a Parcel back into a bean. The select flag on a class exists only on the device
 * and travels through the parcel as one byte.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 可加入的学校和它们的班级
 */
public class SchoolList {
    private String errormsg;
    private List<DataBean> data;

    public String getErrormsg() {
        return errormsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Parcelable: the chosen school goes back to the register screen in an Intent.
     */
    public static class DataBean implements Parcelable {
        private String id;
        private String name;
        private List<ClassArrBean> class_arr;

        /**
         * Reads the id, the name and then the class list, matching the order in writeToParcel;
         * changing one side without the other shifts every later field.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            // Rebuilds each class through ClassArrBean.CREATOR; a list that was written as null
            // comes back null.
            class_arr = in.createTypedArrayList(ClassArrBean.CREATOR);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ClassArrBean> getClass_arr() {
            return class_arr;
        }

        @Override
        public int describeContents() {
            // Holds no file descriptors, so there are no special content flags.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeTypedList(class_arr);
        }

        /**
         * Parcelable: the chosen classes go back to the register screen in a Bundle.
         */
        public static class ClassArrBean implements Parcelable {
            private String id;
            private String name;
            /**
             * Ticked on the class list; not sent by the server.
             */
            private boolean select;

            protected ClassArrBean(Parcel in) {
                id = in.readString();
                name = in.readString();
                // The flag is stored as one byte, 1 for true and 0 for false; any non-zero byte
                // reads back as true.
                select = in.readByte() != 0;
            }

            /**
             * Parcelable needs this so that a ClassArrBean can be rebuilt from a Parcel, including
             * inside DataBean's typed list.
             */
            public static final Creator<ClassArrBean> CREATOR = new Creator<ClassArrBean>() {
                @Override
                public ClassArrBean createFromParcel(Parcel in) {
                    return new ClassArrBean(in);
                }

                @Override
                public ClassArrBean[] newArray(int size) {
                    return new ClassArrBean[size];
                }
            };

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(name);
                dest.writeByte((byte) (select ? 1 : 0));
            }
        }
    }
}
