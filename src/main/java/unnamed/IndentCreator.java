package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.utils.Indent;

public final class IndentCreator implements Parcelable.Creator
    {
        public Indent readIndent(Parcel source)
        {
            Indent temp = new Indent();
            Indent.setOrderId(temp, source.readString());
            Indent.setServiceType(temp, source.readInt());
            Indent.setCreateTime(temp, source.readLong());
            Indent.setIntroduction(temp, source.readString());
            Indent.setEvaluation(temp, source.readString());
            Indent.setEvaluatorInfo(temp, source.readString());
            Indent.setComment(temp, source.readString());
            Indent.setScore(temp, source.readInt());
            Indent.setStatus(temp, source.readInt());
            Indent.setPayStatus(temp, source.readInt());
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
