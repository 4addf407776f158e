/*
 * Holds one lyric line: its text, start and end time, rate, visibility, ARGB colour, index and
 * order, plus a UUID that identifies it. The public constructors give each instance a fresh random
 * UUID, and equals and hashCode use only that UUID, so two sentences with the same text and times
 * are still unequal unless one was read back from a parcel of the other. Instances travel through
 * Android parcels, where writeToParcel and the Parcel constructor must handle the fields in the
 * same sequence, and timeComparator sorts them.
 */
package com.github.belvatec.lrcparser.parser;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Comparator;
import java.util.UUID;

public class Sentence implements Parcelable,Serializable {
    private int index=-1;
    /**
     * Default ARGB colour, fully opaque red, kept by every public constructor since none sets it.
     */
    private int color=0xffff0000;
    private double rate=1f;
    private boolean visible=true;
    private long startTime=-1;
    /**
     * The three-argument-free and shorter constructors pass -1 here when no end time is given.
     */
    private long endTime=-1;
    private String text="";
    private int order=-1;
    final UUID uuid;

    /**
     * Reads fields in exactly the sequence writeToParcel writes them; reordering either side would
     * misread every later field.
     */
    protected Sentence(Parcel in) {
        index = in.readInt();
        color = in.readInt();
        rate = in.readDouble();
        visible = in.readByte() != 0;
        startTime = in.readLong();
        endTime = in.readLong();
        text = in.readString();
        order = in.readInt();
        uuid = (UUID) in.readSerializable();
    }

    public Sentence(){
        // Gives an empty sentence starting at 0 with no end time, rate 1 and visible.
        this("",0,-1,1,true);
    }


    public Sentence(long startTime){
        this("",startTime,-1,1,true);
    }

    public Sentence(String text, long startTime, double rate, boolean visible) {
        this(text, startTime, -1, rate, visible);
    }


    public Sentence(String text, long startTime, long endTime, double rate, boolean visible){
        // Index and order are not set here, so they keep their -1 defaults until setIndex or
        // setOrder.
        uuid = UUID.randomUUID();
        this.text=text;
        this.startTime=startTime;
        this.endTime=endTime;
        this.rate=rate;
        this.visible=visible;

    }

    public UUID getUuid() {
        return uuid;
    }

    public String getText() {
        return text;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getRate() {
        return rate;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getIndex() {
        return index;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int argb) {
        this.color = argb;
    }

    @Override
    public String toString() {
        return "{id:"+uuid+"|"+order+"|"+startTime+"|"+rate+"|"+visible+"|"+index+"|"+color+"|"+"("+text+")"+endTime+"}";
    }

    public boolean hasSameUuid(Sentence other){
        // Dereferences other, so a null argument throws NullPointerException.
        return uuid.compareTo(other.uuid)==0;
    }

    @Override
    public boolean equals(Object obj) {
        // Exact class match, so an instance of a subclass never equals a Sentence.
        if(obj==null||obj.getClass()!=Sentence.class){
            return false;
        }
    return hasSameUuid((Sentence)obj);
}

    @Override
    public int hashCode() {
        // Equal sentences share their uuid, so they hash alike.
        return uuid.hashCode();
    }




    public void setOrder(int order) {
        this.order = order;
    }

    // Same sentence compares equal; otherwise ordered by start time, equal start times by uuid
    public static Comparator<Sentence> timeComparator=  new Comparator<Sentence>() {
        @Override
        public int compare(Sentence l, Sentence r) {
            if (l.getUuid().compareTo(r.getUuid()) == 0) {
                return 0;
            }
            // Example: starts 1000 and 2000 give a negative result; equal starts fall back to UUID
            // order, so distinct sentences never compare as 0 and both survive in a sorted set.
            return l.getStartTime() != r.getStartTime() ? Long.compare(l.getStartTime(), r.getStartTime()) : l.getUuid().compareTo(r.getUuid());
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(color);
        dest.writeDouble(rate);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(text);
        dest.writeInt(order);
        // Written last as a Serializable, matching the last read in the Parcel constructor.
        dest.writeSerializable(uuid);
    }

    /**
     * Android uses this to rebuild sentences and arrays of them when unparcelling.
     */
    public static final Creator<Sentence> CREATOR = new Creator<Sentence>() {
        @Override
        public Sentence createFromParcel(Parcel in) {
            return new Sentence(in);
        }

        @Override
        public Sentence[] newArray(int size) {
            return new Sentence[size];
        }
    };
}
