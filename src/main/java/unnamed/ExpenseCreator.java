/*
 * Rebuilds an Expense from a Parcel for Android's Parcelable machinery. The untyped
 * createFromParcel and newArray just delegate to the typed createExpense and newExpenseArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.utils.Expense;

public final class ExpenseCreator implements Parcelable.Creator {
    /**
     * Reads a fixed sequence: record id (int), consume time (long), amount and user id (ints),
     * four strings, then seven ints. The sequence must match the writing side exactly, because a
     * Parcel has no field names and any shift misreads every later field.
     */
    public Expense createExpense(Parcel source) {
        Expense mExpense = new Expense();
        Expense.setRecordId(mExpense, source.readInt());
        Expense.setConsumeTime(mExpense, source.readLong());
        Expense.setConsumeAmount(mExpense, source.readInt());
        Expense.setUserId(mExpense, source.readInt());
        Expense.setUserName(mExpense, source.readString());
        Expense.setUserPhotoUrl(mExpense, source.readString());
        Expense.setGrade(mExpense, source.readString());
        Expense.setSubject(mExpense, source.readString());
        Expense.setDuration(mExpense, source.readInt());
        Expense.setIsPay(mExpense, source.readInt());
        Expense.setTutorRecordId(mExpense, source.readInt());
        Expense.setMemberType(mExpense, source.readInt());
        Expense.setHistory(mExpense, source.readInt());
        Expense.setCostFlag(mExpense, source.readInt());
        Expense.setType(mExpense, source.readInt());
        return mExpense;
    }

    /**
     * Returns an array of the requested length with every slot null.
     */
    public Expense[] newExpenseArray(int size) {
        return new Expense[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createExpense(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newExpenseArray(size);
    }
}
