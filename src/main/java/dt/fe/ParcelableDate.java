/*
 * Moves a Date through an Android Parcel by reducing it to its millisecond time. writeToParcel
 * writes one long, and CREATOR reads that long back to build an equal instance.
 */
package dt.fe;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A Date that can be written to and read from a Parcel.
 */
public class ParcelableDate extends Date implements Parcelable {

	/**
	 * Wraps the time of the given date.
	 * 
	 * @param date
	 */
	public ParcelableDate(Date date) {
		super(date.getTime());
	}

	/* Parcelable Interface Support */

	public static final Parcelable.Creator<ParcelableDate> CREATOR = new Parcelable.Creator<ParcelableDate>() {
		public ParcelableDate createFromParcel(Parcel in) {
			return new ParcelableDate(new Date(in.readLong()));
		}

		public ParcelableDate[] newArray(int size) {
			return new ParcelableDate[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The millisecond count is the whole parcelled state, so createFromParcel must read
		// exactly one long and nothing more.
		dest.writeLong(getTime());
	}
}
