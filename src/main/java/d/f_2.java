package d;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding an IntentSender, an optional fill-in Intent and two int values.
 */
public final class f_2 implements Parcelable {

    private final IntentSender a;
    private final Intent b;
    private final int c;
    private final int d;

    public Intent a() {
        return this.b;
    }

    public int c() {
        return this.c;
    }

    public int d() {
        return this.d;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public IntentSender f() {
        return this.a;
    }

    /**
     * Write order must match the read order in the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.a, flags);
        dest.writeParcelable(this.b, flags);
        dest.writeInt(this.c);
        dest.writeInt(this.d);
    }

    f_2(Parcel in) {
        // Each read uses the class loader of the type being read, as the parcelable needs it to
        // rebuild the object.
        this.a = (IntentSender) in.readParcelable(IntentSender.class.getClassLoader());
        this.b = (Intent) in.readParcelable(Intent.class.getClassLoader());
        this.c = in.readInt();
        this.d = in.readInt();
    }

    f_2(IntentSender intentSender, Intent intent, int c, int d) {
        this.a = intentSender;
        this.b = intent;
        this.c = c;
        this.d = d;
    }


    public static final class b_2 {

        private Intent b;
        private int c;
        private int d;
        private IntentSender a;

        public f_2 a() {
            return new f_2(this.a, this.b, this.c, this.d);
        }

        public b_2 b(Intent intent) {
            this.b = intent;
            return this;
        }

        /**
         * The arguments go in the order d then c, the reverse of the constructor, so callers must
         * not swap them.
         */
        public b_2 c(int d, int c) {
            this.d = d;
            this.c = c;
            return this;
        }

        /**
         * The IntentSender is the only value required up front; the other fields default to null
         * and 0.
         */
        public b_2(IntentSender intentSender) {
            this.a = intentSender;
        }
    }

    public static final Parcelable.Creator<f_2> CREATOR = new Parcelable.Creator<f_2>() {
        @Override
        public f_2 createFromParcel(Parcel in) {
            return new f_2(in);
        }

        @Override
        public f_2[] newArray(int size) {
            return new f_2[size];
        }
    };
}
