/*
 * Parcelable.Creator for States: createFromParcel hands the Parcel to the package-private
 * States(Parcel) constructor, and newArray returns an array of the requested size filled with
 * nulls.
 */
package com.velsarel.bean;

import android.os.Parcel;
import android.os.Parcelable;

class StatesCreator implements Parcelable.Creator {

    final States owner;

    StatesCreator(final States parent) {
        owner = parent;
    }

    public States createFromParcel(final Parcel source) {
        return new States(source);
    }

    public States[] newArray(int size) {
        return new States[size];
    }
}
