/*
 * Moves an Expense through an Android Parcel by writing and reading its fields in one fixed order,
 * which write and read must keep identical. An IdentityCollection passed down into the ExpenseItem
 * and SimplePlace writers and readers gives each object an integer key. An object met again in the
 * same parcel is then written as its key alone and read back as the same instance. CREATOR starts
 * each read with a fresh collection.
 */
package br.com.ralnolor.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Expense$$Parcelable
    implements Parcelable, ParcelWrapper<br.com.ralnolor.model.Expense>
{

  private br.com.ralnolor.model.Expense expense;

  public Expense$$Parcelable(br.com.ralnolor.model.Expense expense) {
    this.expense = expense;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(expense, parcel, flags, new IdentityCollection());
  }

  public static void write(br.com.ralnolor.model.Expense expense, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(expense);
    // Already written in this parcel, so only its key goes out; this also keeps shared or cyclic
    // references from being written twice.
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    identity = identityMap.put(expense);
    parcel.writeInt(identity);
    parcel.writeInt(expense.reason);
    if (expense.items == null) {
      // -1 marks a null list so read restores null; an empty list writes 0 and comes back empty.
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(expense.items.size());
      for (br.com.ralnolor.model.ExpenseItem expenseItem : expense.items) {
        ExpenseItem$$Parcelable.write(expenseItem, parcel, flags, identityMap);
      }
    }
    parcel.writeInt(expense.odometer);
    parcel.writeString(expense.placeId);
    SimplePlace$$Parcelable.write(expense.place, parcel, flags, identityMap);
    // Dates go through Java serialization and are cast back from readSerializable on read.
    parcel.writeSerializable(expense.date);
    parcel.writeString(expense.notes);
    parcel.writeString(expense.vehicleId);
    parcel.writeString(expense.id);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public br.com.ralnolor.model.Expense getParcel() {
    return expense;
  }

  public static final Parcelable.Creator<Expense$$Parcelable> CREATOR = new Creator<Expense$$Parcelable>() {


    @Override
    public Expense$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new Expense$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Expense$$Parcelable[] newArray(int size) {
      return new Expense$$Parcelable[size];
    }
  };

  public static br.com.ralnolor.model.Expense read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A key seen before returns the instance already built; a key the collection still marks
    // reserved stops the read with ParcelerRuntimeException.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (br.com.ralnolor.model.Expense) identityMap.get(identity);
    }
    br.com.ralnolor.model.Expense expense;
    // The empty Expense is registered before its fields are read, so nested readers run with it
    // already in the collection.
    int reservation = identityMap.reserve();
    expense = new br.com.ralnolor.model.Expense();
    identityMap.put(reservation, expense);
    expense.reason = parcel.readInt();
    {
      java.util.ArrayList<br.com.ralnolor.model.ExpenseItem> list;
      int count = parcel.readInt();
      // A negative count, as written for null, gives null; for example, a count of 2 builds a
      // two-slot list filled in written order.
      if (count < 0) {
        list = null;
      } else {
        list = new java.util.ArrayList<br.com.ralnolor.model.ExpenseItem>(count);
        for (int i = 0; i < count; i++) {
          br.com.ralnolor.model.ExpenseItem expenseItem = ExpenseItem$$Parcelable.read(parcel, identityMap);
          list.add(expenseItem);
        }
      }
      expense.items = list;
    }
    expense.odometer = parcel.readInt();
    expense.placeId = parcel.readString();
    expense.place = SimplePlace$$Parcelable.read(parcel, identityMap);
    expense.date = (java.util.Date) parcel.readSerializable();
    expense.notes = parcel.readString();
    expense.vehicleId = parcel.readString();
    expense.id = parcel.readString();
    // Maps the key read from the parcel to the finished object so later references resolve to it.
    identityMap.put(identity, expense);
    return expense;
  }

}
