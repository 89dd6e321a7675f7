/*
 * Pairs a name with a value, orders instances by name alone and can be written to and rebuilt from
 * a Parcel.
 */
package com.velsarel.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class States implements Parcelable, Comparable {
    String name;
    String value;

    public States(String name, String  value) {
        this.name = name;
        this.value = value;
    }

    public int compareName(final States other) {

        return name.compareTo(other.name);
    }

    @Override

    public int compareTo(final Object other) {
        // The cast throws ClassCastException for any non-States argument, and a null name on
        // either side throws NullPointerException in compareName.
        return compareName((States) other);
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new StatesCreator(null);

    /**
     * Reads name then value, the same order writeToParcel writes them; changing one order without
     * the other swaps the two strings.
     */
    States(final Parcel parcel) {
        name = parcel.readString();
        value = parcel.readString();
    }

    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }
}
