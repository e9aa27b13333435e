package dt.fe;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MonitoredData implements Parcelable {

	private static DateFormat _sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	private final String _name;
	private final ParcelableDate _startTime;
	private final ParcelableDate _endTime;
	protected Double _value;
	protected Bundle _extras;

	/**
	 * Monitored data with a single point in time.
	 * 
	 * @param name
	 * @param value
	 * @param time
	 */
	public MonitoredData(String name, Object value, Date time) {
		// Each time gets its own ParcelableDate wrapper, even though both wrap the same Date.
		this(name, value, new ParcelableDate(time), new ParcelableDate(time));
	}

	/**
	 * Monitored data with a single point in time.
	 * 
	 * @param name
	 * @param value
	 * @param time
	 */
	public MonitoredData(String name, Object value, ParcelableDate time) {
		// The same ParcelableDate instance serves as both start and end time.
		this(name, value, time, time);
	}

	/**
	 * Monitored data with a distinct start and end time.
	 * 
	 * @param name
	 * @param value
	 * @param startTime
	 * @param endTime
	 */
	public MonitoredData(String name, Object value, Date startTime, Date endTime) {
		this(name, value, new ParcelableDate(startTime), new ParcelableDate(endTime));
	}

	/**
	 * Monitored data with a distinct start and end time.
	 * 
	 * @param name
	 * @param value
	 * @param startTime
	 * @param endTime
	 */
	public MonitoredData(String name, Object value, Date startTime, ParcelableDate endTime) {
		this(name, value, new ParcelableDate(startTime), endTime);
	}

	/**
	 * Monitored data with a distinct start and end time.
	 * 
	 * @param name
	 * @param value
	 * @param startTime
	 * @param endTime
	 */
	public MonitoredData(String name, Object value, ParcelableDate startTime, ParcelableDate endTime) {

		_name = name;
		_startTime = startTime;
		_endTime = endTime;
		_value = valueToDouble(value);
		// Extras begin empty and can only be attached afterwards through setExtras.
		_extras = null;
	}

	/**
	 * Set extras to Monitored data.
	 * 
	 * @param extras
	 */
	public void setExtras(Bundle extras) {
		_extras = extras;
	}

	/**
	 * Returns the end time of the monitored data.
	 * 
	 * @return
	 */
	public ParcelableDate getEndTime() {
		return _endTime;
	}

	/**
	 * Returns the name of the monitored data.
	 * 
	 * @return
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Returns the start time of the monitored data.
	 * 
	 * @return
	 */
	public ParcelableDate getStartTime() {
		return _startTime;
	}

	/**
	 * Returns the value of the monitored data.
	 * 
	 * @return
	 */
	public Double getValue() {
		return _value;
	}

	/**
	 * Returns the extras of the monitored data.
	 * 
	 * @return
	 */
	public Bundle getExtras() {
		return _extras;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		sb.append("Name = " + getName() + ", ");
		sb.append("Value = " + getValue() + ", ");
		sb.append("StartTime = " + _sdf.format(getStartTime()) + ", ");
		sb.append("EndTime = " + _sdf.format(getEndTime()));
		sb.append("}");
		return sb.toString();
	}

	public String conciseToString() {
		// Extras are appended only when present and non-empty, so a plain value prints as "{name =
		// 3.0}".
		String extString = (_extras != null && !_extras.isEmpty()) ? (" - " + _extras.toString()) : "";
		return "{" + getName() + " = " + getValue() + "}" + extString;
	}

	/**
	 * Only Double, Long and Integer are accepted; Long 5 becomes 5.0. Any other type, including
	 * null, Float or String, yields a null value.
	 */
	private static Double valueToDouble(Object val) {
		if (val instanceof Double)
			return (Double) val;
		if (val instanceof Long) {
			return ((Long) val).doubleValue();
		}
		if (val instanceof Integer) {
			return ((Integer) val).doubleValue();
		}
		return null;
	}

	/**
	 * Returns the same value as getValue.
	 */
	public Double mdToDouble() {
		return _value;
	}

	/* Parcelable Interface Support */

	public static final Parcelable.Creator<MonitoredData> CREATOR = new Parcelable.Creator<MonitoredData>() {
		public MonitoredData createFromParcel(Parcel in) {
			// ParcelableDate's own class loader is needed so readParcelable can find its CREATOR
			// when unparcelling.
			ClassLoader cl = ParcelableDate.class.getClassLoader();
			String name = in.readString();
			// writeValue stores a type tag with the value, so a null value reads back as null
			// rather than failing.
			Double value = (Double) in.readValue(null);
			// Fields are read in exactly the order writeToParcel writes them: name, value, start,
			// end, extras. Changing one side alone corrupts every later field.
			ParcelableDate startTime = in.readParcelable(cl);
			ParcelableDate endTime = in.readParcelable(cl);
			Bundle extras = in.readBundle();
			MonitoredData monitoredData = new MonitoredData(name, value, startTime, endTime);
			// A missing bundle leaves extras null, as the constructor set them.
			if (extras != null)
				monitoredData.setExtras(extras);
			return monitoredData;
		}

		public MonitoredData[] newArray(int size) {
			return new MonitoredData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must match createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_name);
		dest.writeValue(_value);
		dest.writeParcelable(_startTime, 0);
		dest.writeParcelable(_endTime, 0);
		dest.writeBundle(_extras);
	}
}
