package com.callalin.datasdk.feature.sensorevent;

import com.callalin.datasdk.util.NPAStringUtil;

/**
 * One orientation reading; getValueToString gives a row in the "time,yaw,pitch,roll,appstate" order, with
 * the angles in degrees.
 */
public class NPAOrientationSensorEventVo {
    private long eventTime;
    private float azimuth;
    private float pitch;
    private float roll;
    private String appState;

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setAzimuth(float azimuth) {
        this.azimuth = azimuth;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public void setAppState(String appState) {
        this.appState = appState;
    }

    public String getValueToString() {
        return NPAStringUtil.formatWithUSLocale("%d,%.2f,%.2f,%.2f,%s", eventTime,
                Math.toDegrees(azimuth), Math.toDegrees(pitch), Math.toDegrees(roll), appState);
    }
}
