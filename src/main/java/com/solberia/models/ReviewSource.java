/*
 * Gson fills a review tab's title and subsections from the JSON keys named in the annotations, and
 * the same objects are also passed through a Parcel. Each of the three classes writes its fields
 * in writeToParcel and reads them back in its Parcel constructor in the same order, so the two
 * methods must be changed together. A ReviewSource writes its subsections as a typed list. Each
 * Subsection writes its Qoute as a nested Parcelable, so a whole tab is flattened and rebuilt in
 * one pass.
 */
package com.solberia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One review tab: its title and its subsections. Parcelable so the list travels to
 * ProductReviewActivity and each page's subsections to ReviewPageFragment.
 */
public class ReviewSource implements Parcelable {

    @SerializedName("Title")
    private String title;

    /**
     * Starts as an empty list, so a JSON object without "Subsections" still gives a list that can
     * be iterated.
     */
    @SerializedName("Subsections")
    private List<Subsection> subsections = new ArrayList<>();

    /**
     * No-argument constructor, which Gson uses when present; this lets the field initializer for
     * subsections run.
     */
    public ReviewSource() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Subsection> getSubsections() {
        return subsections;
    }

    public void setSubsections(List<Subsection> subsections) {
        this.subsections = subsections;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here, title then subsections, must match the reads in the Parcel constructor
     * below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeTypedList(this.subsections);
    }

    protected ReviewSource(Parcel in) {
        this.title = in.readString();
        // Rebuilds each element with Subsection.CREATOR; a list that was null when written comes
        // back as null rather than empty.
        this.subsections = in.createTypedArrayList(Subsection.CREATOR);
    }

    public static final Parcelable.Creator<ReviewSource> CREATOR = new Parcelable.Creator<ReviewSource>() {
        @Override
        public ReviewSource createFromParcel(Parcel source) {
            return new ReviewSource(source);
        }

        @Override
        public ReviewSource[] newArray(int size) {
            return new ReviewSource[size];
        }
    };

    /**
     * A paragraph of the review with an optional image and an optional quote.
     */
    public static class Subsection implements Parcelable {

        @SerializedName("Text")
        private String text;

        @SerializedName("Image")
        private String image;

        /**
         * Accepts both the "Quote" and "Qoute" keys when reading JSON; Gson writes the field back
         * under "Quote".
         */
        @SerializedName(value = "Quote", alternate = {"Qoute"})
        private Qoute qoute;

        public Subsection() {
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public Qoute getQoute() {
            return qoute;
        }

        public void setQoute(Qoute qoute) {
            this.qoute = qoute;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
            dest.writeString(this.image);
            // writeParcelable also stores the class name, so a null qoute is carried as null and
            // comes back null from readParcelable.
            dest.writeParcelable(this.qoute, flags);
        }

        protected Subsection(Parcel in) {
            this.text = in.readString();
            this.image = in.readString();
            // Qoute's class loader is needed to find the class named in the parcel when the object
            // is rebuilt.
            this.qoute = in.readParcelable(Qoute.class.getClassLoader());
        }

        public static final Parcelable.Creator<Subsection> CREATOR = new Parcelable.Creator<Subsection>() {
            @Override
            public Subsection createFromParcel(Parcel source) {
                return new Subsection(source);
            }

            @Override
            public Subsection[] newArray(int size) {
                return new Subsection[size];
            }
        };
    }

    /**
     * A quoted passage inside a subsection: a title and its text.
     */
    public static class Qoute implements Parcelable {

        @SerializedName("Title")
        private String title;

        @SerializedName("Text")
        private String text;

        public Qoute() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Title then text; the Parcel constructor reads them in this same order.
            dest.writeString(this.title);
            dest.writeString(this.text);
        }

        protected Qoute(Parcel in) {
            this.title = in.readString();
            this.text = in.readString();
        }

        public static final Parcelable.Creator<Qoute> CREATOR = new Parcelable.Creator<Qoute>() {
            @Override
            public Qoute createFromParcel(Parcel source) {
                return new Qoute(source);
            }

            @Override
            public Qoute[] newArray(int size) {
                return new Qoute[size];
            }
        };
    }
}
