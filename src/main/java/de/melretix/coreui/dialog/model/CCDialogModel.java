/*
 * Carries the content and behaviour of a dialog that CCDialogFragment reads from its arguments.
 * The constructor sets the texts, both DialogInterface listeners, the type and the cancelable
 * flag. The icons and the two View click listeners are never assigned by this class except that
 * the icons are read back from a parcel, so those getters return null on a constructed model. The
 * parcel holds the strings, ints, icons and flag but none of the listeners, so a copy read back
 * from a parcel has null listeners.
 */
package de.melretix.coreui.dialog.model;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class CCDialogModel implements Parcelable {

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    private String extraText;
    private int extraCount;
    private int extraFlags;

    /**
     * CCDialogFragment maps 1 to exit, 2 to the custom layout, 3 to two buttons and 4 to one
     * button.
     */
    private int type;
    private boolean cancelable;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    private Drawable startIcon;
    private Drawable endIcon;

    private View.OnClickListener primaryClickListener;
    private View.OnClickListener secondaryClickListener;

    /**
     * Every argument is stored through its setter; null texts and listeners are kept as null.
     */
    public CCDialogModel(final String title,
                         final String message,
                         final String positiveText,
                         final DialogInterface.OnClickListener positiveListener,
                         final String negativeText,
                         final DialogInterface.OnClickListener negativeListener,
                         final int type,
                         final boolean cancelable) {
        setTitle(title);
        setMessage(message);
        setPositiveText(positiveText);
        setNegativeText(negativeText);
        setType(type);
        setPositiveListener(positiveListener);
        setNegativeListener(negativeListener);
        setCancelable(cancelable);
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public Drawable getStartIcon() {
        return startIcon;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public View.OnClickListener getPrimaryClickListener() {
        return primaryClickListener;
    }

    public DialogInterface.OnClickListener getNegativeListener() {
        return negativeListener;
    }

    public Drawable getEndIcon() {
        return endIcon;
    }

    public View.OnClickListener getSecondaryClickListener() {
        return secondaryClickListener;
    }

    public DialogInterface.OnClickListener getPositiveListener() {
        return positiveListener;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five strings, three ints, the end icon and then the start icon, and finally the flag;
     * the Parcel constructor must read them back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.positiveText);
        dest.writeString(this.negativeText);
        dest.writeString(this.extraText);
        dest.writeInt(this.type);
        dest.writeInt(this.extraCount);
        dest.writeInt(this.extraFlags);
        dest.writeValue(this.endIcon);
        dest.writeValue(this.startIcon);
        // Stores the boolean as byte 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.cancelable ? (byte) 1 : 0);
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    /**
     * Used only by CREATOR to rebuild a model field by field in the order writeToParcel wrote
     * them.
     */
    protected CCDialogModel(Parcel in) {
        this.title = in.readString();
        this.message = in.readString();
        this.positiveText = in.readString();
        this.negativeText = in.readString();
        this.extraText = in.readString();

        this.type = in.readInt();
        this.extraCount = in.readInt();
        this.extraFlags = in.readInt();

        // The end icon is read first, matching the write order, and the Drawable class loader is
        // used to resolve the value.
        this.endIcon = (Drawable) in.readValue(Drawable.class.getClassLoader());
        this.startIcon = (Drawable) in.readValue(Drawable.class.getClassLoader());
        this.cancelable = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires this static field; Bundle.getParcelable uses it to rebuild
     * the model.
     */
    public static final Parcelable.Creator<CCDialogModel> CREATOR = new Parcelable.Creator<CCDialogModel>() {
        @Override
        public CCDialogModel createFromParcel(Parcel source) {
            return new CCDialogModel(source);
        }

        @Override
        public CCDialogModel[] newArray(int size) {
            return new CCDialogModel[size];
        }
    };
}
