/*
 * Rebuilds an Indent from a Parcel for Android's Parcelable machinery: createFromParcel delegates
 * to readIndent, and newArray to newIndentArray. readIndent reads ten fields through Indent's
 * static setters, then remark. The order and types must match exactly how an Indent is written to
 * the parcel, or every later field is misread.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.utils.Indent;

public final class IndentCreator implements Parcelable.Creator
    {
        public Indent readIndent(Parcel source)
        {
            // Reads a string, an int, a long, four strings, three ints and finally remark, in this
            // order.
            Indent temp = new Indent();
            Indent.setChargeNo(temp, source.readString());
            Indent.setChargeAmount(temp, source.readInt());
            Indent.setChargeTime(temp, source.readLong());
            Indent.setChargeType(temp, source.readString());
            Indent.setChargeCodeType(temp, source.readString());
            Indent.setChargeName(temp, source.readString());
            Indent.setChargeDesc(temp, source.readString());
            Indent.setChargeStatus(temp, source.readInt());
            Indent.setChargeFlag(temp, source.readInt());
            Indent.setPayAmount(temp, source.readInt());
            temp.remark=source.readString();
            return temp;
        }

        public Indent[] newIndentArray(int size)
        {
            return new Indent[size];
        }

        @Override
        public Object[] newArray(int size)
        {//读取新的Indent数组
            
            return newIndentArray(size);
        }

        @Override
        public Object createFromParcel(Parcel source)
        {
            return readIndent(source);
        }
    };
