/*
 * Holds one recorded call: number, duration, call id, recording path, direction, call time and row
 * id. All of these are set once in the constructor. Only direction, id and the selection flag can
 * change afterwards.
 */
package com.selletia.autocallrecorder;

import java.util.Date;

public class Child {

    public Child(String n,float t,int callid, String pathrecording, Boolean isOutgoing, Date CallTime, int id ){
        number = n;
        time = t;
        CallId = callid;
        pathToRecording = pathrecording;
        this.isOutgoing = isOutgoing;
        this.CallTime = CallTime;
        Id = id;
    }

    public Date getCallTime() {
        return CallTime;
    }

    Date CallTime;
    Boolean isOutgoing;
    public Boolean getOutgoing() {
        return isOutgoing;
    }

    public void setOutgoing(Boolean outgoing) {
        isOutgoing = outgoing;
    }

    int CallId;

    public int getCallId() {
        return CallId;
    }

    String pathToRecording;
    public String getPathToRecording() {
        return pathToRecording;
    }

    /**
     * The call's duration; the list rows divide it by 1000 and by 60 to show minutes.
     */
    float time;
    String number;
    public float getTime() {
        return time;
    }
    public String getNumber() {
        return number;
    }

    /**
     * Starts false for every new call.
     */
    private boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    int Id;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}
