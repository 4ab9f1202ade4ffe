/*
 * Mapping row for one company in the vehicle share list, exposing the company's id and denotation
 * and showing its abridgement as its text; addVehicle counts vehicles against a maximum to set the
 * row's mapping state.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.shareuser.MappingData;

public class VehicleCompanyShareData extends MappingData {
    private CompanyOut company;
    private int maxVehicles;
    private int currentVehicles;

    public VehicleCompanyShareData(CompanyOut _company, int _maxVehicles) {
        this.company = _company;
        this.maxVehicles = _maxVehicles;
        this.currentVehicles = 0;
    }

    public String getDenotation() {
        return company.getDenotation();
    }

    public int getId() {
        return company.getId();
    }

    /**
     * Only the count matters here: the state is BOTH while the incremented count stays below
     * maxVehicles, else TRUE. With a maximum of 3, the first two calls give BOTH and the third
     * gives TRUE.
     */
    public void addVehicle(int id, String denotation) {
        setInitialState(++currentVehicles < maxVehicles ? BOTH : TRUE);
        setState(getInitialState());
    }

    public String toString() {
        return company.getAbridgement();
    }
}
