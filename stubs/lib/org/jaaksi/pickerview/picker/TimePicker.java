// Stand-in for PickerView (org.jaaksi.pickerview.picker), not served by any registry: a dialog of
// wheel columns for the date/time fields in the type (bits: year 1, month 2, day 4, hour 8,
// minute 16), kept within the range, that reports the selected Date on confirm.
package org.jaaksi.pickerview.picker;

import android.content.Context;

import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePicker extends BasePicker {
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_DAY = 4;
    public static final int TYPE_HOUR = 8;
    public static final int TYPE_MINUTE = 16;
    /**
     * Only these five single fields are handled here. The library's TimePicker also has
     * mixed-date, mixed-time and 12-hour types.
     */
    private static final int[] TYPES = {TYPE_YEAR, TYPE_MONTH, TYPE_DAY, TYPE_HOUR, TYPE_MINUTE};

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    /** The text of a column's item; type is the column's TYPE_*, value the year, month (1-12), day, hour or minute. */
    public interface Formatter {
        CharSequence format(TimePicker picker, int type, int position, long value);
    }

    public static class DefaultFormatter implements Formatter {
        @Override
        public CharSequence format(TimePicker picker, int type, int position, long value) {
            return type == TYPE_YEAR ? String.valueOf(value) : String.format(Locale.getDefault(), "%02d", value);
        }
    }

    private final int mType;
    private final OnTimeSelectListener mListener;
    private final long mStartDate;
    private final long mEndDate;
    private final int mMinuteOffset;
    private final Formatter mFormatter;
    /** Selected year, month (1-12), day, hour, minute. */
    private final int[] mValues;
    private final PickerView[] mPickers = new PickerView[5];
    private final List<List<Integer>> mColumns = new ArrayList<List<Integer>>();

    private TimePicker(Builder builder) {
        super(builder.mContext);
        mType = builder.mType;
        mListener = builder.mListener;
        mStartDate = builder.mStartDate;
        mEndDate = builder.mEndDate;
        mMinuteOffset = Math.max(1, builder.mMinuteOffset);
        mFormatter = builder.mFormatter;
        mInterceptor = builder.mInterceptor;
        mValues = split(System.currentTimeMillis());
        for (int i = 0; i < TYPES.length; i++) {
            mColumns.add(new ArrayList<Integer>());
            if ((mType & TYPES[i]) != 0) {
                final int column = i;
                mPickers[i] = addPicker();
                mPickers[i].setOnSelectedListener(new PickerView.OnSelectedListener() {
                    @Override
                    public void onSelected(PickerView pickerView, int position) {
                        mValues[column] = mColumns.get(column).get(position);
                        refresh();
                    }
                });
            }
        }
        refresh();
    }

    /** Selects this time, moved into the range (and onto the minute step). */
    public void setSelectedDate(long millis) {
        System.arraycopy(split(millis), 0, mValues, 0, mValues.length);
        refresh();
    }

    public Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mValues[0], mValues[1] - 1, mValues[2], mValues[3], mValues[4]);
        return calendar.getTime();
    }

    public PickerView getPickerView(int type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                return mPickers[i];
            }
        }
        return null;
    }

    @Override
    public void onConfirm() {
        dismiss();
        if (mListener != null) {
            mListener.onTimeSelect(this, getSelectedDate());
        }
    }

    /** Rebuilds each column's values from the range and the columns before it, keeping the selection inside. */
    private void refresh() {
        int[] min = split(mStartDate);
        int[] max = split(mEndDate);
        boolean atMin = true;
        boolean atMax = true;
        for (int i = 0; i < TYPES.length; i++) {
            int lo = atMin ? min[i] : (i == 1 || i == 2 ? 1 : 0);
            int hi = atMax ? max[i] : maxOf(i);
            int step = i == 4 ? mMinuteOffset : 1;
            List<Integer> values = mColumns.get(i);
            values.clear();
            for (int v = lo; v <= hi; v++) {
                if (v % step == 0) {
                    values.add(v);
                }
            }
            if (values.isEmpty()) {
                values.add(lo);
            }
            int position = 0;
            // Fields after the last column shown (the time of a date-only picker) take their lowest value.
            if ((mType >> i) != 0) {
                while (position < values.size() - 1 && values.get(position + 1) <= mValues[i]) {
                    position++;
                }
            }
            mValues[i] = values.get(position);
            atMin = atMin && mValues[i] == lo;
            atMax = atMax && mValues[i] == hi;
            if (mPickers[i] != null) {
                List<CharSequence> items = new ArrayList<CharSequence>();
                for (int k = 0; k < values.size(); k++) {
                    items.add(mFormatter.format(this, TYPES[i], k, values.get(k)));
                }
                mPickers[i].setItems(items, position);
            }
        }
    }

    private int maxOf(int field) {
        switch (field) {
            case 1:
                return 12;
            case 2:
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(mValues[0], mValues[1] - 1, 1);
                return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static int[] split(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    public static class Builder {
        private final Context mContext;
        private final int mType;
        private final OnTimeSelectListener mListener;
        private long mStartDate = 0L;
        private long mEndDate = 4102444800000L; // 2100-01-01
        private int mMinuteOffset = 1;
        private Interceptor mInterceptor;
        private Formatter mFormatter = new DefaultFormatter();

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            mContext = context;
            mType = type;
            mListener = listener;
        }

        public Builder setRangDate(long startDate, long endDate) {
            mStartDate = startDate;
            mEndDate = endDate;
            return this;
        }

        /** The minute column steps by this many minutes. */
        public Builder setTimeMinuteOffset(int offset) {
            mMinuteOffset = offset;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            mInterceptor = interceptor;
            return this;
        }

        public Builder setFormatter(Formatter formatter) {
            mFormatter = formatter;
            return this;
        }

        public TimePicker create() {
            return new TimePicker(this);
        }
    }
}
