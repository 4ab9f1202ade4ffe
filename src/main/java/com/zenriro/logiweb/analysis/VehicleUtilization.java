package com.zenriro.logiweb.analysis;

import com.zenriro.common.util.DateUtilities;

/**
 * Provides relevant data for the vehicle utilization
 */
public class VehicleUtilization {

    private final int total;

    private final int engineTime;

    private final int standingTime;

    private final int idlingTime;

    private final int drivingTime;

    private final float pcStandingTime;

    private final float pcIdlingTime;

    private final float pcDrivingTime;

    private final float pcEngineIdlingTime;

    private final float pcEngineDrivingTime;

    /**
     * PTO time counts as driving, and standing time is whatever part of the recorded period the
     * engine was not running.
     */
    public VehicleUtilization(final FEAData data) {
        total = DateUtilities.getDiffInSecs(data.getEndDate(), data.getStartDate());
        engineTime = data.getTotalDrivingTime() + data.getTiosPTO() + data.getTiosIdle();
        standingTime = total - engineTime;
        idlingTime = data.getTiosIdle();
        drivingTime = data.getTotalDrivingTime() + data.getTiosPTO();
        // Rounds to one decimal: 1234 of 10000 seconds gives 123.4, rounded to 123, so 12.3. The
        // division is done in float, so a zero total does not throw.
        pcStandingTime = Math.round(standingTime / (float)total * 1000) / 10f;
        pcIdlingTime = Math.round(idlingTime / (float)total * 1000) / 10f;
        // Driving is taken as the remainder so that the three shares add up to 100.
        pcDrivingTime = 100f - pcStandingTime - pcIdlingTime;
        pcEngineIdlingTime = Math.round(idlingTime / (float)engineTime * 1000) / 10f;
        pcEngineDrivingTime = 100f - pcEngineIdlingTime;
    }

    /**
     * The total standing time.
     */
    public int getStandingTime() {
        return standingTime;
    }

    /**
     * The total driving time.
     */
    public int getDrivingTime() {
        return drivingTime;
    }

    /**
     * The total idling time.
     */
    public int getIdlingTime() {
        return idlingTime;
    }

    /**
     * The total record time.
     */
    public int getTotalTime() {
        // This always equals total, because standing time is total minus engine time, and engine
        // time is driving plus idling.
        return standingTime + drivingTime + idlingTime;
    }

    /**
     * The total engine running time.
     */
    public int getTotalEngineTime() {
        return engineTime;
    }

    /**
     * The relative standing time.
     *
     * @return a percentage.
     */
    public float getStandingTimePercent() {
        return pcStandingTime;
    }

    /**
     * The relative driving time.
     *
     * @return a percentage.
     */
    public float getDrivingTimePercent() {
        return pcDrivingTime;
    }

    /**
     * The relative idling time.
     *
     * @return a percentage.
     */
    public float getIdlingTimePercent() {
        return pcIdlingTime;
    }

    /**
     * The relative engine idling time, based on the total engine running time.
     *
     * @return a percentage.
     */
    public float getEngineIdlingTimePercent() {
        return pcEngineIdlingTime;
    }

    /**
     * The relative engine driving time, based on the total engine running time.
     *
     * @return a percentage.
     */
    public float getEngineDrivingTimePercent() {
        return pcEngineDrivingTime;
    }

}
