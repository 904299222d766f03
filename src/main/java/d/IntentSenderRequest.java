/*
 * An immutable, parcelable bundle of an IntentSender with its optional fill-in Intent, flag mask
 * and flag values, built through Builder and rebuilt from a Parcel through CREATOR. writeToParcel
 * and the Parcel constructor must use the same field order (sender, fill-in intent, mask, values),
 * or every later field is read into the wrong place.
 */
package d;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentSenderRequest implements Parcelable {

    /**
     * This is non-null only if Builder was given a non-null sender; nothing here checks it.
     */
    private final IntentSender intentSender;
    private final Intent fillInIntent;
    /**
     * The mask and values are stored exactly as given, and Builder leaves both at 0 unless
     * setFlags is called.
     */
    private final int flagsMask;
    private final int flagsValues;

    public Intent getFillInIntent() {
        return this.fillInIntent;
    }

    public int getFlagsMask() {
        return this.flagsMask;
    }

    public int getFlagsValues() {
        return this.flagsValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public IntentSender getIntentSender() {
        return this.intentSender;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class name, or a null marker, so a null fill-in
        // intent is written as null and read back as null.
        dest.writeParcelable(this.intentSender, flags);
        dest.writeParcelable(this.fillInIntent, flags);
        dest.writeInt(this.flagsMask);
        dest.writeInt(this.flagsValues);
    }

    IntentSenderRequest(Parcel in) {
        // Each read uses the class loader of the expected framework type, which is enough for
        // these two framework classes.
        this.intentSender = in.readParcelable(IntentSender.class.getClassLoader());
        this.fillInIntent = in.readParcelable(Intent.class.getClassLoader());
        this.flagsMask = in.readInt();
        this.flagsValues = in.readInt();
    }

    IntentSenderRequest(IntentSender intentSender, Intent fillInIntent, int flagsMask, int flagsValues) {
        this.intentSender = intentSender;
        this.fillInIntent = fillInIntent;
        this.flagsMask = flagsMask;
        this.flagsValues = flagsValues;
    }


    public static final class Builder {

        private Intent fillInIntent;
        private int flagsMask;
        private int flagsValues;
        private IntentSender intentSender;

        public IntentSenderRequest build() {
            return new IntentSenderRequest(this.intentSender, this.fillInIntent, this.flagsMask, this.flagsValues);
        }

        public Builder setFillInIntent(Intent fillInIntent) {
            this.fillInIntent = fillInIntent;
            return this;
        }

        /**
         * The arguments go in the order values then mask, the reverse of the constructor, so
         * callers must not swap them.
         */
        public Builder setFlags(int flagsValues, int flagsMask) {
            this.flagsValues = flagsValues;
            this.flagsMask = flagsMask;
            return this;
        }

        /**
         * The sender is the only value the builder needs up front, so build can be called at once,
         * giving a null fill-in intent and zero flags.
         */
        public Builder(IntentSender intentSender) {
            this.intentSender = intentSender;
        }
    }

    /**
     * The Parcelable contract needs this public static field named CREATOR; newArray lets the
     * framework create typed arrays.
     */
    public static final Parcelable.Creator<IntentSenderRequest> CREATOR = new Parcelable.Creator<IntentSenderRequest>() {
        @Override
        public IntentSenderRequest createFromParcel(Parcel in) {
            return new IntentSenderRequest(in);
        }

        @Override
        public IntentSenderRequest[] newArray(int size) {
            return new IntentSenderRequest[size];
        }
    };
}
